/*
 * Shows a full-screen list of a courseware's catalog items, with their download status and the
 * item now playing. The list does not appear when the view is created. setCurCatalogItem starts
 * UpdateStatusTask, which copies the stored download statuses into the items on a background
 * thread. Then, on the main thread, it gives the items to the adapter, marks the playing item,
 * subscribes to FlvPlayEvent and attaches the adapter to the RecyclerView. A play event selects
 * the item at its position and dismisses the dialog. While the view exists, the fragment is the
 * download manager's refresh listener, and onRefresh updates matching rows.
 */
package cn.com.telnevan.i.courseware;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.cws.FlvCatalogAdapter;
import cn.com.telnevan.i.base.BaseApplication;
import cn.com.telnevan.i.bean.my_account.Userinfo;
import cn.com.telnevan.i.bean.my_study.cws.FlashCatalogRes;
import cn.com.telnevan.i.courseware.download.CwDownloadManager;
import cn.com.telnevan.i.courseware.download.CwDownloadService;
import cn.com.telnevan.i.courseware.download.CwDownloadTask;
import cn.com.telnevan.i.event.cws.FlvPlayEvent;
import cn.com.telnevan.i.utils.RxBus;
import cn.com.telnevan.i.view.RecycleViewDivider;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 课件目录
 */
public class FlvCatalogDialog extends DialogFragment implements CwDownloadManager.OnRefreshListener {

    /**
     * Set by newInstance and held only in fields, not in arguments, so an instance that the system
     * recreates has them null.
     */
    public String mClassId;
    public String mCoursewareId;
    public List<FlashCatalogRes> datas;
    public FlashCatalogRes curItem;
    private FlvCatalogAdapter adapter;
    private Subscription subPlay;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.img_back)
    ImageView imgBack;

    public static FlvCatalogDialog newInstance(String clsId, String coursewareId, List<FlashCatalogRes> datas) {
        FlvCatalogDialog flvCatalogDialog = new FlvCatalogDialog();
        flvCatalogDialog.mClassId = clsId;
        flvCatalogDialog.mCoursewareId = coursewareId;
        flvCatalogDialog.datas = datas;
        return flvCatalogDialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Done in onStart because the dialog window exists by then; MATCH_PARENT in both
            // directions fills the screen.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_catalog_dialog, container, false);
        ButterKnife.bind(this, view);

        initView(view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and cleared in onDestroy; between the two, the download manager can call
        // onRefresh.
        CwDownloadService.getDownloadManager().setOnRefreshListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // subPlay is only set once UpdateStatusTask has finished
        if (subPlay != null) {
            subPlay.unsubscribe();
        }
        CwDownloadService.getDownloadManager().setOnRefreshListener(null);
    }

    private void initView(View view) {

        // Called before the dialog's content is set, as the window requires for feature requests.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new RecycleViewDivider(
                view.getContext(), LinearLayoutManager.HORIZONTAL));

        // Created but not attached; onPostExecute attaches it once the statuses are merged.
        adapter = new FlvCatalogAdapter(getActivity());
    }

    @OnClick(R.id.img_back)
    public void onBack(View view) {
        this.dismiss();
    }

    public void setCurCatalogItem(FlashCatalogRes item) {
        this.curItem = item;

        // onPostExecute uses adapter and recyclerView, so the view must have been created before
        // the task finishes.
        new UpdateStatusTask().execute();
    }

    private void updateCatalogStatus(List<FlashCatalogRes> datas) {
        // 添加已经缓存的对象的状态
        if (datas != null && !datas.isEmpty()) {
            String userId = ((Userinfo) BaseApplication.getInstance().getUserData()).id;

            List<CwDownloadTask> tasks = CwDownloadService.getDownloadManager()
                    .listTasksByCourseware(userId, mClassId, mCoursewareId);

            for (CwDownloadTask task : tasks) {

                String itemId = task.getCwInfo().getItemId();

                for (FlashCatalogRes item : datas) {
                    if (itemId.equals(item.item.id)) {
                        item.downloadStatus = task.getCwInfo().getStatus();
                        break;
                    }
                }
            }
        }

    }

    public void notifyItemStatusChange(String itemId, int downLoadStatus) {
        // Linear search: only the first item with itemId is updated and redrawn, and nothing
        // happens if none matches.
        for (int index = 0; index < datas.size(); index++) {
            FlashCatalogRes tmpItem = datas.get(index);

            if (itemId.equals(tmpItem.item.id)) {
                tmpItem.downloadStatus = downLoadStatus;
                adapter.notifyItemChanged(index);
                break;
            }
        }
    }

    private class UpdateStatusTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {

            // Runs off the main thread and changes the item objects shared with the adapter.
            updateCatalogStatus(datas);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            adapter.setData(datas);
            if (curItem != null) {
                adapter.setIsPlayItemId(curItem.item.id);
            }

            // Events are delivered on the main thread, and event.position indexes the adapter's
            // data.
            subPlay = RxBus.getDefault().toObserverable(FlvPlayEvent.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<FlvPlayEvent>() {
                        @Override
                        public void call(FlvPlayEvent event) {
                            curItem = (FlashCatalogRes) adapter.getItemData(event.position);
                            adapter.setIsPlayItemId(curItem.item.id);
                            dismiss();
                        }
                    });

            // Attached last, after the data and the playing item are set.
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onRefresh(String userId, String clsId, String coursewareId, String itemId) {
        // 刷新下载状态
        String curuserID = ((Userinfo) BaseApplication.getInstance().getUserData()).id;

        // "" + mCoursewareId turns a null id into the text null, so this comparison does not throw
        // on it.
        if (userId.equals(curuserID)
                && clsId.equals(mClassId)
                && coursewareId.equals("" + mCoursewareId)) {
            // Writes the fixed status 3, not a status taken from the refresh.
            notifyItemStatusChange(itemId, 3);
        }
    }
}
