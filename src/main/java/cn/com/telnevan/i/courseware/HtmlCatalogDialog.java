/*
 * Shows a full-screen dialog listing a courseware's catalog items, with each item's download
 * status and the item marked as playing. newInstance packs the class id, courseware id and item
 * list into the fragment arguments, and onCreate reads them back. When the view is built, statuses
 * from stored download tasks are merged into the items before they reach the adapter. While the
 * dialog lives it takes refresh callbacks from the download manager and play events from RxBus. A
 * play event marks its item as playing and closes the dialog, and onDestroy drops both listeners.
 */
package cn.com.telnevan.i.courseware;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.cws.HtmlCatalogAdapter;
import cn.com.telnevan.i.base.BaseApplication;
import cn.com.telnevan.i.bean.my_account.Userinfo;
import cn.com.telnevan.i.bean.my_study.cws.HtmlCatalogItem;
import cn.com.telnevan.i.courseware.download.CwDownloadManager;
import cn.com.telnevan.i.courseware.download.CwDownloadService;
import cn.com.telnevan.i.courseware.download.CwDownloadTask;
import cn.com.telnevan.i.event.cws.HtmlPlayEvent;
import cn.com.telnevan.i.utils.RxBus;

import java.io.Serializable;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class HtmlCatalogDialog extends DialogFragment implements CwDownloadManager.OnRefreshListener {

    private HtmlCatalogAdapter mAdapter;

    private String mClassId;
    private String mCoursewareId;
    /**
     * Shared with the adapter, so status changes written here show up when a row is redrawn.
     */
    public List<HtmlCatalogItem> datas;

    @BindView(R.id.img_back)
    ImageView imgBack;

    private Subscription subPlay;
    private String isPlayItemId = ""; // 当前正在播放

    /**
     * The list is cast to Serializable for the bundle, so a list type that is not Serializable
     * throws ClassCastException here.
     */
    public static HtmlCatalogDialog newInstance(String classId, String cwsId, List<HtmlCatalogItem> items) {
        HtmlCatalogDialog dialog = new HtmlCatalogDialog();
        Bundle bundle = new Bundle();
        bundle.putString("classId", classId);
        bundle.putString("cwsId", cwsId);
        bundle.putSerializable("items", (Serializable) items);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mClassId = getArguments().getString("classId");
        mCoursewareId = getArguments().getString("cwsId");
        datas = (List<HtmlCatalogItem>) getArguments().getSerializable("items");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() can be null when the fragment is not shown as a dialog, so only a real
        // dialog window is stretched to full screen.
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = WindowManager.LayoutParams.MATCH_PARENT;
            int height = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_catalog_dialog, container, false);
        // Binding must come before initView, which uses recyclerView.
        ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CwDownloadService.getDownloadManager().setOnRefreshListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        subPlay.unsubscribe();
        CwDownloadService.getDownloadManager().setOnRefreshListener(null);
    }

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    private void initView(View view) {
        // Runs while the view is being built, before the dialog sets its content, which is when a
        // window feature can still be requested.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new HtmlCatalogAdapter(getActivity());
        // Statuses are merged before setData so the first draw already shows them.
        updateCatalogStatus(datas);
        mAdapter.setData(datas);
        // Only an id set through setIsPlayItemId before the view was built is passed on here.
        mAdapter.setIsPlayItemId(isPlayItemId);

        // 监听正在播放子项切换
        subPlay = RxBus.getDefault().toObserverable(HtmlPlayEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HtmlPlayEvent>() {
                    @Override
                    public void call(HtmlPlayEvent event) {
                        // event.position is an index into datas, so it has to match this dialog's
                        // list order.
                        isPlayItemId = datas.get(event.position).id;
                        mAdapter.setIsPlayItemId(isPlayItemId);

                        dismiss();
                    }
                });

        recyclerView.setAdapter(mAdapter);
    }

    @OnClick(R.id.img_back)
    public void onBack(View view) {
        dismiss();
    }

    /**
     * 更新课程目录的下载状态
     * 从下载任务列表里获取
     */
    private void updateCatalogStatus(List<HtmlCatalogItem> items) {
        // With no items there is nothing to match, so the download manager is not queried.
        if (null == items || items.isEmpty()) {
            return;
        }

        String userId = ((Userinfo) BaseApplication.getInstance().getUserData()).id;
        List<CwDownloadTask> taskList = CwDownloadService.getDownloadManager().listTasksByCourseware(userId, mClassId, mCoursewareId);
        for (CwDownloadTask task : taskList) {
            String taskItemId = task.getCwInfo().getItemId();
            // Each task sets the status of the first item with the same id, then stops; items with
            // no task keep their current status.
            for (HtmlCatalogItem item : items) {
                if (taskItemId.equals(item.id)) {
                    item.downloadStatus = task.getCwInfo().getStatus();
                    break;
                }
            }
        }
    }

    public void setIsPlayItemId(String id) {
        // Only stores the id; the adapter gets it in initView, so later calls do not change a
        // dialog that is already showing.
        isPlayItemId = id;
    }

    /**
     * 通知刷新状态
     */
    public void notifyItemStatusChange(String itemId, int status) {
        // Linear search by id; an unknown id changes nothing, and a match redraws only its own
        // row.
        for (int i = 0; i < datas.size(); i++) {
            HtmlCatalogItem tmpItem = datas.get(i);
            if (itemId.equals(tmpItem.id)) {
                tmpItem.downloadStatus = status;
                mAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void onRefresh(String userId, String classId, String resId, String itemId) {
        String oldUserId = ((Userinfo) BaseApplication.getInstance().getUserData()).id;
        // Callbacks for another user, class or courseware are ignored; "" + mCoursewareId turns a
        // null id into the text "null", which is compared like any other id.
        if (!userId.equals(oldUserId) || !classId.equals(mClassId) || !resId.equals("" + mCoursewareId)) {
            return;
        }

        // Every accepted refresh sets the item's status to the fixed value 3.
        notifyItemStatusChange(itemId, 3);
    }
}
