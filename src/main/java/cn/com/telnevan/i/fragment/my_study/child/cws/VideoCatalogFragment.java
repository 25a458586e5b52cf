/*
 * Shows the catalog of a video courseware, marks each item's download status and learning record,
 * and announces which item should play. Offline, it parses the catalog text last cached in ACache
 * for this courseware. Online, it initializes the courseware, downloads and caches the catalog,
 * then fetches learning records, merges them with unsynced local records and binds the result. The
 * chosen item is posted as a VideoPlayEvent on RxBus, and the same fragment subscribes to that
 * event to mark the playing item in the adapter. Download state changes arrive through the
 * download manager's onRefresh callback and update single rows.
 */
package cn.com.telnevan.i.fragment.my_study.child.cws;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.cws.VideoCwCatalogAdapter;
import cn.com.telnevan.i.base.BaseActivity;
import cn.com.telnevan.i.base.BaseApplication;
import cn.com.telnevan.i.base.BaseFragment;
import cn.com.telnevan.i.bean.my_account.Userinfo;
import cn.com.telnevan.i.bean.my_study.cws.CoursewareInitResult;
import cn.com.telnevan.i.bean.my_study.cws.LearnSCORecord;
import cn.com.telnevan.i.bean.my_study.cws.LearnSCORecords;
import cn.com.telnevan.i.bean.my_study.cws.VideoCwCatalogItem;
import cn.com.telnevan.i.courseware.CoursewareCatalogParse;
import cn.com.telnevan.i.courseware.CoursewarePlayHelper;
import cn.com.telnevan.i.courseware.LearnRecordDBHelper;
import cn.com.telnevan.i.courseware.OnResponseListener;
import cn.com.telnevan.i.courseware.db.CwDownloadInfo;
import cn.com.telnevan.i.courseware.download.CwDownloadManager;
import cn.com.telnevan.i.courseware.download.CwDownloadService;
import cn.com.telnevan.i.courseware.download.CwDownloadTask;
import cn.com.telnevan.i.dao.CwsScoRecord;
import cn.com.telnevan.i.event.NetworkErrorEvent;
import cn.com.telnevan.i.event.cws.VideoPlayEvent;
import cn.com.telnevan.i.okhttp.JsonCallback;
import cn.com.telnevan.i.utils.ACache;
import cn.com.telnevan.i.utils.NetUtils;
import cn.com.telnevan.i.utils.RxBus;
import cn.com.telnevan.i.utils.ToastUtils;
import cn.com.telnevan.i.utils.Urls;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.orhanobut.logger.Logger;
import com.tonicartos.superslim.LayoutManager;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 视频播放页面目录
 */
public class VideoCatalogFragment extends BaseFragment implements CwDownloadManager.OnRefreshListener {
    public static final String TAG = "VideoCatalogFragment";
    private static final String PARAM_CLASS_ID = "class_id";
    private static final String PARAM_COURSEWARE_ID = "courseware_id";
    private static final String PARAM_ITEM_ID = "item_id";
    private static final String SHOW_DOWNLOAD = "show_download";
    /**
     * Both cache keys get the courseware id appended, so id 12 uses video_catalog_12 for the
     * catalog text and video_catalog_records_12 for the records response.
     */
    private static final String CACHE_KEY_CATALOG = "video_catalog_";
    private static final String CACHE_KEY_RECORDS = "video_catalog_records_";


    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private VideoCwCatalogAdapter adapter;
    private LearnRecordDBHelper recordDbHelper;
    private ACache aCache;
    /**
     * Created in onCreateView and released in onDestroy.
     */
    private Subscription subPlay;

    private String mClassId;
    private String mCoursewareId;
    /**
     * Item to play first; null selects the first catalog item with a non-zero mediaId.
     */
    private String curItemId;
    private boolean showDownload;

    private BaseActivity mActivity;

    /**
     * This same list is passed to the adapter on both paths and is cleared and refilled instead of
     * replaced, so indexes found in it are the ones passed to notifyItemChanged.
     */
    public List<VideoCwCatalogItem> mCatalog = new ArrayList<>();
    /**
     * Learning records keyed by scoId, rebuilt from each server response.
     */
    private Map<String, LearnSCORecord> records;


