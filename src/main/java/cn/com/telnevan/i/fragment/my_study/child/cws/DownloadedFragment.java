/*
 * Lists the finished download tasks of one class and lets the user select and delete them. When
 * the host is DownloadManagerActivity, the fragment registers itself as a refresh listener so the
 * activity can reload the list through onRefresh. refreshData reads tasks from CwDownloadService,
 * reverses them, copies them into tasks and hands them to the adapter. When the adapter asks for
 * action mode, mDeleteMode starts; it shows the select-all/delete bar until the mode ends.
 */
package cn.com.telnevan.i.fragment.my_study.child.cws;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.cws.DownloadManagerActivity;
import cn.com.telnevan.i.adapter.multi_adapter.DownloadedAdapter;
import cn.com.telnevan.i.adapter.recycle.MultiSelectAdapter;
import cn.com.telnevan.i.base.BaseActivity;
import cn.com.telnevan.i.base.BaseFragment;
import cn.com.telnevan.i.courseware.download.CwDownloadService;
import cn.com.telnevan.i.courseware.download.CwDownloadTask;
import cn.com.telnevan.i.view.MultiStatusLayout;

import com.rey.material.widget.Button;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownloadedFragment extends BaseFragment implements DownloadManagerActivity.OnRefreshListener{

    private Unbinder unbinder;
    private DownloadedAdapter adapter;
    private DownloadManagerActivity mActivity;
    @BindView(R.id.multi_status_layout)
    MultiStatusLayout multiStatusLayout;
    @BindView(R.id.listview)
    public RecyclerView listView;
    @BindView(R.id.ll_btn)
    public ViewGroup btnView;
    @BindView(R.id.button_all)
    public Button button_all;
    @BindView(R.id.button_del)
    public Button button_del;
    /**
     * This list is reused: refreshData clears and refills it, and the adapter is handed the same
     * instance each time.
     */
    private List<CwDownloadTask> tasks = new ArrayList<>();
    private String classId;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    public static DownloadedFragment newInstance(String classId) {
        DownloadedFragment df = new DownloadedFragment();
        Bundle bundle = new Bundle();
        bundle.putString("class_id", classId);
        df.setArguments(bundle);
        return df;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any other host leaves mActivity null, and onRefresh then only runs if something else
        // calls it.
        if (activity instanceof DownloadManagerActivity) {
            this.mActivity = (DownloadManagerActivity) activity;
            mActivity.addRefreshListener(this);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // classId is read here so it is ready before initView builds the adapter.
        classId = getArguments().getString("class_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_downloaded, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        // Must follow initView, because refreshData uses the adapter it creates.
        refreshData();
        return view;
    }

    private void initView() {
        multiStatusLayout.setEmptyContent("暂无数据");
        multiStatusLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshData();
            }
        });
        adapter = new DownloadedAdapter(getContext(), classId);

        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listView.setItemAnimator(new DefaultItemAnimator());
        listView.setAdapter(adapter);

        // Only onChanged is overridden, so the empty view reacts to whole-list notifications such
        // as notifyDataSetChanged, not to item-range removals.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (adapter.getDatas().isEmpty()) {
                    multiStatusLayout.showEmpty();
                }
            }
        });
        adapter.setOnActionModeCallBack(new MultiSelectAdapter.OnActionModeCallBack() {
            @Override
            public void showActionMode() {
                adapter.setIsActionModeShow(true);
                // Assumes the host activity is a BaseActivity; any other host fails the cast.
                BaseActivity activity = (BaseActivity) getActivity();
                activity.startSupportActionMode(mDeleteMode);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.button_all)
    public void onClickButtonAll() {
        adapter.selectAllPositions();
    }

    @OnClick(R.id.button_del)
    public void onClickButtonDel() {
        onDeleteItems();
    }

    private ActionMode.Callback mDeleteMode = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            btnView.setVisibility(View.VISIBLE);
            mode.setTitle(DownloadManagerActivity.TOOLBAR_TITLE);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Only the cancel item is handled, and finishing the mode runs onDestroyActionMode.
            // Any other item returns false and is not consumed.
            switch (item.getItemId()) {
                case R.id.action_cancle:
                    mode.finish();
                    break;
                default:
                    return false;
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // However the mode ends, the adapter's action-mode flag is cleared and the button bar
            // is hidden.
            adapter.setIsActionModeShow(false);
            btnView.setVisibility(View.GONE);
        }
    };

    private void refreshData() {
        // Skips the refresh when the fragment is detached. runOnUiThread runs the work at once if
        // already on the UI thread.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<CwDownloadTask> tasksTmp = CwDownloadService.getDownloadManager().listAllFinishTasks(classId);
                // Tasks are shown in reverse of the order listAllFinishTasks returns, so [a, b, c]
                // is displayed as [c, b, a].
                Collections.reverse(tasksTmp);
                tasks.clear();
                tasks.addAll(tasksTmp);
                adapter.setData(tasks);
                adapter.notifyDataSetChanged();
                // Guards against a refresh arriving after onDestroyView has unbound the layout.
                if (multiStatusLayout != null) {
                    if (tasks.size() == 0) {
                        multiStatusLayout.showEmpty();
                    } else {
                        multiStatusLayout.showContent();
                    }
                }
            }
        });
    }

    private void onDeleteItems() {
        int len = adapter.getMultiSelectPositions().size();
        // Does nothing when no item is selected.
        if (len < 1) return;
        Integer[] positions = adapter.getMultiSelectPositions().toArray(new Integer[]{len});
        adapter.deleteItems(positions);
    }

    @Override
    public void onRefresh() {
        refreshData();
    }
}
