/*
 * Lists the not-yet-finished courseware download tasks for one class and switches its
 * MultiStatusLayout between an empty view and the list. The class id travels from newInstance
 * through the arguments to onCreate. The views are bound and the adapter built in onCreateView,
 * and onViewCreated then runs the first load, so refreshData can rely on the adapter existing.
 * Later loads come from the retry button and from onRefresh, which the hosting
 * DownloadManagerActivity calls after this fragment registers itself in onAttach; a finished
 * download reported by the adapter is passed back to that activity through notifyRefresh.
 */
package cn.com.telnevan.i.fragment.my_study.child.cws;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.cws.DownloadManagerActivity;
import cn.com.telnevan.i.adapter.multi_adapter.DownloadingAdapter;
import cn.com.telnevan.i.adapter.recycle.MultiSelectAdapter;
import cn.com.telnevan.i.base.BaseFragment;
import cn.com.telnevan.i.courseware.download.CwDownloadService;
import cn.com.telnevan.i.courseware.download.CwDownloadTask;
import cn.com.telnevan.i.view.MultiStatusLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理页面  -> 下载中
 */
public class DownloadingFragment extends BaseFragment implements DownloadManagerActivity.OnRefreshListener {

    @BindView(R.id.multi_status_layout)
    MultiStatusLayout multiStatusLayout;
    @BindView(R.id.listview)
    RecyclerView listView;

    /**
     * Kept so onDestroy can clear the bound view fields; it is set to null after unbinding because
     * a second unbind throws IllegalStateException.
     */
    private Unbinder unbinder;
    private DownloadingAdapter adapter;
    /**
     * One list instance is cleared and refilled on every load and handed to the adapter each time,
     * rather than replaced.
     */
    private List<CwDownloadTask> downloadingTasks = new ArrayList<>();
    private String classId;

    private DownloadManagerActivity mActivity;

    public DownloadingFragment() {
        downloadingTasks = new ArrayList<>();
    }

    public static DownloadingFragment newInstance(String classID) {
        DownloadingFragment fragment = new DownloadingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("class_id", classID);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only a DownloadManagerActivity host gets this fragment registered for refresh callbacks;
     * with any other host mActivity stays null.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof DownloadManagerActivity) {
            mActivity = (DownloadManagerActivity) activity;
            mActivity.addRefreshListener(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments set by newInstance; the id read here scopes every task query in
        // refreshData.
        classId = getArguments().getString("class_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_downloading, container, false);
        // Binding has to come before initView, which configures multiStatusLayout and listView.
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    private void initView() {
        multiStatusLayout.setEmptyContent("暂无数据");
        multiStatusLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });

        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listView.setItemAnimator(new DefaultItemAnimator());
        adapter = new DownloadingAdapter(getContext());
        listView.setAdapter(adapter);
        // Only reacts to whole-data-set changes, and only ever switches to the empty view;
        // switching back to the list is left to refreshData.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (multiStatusLayout != null && adapter.getItemCount() == 0) {
                    multiStatusLayout.showEmpty();
                }
            }
        });
        adapter.setOnActionModeCallBack(new MultiSelectAdapter.OnActionModeCallBack() {
            @Override
            public void showActionMode() {
                adapter.setIsActionModeShow(true);
                AppCompatActivity activity = (AppCompatActivity) getActivity();
            }
        });
        adapter.setOnItemDownloadListener(new DownloadingAdapter.OnItemDownloadListener() {
            @Override
            public void onItemDownloadFinished() {
                mActivity.notifyRefresh();
            }
        });
    }
    private void refreshData() {
        // When the fragment is detached getActivity returns null and the load is skipped without
        // error.
        if (getActivity() == null)
            return;
        // runOnUiThread executes at once when already on the UI thread and otherwise posts, so
        // onRefresh may be called from any thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<CwDownloadTask> list = CwDownloadService.getDownloadManager().listAllNoFinishTasks(classId);
                downloadingTasks.clear();
                downloadingTasks.addAll(list);
                adapter.setData(downloadingTasks);
                adapter.notifyDataSetChanged();
                // The adapter is updated even after the views were unbound, but the status layout
                // is then null and left alone; otherwise 0 tasks shows the empty view and 2 tasks
                // shows the list.
                if (multiStatusLayout == null)
                    return;
                if (downloadingTasks.size() == 0) {
                    multiStatusLayout.showEmpty();
                } else {
                    multiStatusLayout.showContent();
                }
            }
        });
    }
}