    public static VideoCatalogFragment newInstance(String classId, String coursewareId, String itemId, boolean showDownload) {
        VideoCatalogFragment fragment = new VideoCatalogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_CLASS_ID, classId);
        bundle.putString(PARAM_COURSEWARE_ID, coursewareId);
        bundle.putString(PARAM_ITEM_ID, itemId);
        bundle.putBoolean(SHOW_DOWNLOAD, showDownload);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mActivity is handed to the adapter in initView, so the adapter gets null when the host
        // is not a BaseActivity.
        if (activity instanceof BaseActivity) {
            mActivity = (BaseActivity) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mClassId = getArguments().getString(PARAM_CLASS_ID);
        mCoursewareId = getArguments().getString(PARAM_COURSEWARE_ID);
        curItemId = getArguments().getString(PARAM_ITEM_ID);
        showDownload = getArguments().getBoolean(SHOW_DOWNLOAD);

        // The cache is built on the application context rather than the fragment; the record
        // helper is a shared instance.
        aCache = ACache.get(BaseApplication.getInstance());
        recordDbHelper = LearnRecordDBHelper.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_catalogue, container, false);
        ButterKnife.bind(this, view);
        // initView must run before iniRxBus because the event subscriber dereferences adapter.
        initView();
        iniRxBus();
        return view;
    }

    private void iniRxBus() {
        // observeOn(mainThread) delivers each event on the UI thread, so the adapter can be
        // updated directly; every VideoPlayEvent, including the ones this fragment posts, moves
        // the playing-item mark and redraws the list.
        subPlay = RxBus.getDefault().toObserverable(VideoPlayEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<VideoPlayEvent>() {
                    @Override
                    public void call(VideoPlayEvent catalogItemEvent) {
                        adapter.setIsPlayItemId(catalogItemEvent.catalogItem.id);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Offline path: with no cached catalog for this courseware nothing is shown, and in both
        // offline outcomes the method returns before the download refresh listener is registered.
        if (!NetUtils.isConnected()) {//没网
            String catalogString = aCache.getAsString(catalogCacheKey(mCoursewareId));
            if (catalogString == null) {
                return;
            }
            try {
                // UTF-8 is a charset every Java platform must support, so the encoding exception
                // is not expected here.
                List<VideoCwCatalogItem> list = CoursewareCatalogParse.parseVideoCwCatalog(new ByteArrayInputStream((catalogString.getBytes("UTF-8"))));
                mCatalog.clear();
                mCatalog.addAll(list);
                // Download status is applied before the data reaches the adapter so the first draw
                // shows it; learning records are not loaded on this path.
                updateCatalogStatus(mCatalog);
                adapter.setDatas(mCatalog);
                adapter.setIsPlayItemId(curItemId);
                adapter.notifyDataSetChanged();
                VideoCwCatalogItem catalogItem = getCatalogItem(curItemId);
                performPlay(catalogItem);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return;
        }

        //有网
        initAndGetManifest(new OnResponseListener<List<VideoCwCatalogItem>>() {
            // Online path: this callback only runs after the courseware initialized successfully
            // and the parsed catalog is non-empty.
            @Override
            public void onSuccess(List<VideoCwCatalogItem> result, String json) {
                mCatalog.clear();
                mCatalog.addAll(result);
                updateCatalogStatus(mCatalog);
                // The adapter receives the catalog only when the records request completes, on
                // success or error; the playing mark and the play event below go out before that.
                refreshLearnRecords(mCatalog);//刷新学习记录
                VideoCwCatalogItem catalogItem = getCatalogItem(curItemId);
                adapter.setIsPlayItemId(catalogItem.id);
                adapter.notifyDataSetChanged();
                performPlay(catalogItem);
            }
        });
        // Cleared again in onDestroy by passing null.
        CwDownloadService.getDownloadManager().setOnRefreshListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subPlay.unsubscribe();
        CwDownloadService.getDownloadManager().setOnRefreshListener(null);
    }

    private void initView() {
        recyclerView.setLayoutManager(new LayoutManager(getActivity()));
        adapter = new VideoCwCatalogAdapter(mActivity, 17, showDownload);
        recyclerView.setAdapter(adapter);
    }

    private void performPlay(VideoCwCatalogItem catalogItem) {
        RxBus.getDefault().post(new VideoPlayEvent(catalogItem));
    }

    /**
     * Returns the item whose id equals itemID, else the first item with a non-zero mediaId, else
     * null. With items A (mediaId 0), B (mediaId 5) and C (mediaId 7, id c): itemID c remembers B
     * as fallback and then returns C, an unknown itemID returns B, and null returns B at the first
     * media item.
     */
    private VideoCwCatalogItem getCatalogItem(String itemID) {
        VideoCwCatalogItem catalogItem = null;
        boolean isFirst = true;
        if (mCatalog != null) {
            for (VideoCwCatalogItem tmpItem : mCatalog) {
                if (tmpItem.mediaId != 0 && isFirst) {
                    isFirst = false;
                    catalogItem = tmpItem;
                }
                if (itemID == null && tmpItem.mediaId != 0) {
                    catalogItem = tmpItem;
                    break;
                } else if (itemID != null && itemID.equals(tmpItem.id)) {
                    catalogItem = tmpItem;
                    break;
                }
            }
        }
        return catalogItem;
    }

    /**
     * Chains two requests: the catalog is requested only if initialization reports Success. A
     * failed result shows a toast, a network error posts a NetworkErrorEvent tagged
     * VideoPlayerActivityBus, and in neither case is the listener called.
     */
    private void initAndGetManifest(final OnResponseListener<List<VideoCwCatalogItem>> listener) {
        CoursewarePlayHelper.initCourseware(mCoursewareId, new JsonCallback<CoursewareInitResult>() {
            @Override
            public void onSuccess(CoursewareInitResult coursewareInitResult, Call call, Response response) {
                if (coursewareInitResult.Success) {
                    getManifest(new OnResponseListener<List<VideoCwCatalogItem>>() {
                        @Override
                        public void onSuccess(List<VideoCwCatalogItem> result, String json) {
                            if (listener != null && result != null && !result.isEmpty()) {
                                listener.onSuccess(result, json);
                            }
                        }
                    });
                } else {
                    ToastUtils.showToastInUIQueue("课件初始化失败！");
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                RxBus.getDefault().post(new NetworkErrorEvent(response, e, "VideoPlayerActivityBus"));
            }
        });
    }

    private String catalogCacheKey(String coursewareId) {
        return CACHE_KEY_CATALOG + coursewareId;
    }

    /**
     * The raw catalog text is cached before it is parsed, which is what the offline path of
     * onViewCreated reads back; on error only the default handling runs and the listener is not
     * called.
     */
    private void getManifest(final OnResponseListener<List<VideoCwCatalogItem>> listener) {
        CoursewarePlayHelper.getCatalog(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    Logger.t(TAG).i(s);
                    //缓存目录
                    aCache.put(catalogCacheKey(mCoursewareId), s);
                    List<VideoCwCatalogItem> catalog = CoursewareCatalogParse.parseVideoCwCatalog(new ByteArrayInputStream(s.getBytes("UTF-8")));
                    if (listener != null) {
                        listener.onSuccess(catalog, s);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    /**
     * On success the raw response is cached under the records key, parsed with fastjson and merged
     * into the catalog before binding; on error the catalog is bound without new record data.
     */
    protected void refreshLearnRecords(final List<VideoCwCatalogItem> catalog) {
        String url = Urls.URL_RECORDS;
        Logger.t(TAG).i(url);
        OkGo.get(url).execute(new StringCallback() {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                aCache.put(CACHE_KEY_RECORDS + mCoursewareId, s);
                LearnSCORecords scoRecords = JSON.parseObject(s, LearnSCORecords.class);
                updateCatalogRecord(catalog, scoRecords);

                adapter.setDatas(catalog);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                adapter.setDatas(catalog);
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Copies each stored download task's status onto the catalog item with the same item id and
     * mediaId, stopping at the first match per task; items without a task keep their current
     * status. The user data must be a Userinfo for the cast to succeed.
     */
    private void updateCatalogStatus(List<VideoCwCatalogItem> catalog) {
        if (catalog == null || catalog.isEmpty())
            return;
        String userId = ((Userinfo) BaseApplication.getInstance().getUserData()).id;
        List<CwDownloadTask> tasks = CwDownloadService.getDownloadManager().listTasksByCourseware(userId, mClassId, mCoursewareId);
        if (tasks == null || tasks.isEmpty()) {
            return;
        }
        for (CwDownloadTask task : tasks) {
            CwDownloadInfo downloadInfo = task.getCwInfo();
            for (VideoCwCatalogItem catalogItem : catalog) {
                if (catalogItem == null)
                    continue;
                if (downloadInfo.getItemId().equals(catalogItem.id) && downloadInfo.getItemMediaId() == catalogItem.mediaId) {
                    catalogItem.downloadStatus = task.getCwInfo().getStatus();
                    break;
                }
            }
        }
    }

    /**
     * Precondition: mCoursewareId must parse as a long. Server records are keyed by scoId, with a
     * later duplicate replacing an earlier one. Unsynced local durations are then added to the
     * server record with the same scoId, so a server duration of 300 plus local records of 60 and
     * 40 gives 400. Local records with no matching server record are not added.
     */
    private void updateCatalogRecord(List<VideoCwCatalogItem> catalog, LearnSCORecords serverRecordList) {
        if (records == null) {
            records = new HashMap<>();
        } else {
            records.clear();
        }
        if (serverRecordList.records != null) {
            for (LearnSCORecord record : serverRecordList.records) {
                records.put(record.scoId, record);
            }
        }

        //获取本地存储最新的时间记录，和服务器合并计算
        String userId = ((Userinfo) BaseApplication.getInstance().getUserData()).id;
        // Unsynced local records are read before the synced ones are deleted by the following
        // call, so the deletion removes only rows already on the server.
        List<CwsScoRecord> localRecordList = recordDbHelper.listNotSyncScoRecords(userId, Long.parseLong(mCoursewareId));
        //删除已经同步到服务器的记录
        recordDbHelper.delHasSyncScoRecord(userId, Long.parseLong(mCoursewareId));
        if (records != null && localRecordList != null) {
            for (String key : records.keySet()) {
                for (int i = 0; i < localRecordList.size(); i++) {
                    CwsScoRecord cwsScoRecord = localRecordList.get(i);
                    if (key.equals(cwsScoRecord.getScoId())) {
                        LearnSCORecord record = records.get(key);
                        record.learnDuration += cwsScoRecord.getLearnDuration();
                    }
                }
            }
        }

        // Items with no matching record keep whatever record they had before, since nothing is
        // cleared here.
        for (VideoCwCatalogItem catalogItem : catalog) {
            String itemId = catalogItem.id;
            LearnSCORecord record = records.get(itemId);
            if (record != null) {
                catalogItem.record = record;
            }
        }
    }

    /**
     * The item must be in mCatalog, matched by equals; its index is used both to update the status
     * and to redraw that row.
     */
    public void notifyItemStatusChange(VideoCwCatalogItem videoCwCatalogItem, int downloadStatus) {
        int indexOf = mCatalog.indexOf(videoCwCatalogItem);
        mCatalog.get(indexOf).downloadStatus = downloadStatus;
        adapter.notifyItemChanged(indexOf);
    }

    /**
     * Matches by id and updates only the first item found; an unknown id changes nothing.
     */
    public void notifyItemStatusChange(String itemId, int status) {
        for (int i = 0; i < mCatalog.size(); i++) {
            VideoCwCatalogItem tmpItem = mCatalog.get(i);
            if (itemId.equals(tmpItem.id)) {
                tmpItem.downloadStatus = status;
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Reacts only to changes for the user in the application's user data, this class and this
     * courseware, then sets the item's status to 3; the three incoming ids must be non-null
     * because equals is called on them.
     */
    @Override
    public void onRefresh(String userId, String classId, String coursewareId, String itemId) {
        String uid = ((Userinfo) BaseApplication.getInstance().getUserData()).id;
        if (userId.equals(uid) && classId.equals(mClassId) && coursewareId.equals("" + mCoursewareId)) {
            notifyItemStatusChange(itemId, 3);
        }
    }
}
