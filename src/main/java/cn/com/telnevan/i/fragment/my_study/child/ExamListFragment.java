/*
 * Shows a class's exam modules in a pull-to-refresh list whose data comes from an
 * ExamListPresenter, which calls back through the ExamListContract view methods (showLoading,
 * initView, addData, onLoadAll, networkError). A load starts on lazy init, on swipe refresh, on a
 * retry click, and when a screen opened from here returns
 * ExamBaseActivity.RESULT_CODE_REFRESH_EXAM. While the page is visible to the user it listens on
 * RxBus for ExamEvent, asks for storage permission, then either fetches a new-exam URL and opens
 * ExamPaperActivity or opens ExamRecordActivity. The class, student, course and grade ids the
 * presenter asks for are read from the host activity, which must be a MyClassActivity.
 */
package cn.com.telnevan.i.fragment.my_study.child;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.MyClassActivity;
import cn.com.telnevan.i.adapter.my_study.ExamBlockAdapter;
import cn.com.telnevan.i.adapter.recycle.HeaderAndFooterWrapperAdapter;
import cn.com.telnevan.i.base.BaseFragment;
import cn.com.telnevan.i.bean.my_study.exam.ExamModule;
import cn.com.telnevan.i.bean.my_study.exam.ExamRequestInfo;
import cn.com.telnevan.i.contract.ExamListContract;
import cn.com.telnevan.i.event.ExamEvent;
import cn.com.telnevan.i.event.NetworkErrorEvent;
import cn.com.telnevan.i.exam_gk.ExamBaseActivity;
import cn.com.telnevan.i.exam_gk.ExamPaperActivity;
import cn.com.telnevan.i.exam_gk.ExamRecordActivity;
import cn.com.telnevan.i.listener.LoadMoreDataListener;
import cn.com.telnevan.i.presenter.my_study.exam.ExamListPresenter;
import cn.com.telnevan.i.utils.DialogUtils;
import cn.com.telnevan.i.utils.RxBus;
import cn.com.telnevan.i.utils.ToastUtils;
import cn.com.telnevan.i.view.LoadMoreRecyclerView;
import cn.com.telnevan.i.view.LoadMoreView;
import cn.com.telnevan.i.view.MultiStatusLayout;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.rey.material.app.SimpleDialog;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Des: 考试列表
 *
 */
public class ExamListFragment extends BaseFragment
        implements ExamListContract.View, LoadMoreDataListener {
    //考试
    public static final String RXBUS_EVENT_TYPE = "ExamListFragment";
    @BindView(R.id.recycle_view)
    public LoadMoreRecyclerView recycle_view_exam;
    /**
     * These views are set by ButterKnife.bind in onCreateView and set back to null by unbind in
     * onDestroyView, which is why the presenter callbacks check multi_status_layout for null
     * first.
     */
    @BindView(R.id.multi_status_layout)
    public MultiStatusLayout multi_status_layout;
    @BindView(R.id.swipeLayout)
    public SwipeRefreshLayout swipeLayout;

    /**
     * Footer that shows the load-more state: set to load-end once data or the end of data arrives,
     * and set to load-empty before a reload or after a network error.
     */
    private LoadMoreView mFoot;
    private ExamBlockAdapter mAdapter;
    /**
     * Wraps mAdapter so mFoot can follow the exam items; the RecyclerView holds this wrapper, not
     * mAdapter.
     */
    private HeaderAndFooterWrapperAdapter mWraaperAdapter;
    private ExamListContract.Presenter mPresenter;
    private Unbinder unbinder;
    /**
     * Permission-denied dialog, kept in a field only so onDestroy can dismiss it.
     */
    private AlertDialog dialog;
    /**
     * Read from the arguments in onCreateView and handed back to the presenter through
     * getAuthority.
     */
    private String authority;

    /**
     * onCreateView reads the "authority" argument without a null check, so the fragment must be
     * created through this factory.
     */
    public static ExamListFragment newInstance(String authority) {
        Bundle bundle = new Bundle();
        bundle.putString("authority", authority);

        ExamListFragment examListFragment = new ExamListFragment();
        examListFragment.setArguments(bundle);
        return examListFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built with this view; mPresenter itself is only assigned in
        // setPresenter, and every later mPresenter call relies on that having happened.
        new ExamListPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        authority = getArguments().getString("authority");

        View view = inflater.inflate(R.layout.fragment_exam, container, false);
        unbinder = ButterKnife.bind(this, view);
        //下拉刷新
        swipeLayout.setColorSchemeResources(R.color.primary);
        // The spinner is switched off as soon as the reload starts, so it does not stay up for the
        // length of the request.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onLoadData();
                swipeLayout.setRefreshing(false);
            }
        });
        mAdapter = new ExamBlockAdapter(view.getContext());
        mWraaperAdapter = new HeaderAndFooterWrapperAdapter(mAdapter);
        mFoot = new LoadMoreView(getContext());
        mWraaperAdapter.setFooterView(mFoot);
        recycle_view_exam.setLinearLayoutManager(false);
        recycle_view_exam.setAdapter(mWraaperAdapter);

        multi_status_layout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLoadData();
            }
        });

        setRxSubscription(RXBUS_EVENT_TYPE, multi_status_layout);

        return view;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first load runs here on lazy init rather than in onCreateView.
        onLoadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Subscribes only while visible and drops every subscription for this fragment when
        // hidden, so only the page the user sees reacts to an ExamEvent; any exception while
        // handling the event ends in a toast.
        if (getUserVisibleHint()) {
            Subscription rxSubscription = RxBus.getDefault().toObserverable(ExamEvent.class)
                    .subscribe(new Action1<ExamEvent>() {
                        @Override
                        public void call(final ExamEvent event) {
                            try {
                                onPermissions(event);
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast("打开异常,请退出重试!");
                            }
                        }
                    });
            RxBus.getDefault().addSubscription(this, rxSubscription);
        } else {
            RxBus.getDefault().unSubscribe(this);
        }
    }

    /**
     * GETs event.examUrl and expects JSON; if "success" is true it opens ExamPaperActivity with
     * the response's "url" and the event title. Otherwise it toasts "errMsg", or the default text
     * when that key is absent, e.g. {"success":false} shows the default message.
     */
    private void newExam(final ExamEvent event) {
        OkGo.get(event.examUrl).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                JSONObject jsonObject = JSONObject.parseObject(s);
                // The containsKey check comes first, so a reply without "success" goes to the
                // error branch.
                if (jsonObject.containsKey("success") && jsonObject.getBoolean("success")) {
                    Intent intent = new Intent(getContext(), ExamPaperActivity.class);
                    intent.putExtra("url", jsonObject.getString("url"));
                    intent.putExtra("exam_title", event.examTitle);
                    startActivity(intent);
                } else {
                    String msg = "未知错误";
                    if (jsonObject.containsKey("errMsg")) {    //有错误信息时取errMsg
                        msg = jsonObject.getString("errMsg");
                    }
                    ToastUtils.showToast(msg);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtils.showToast("异常：" + e.getMessage());
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Loading is stopped and RxBus is unsubscribed before unbinding, because after unbind the
        // bound view fields are null.
        closeLoading();
        RxBus.getDefault().unSubscribe(this);
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        // Releases the presenter and adapter and dismisses the permission dialog if one was ever
        // built.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    // Presenter
    @Override
    public void setPresenter(ExamListContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void openExamPager(ExamRequestInfo info) {
        try {
            Intent intent = new Intent(getActivity(), ExamPaperActivity.class);
            intent.putExtra("url", info.url);
            intent.putExtra("examName", info.examName);
            intent.putExtra("scope", info.context);
            intent.putExtra("examId", info.examId);
            startActivityForResult(intent, 0);  //不关闭考试列表
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openExamPagerFail(final int examId, final String examName) {
        // The positive button retries the same exam through the presenter with the same id and
        // name; the negative button does nothing.
        DialogUtils.showDialog(getFragmentManager(), getResources().getString(R.string.note), getString(R.string.request_fail)
                , null, null, new DialogUtils.DialogListener() {
                    @Override
                    public void onPositiveActionClicked(SimpleDialog.Builder builder) {
                        mPresenter.onLoadNewExamPaper(examId, examName);  //重新加载题目
                    }

                    @Override
                    public void onNegativeActionClicked() {
                    }
                });


    }

    @Override
    public void initView(List<ExamModule> modulesList) {
        // Returns early if the view has already been unbound; otherwise it replaces the adapter's
        // data, marks the footer as loaded to the end, and then empties the list it was given.
        if (null == multi_status_layout) return;
        multi_status_layout.showContent();
        mAdapter.setData(modulesList);
        if (mFoot != null) {
            mFoot.setLoadEnd();
        }
        modulesList.clear();
    }

    @Override
    public void addData(List<ExamModule> examModules) {
        // Appends to the existing items, unlike initView, which replaces them; the list passed in
        // is emptied afterwards.
        if (mAdapter != null) {
            mAdapter.addAll(examModules);
        }
        examModules.clear();
    }

    @Override
    public void loadMore() {
        if (mFoot.getLoadType() == 0) {
        }
    }

    @Override
    public void showLoading() {
        if (null != multi_status_layout) {
            multi_status_layout.showLoading();
        }
    }

    @Override
    public void closeLoading() {
        if (null != multi_status_layout) {
            multi_status_layout.stopLoading();
        }
    }

    @Override
    public void onLoadAll() {
        // The empty state is shown only when the adapter holds no items, so a later page that
        // returns nothing keeps the already shown exams.
        if (mFoot != null) {
            mFoot.setLoadEnd();
        }
        if (null != multi_status_layout && (null == mAdapter || null == mAdapter.getDatas() || mAdapter.getDatas().isEmpty())) {
            multi_status_layout.showEmpty();
        }
    }


    @Override
    public void showToast(Object tip) {
        // Tips are dropped while the fragment is hidden. An Integer is treated as a string
        // resource id; anything else is turned into text, and an empty string, e.g. showToast(""),
        // falls back to R.string.exam_load_fail_tip.
        if (isHidden()) {
            return;
        }
        if (tip instanceof Integer) {
            ToastUtils.showToast(getContext(), (Integer) tip);
        } else {
            if (TextUtils.isEmpty(tip + "")) {
                ToastUtils.showToast(getContext(), R.string.exam_load_fail_tip);
            } else {
                ToastUtils.showToast(tip + "");
            }
        }
    }

    /**
     * This getter and the next three cast the host activity to MyClassActivity and read its
     * fields, so hosting this fragment elsewhere throws ClassCastException.
     */
    @Override
    public String getClassId() {
        return ((MyClassActivity) getActivity()).classId;
    }

    @Override
    public String getStudentId() {
        return ((MyClassActivity) getActivity()).studentId;
    }

    @Override
    public String getCourseID() {
        return ((MyClassActivity) getActivity()).CourseID;
    }

    @Override
    public String getClassGradeId() {
        return ((MyClassActivity) getActivity()).classGradeId;
    }

    @Override
    public String getAuthority() {
        return authority;
    }

    @Override
    public void OpenExamRecord(int examId, String examName) {
        try {
            Intent intent = new Intent(getActivity(), ExamRecordActivity.class);
            intent.putExtra("examId", examId);
            intent.putExtra("examName", examName);
            startActivityForResult(intent, 0);  //不关闭考试列表
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void networkError(NetworkErrorEvent event, MultiStatusLayout multi_status_layout) {
        // After the base class handles the error, the footer is reset to load-empty.
        super.networkError(event, multi_status_layout);
        if (mFoot != null) {
            mFoot.setLoadEmpty();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, so any request code, including 1 from the settings
        // screen, reloads when the refresh code comes back.
        if (resultCode == ExamBaseActivity.RESULT_CODE_REFRESH_EXAM) {
            mPresenter.start();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shared reload path for swipe refresh, retry and lazy init: it clears the shown items and
     * resets the footer before asking the presenter to load again.
     */
    private void onLoadData() {
        if (mAdapter != null) {
            mAdapter.clear();
        }
        if (mFoot != null) {
            mFoot.setLoadEmpty();
        }
        mPresenter.start();
    }

    //权限处理
    private void onPermissions(final ExamEvent event) {
        onPermissions(new PermissionsSuccessListener() {
            @Override
            public void OnPermissionsSuccess() {
                // After permission is granted, type 0 fetches a new exam paper and type 1 opens
                // the record screen with the event URL as "test_url"; any other type does nothing.
                if (event.type == 0) {
                    newExam(event);
                } else if (event.type == 1) {
                    Intent intent = new Intent(getContext(), ExamRecordActivity.class);
                    intent.putExtra("test_url", event.examUrl);
                    startActivity(intent);
                }
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
            public void OnPermissionsFail() {
                // The "go to settings" button opens the system application settings with request
                // code 1; the cancel button only shows a toast.
                dialog = new AlertDialog.Builder(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_Alert).setTitle("权限申请")
                        .setMessage(getString(R.string.permission_msg))
                        .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
                                startActivityForResult(intent, 1);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ToastUtils.showToast("权限未开启，部分功能可能使用异常，打开权限后恢复");
                            }
                        }).show();
            }
        });
    }

    /**
     * 授权回调接口
     */
    private interface PermissionsSuccessListener {
        void OnPermissionsSuccess();

        void OnPermissionsFail();
    }

    /**
     * 申请存储权限
     */
    public void onPermissions(final PermissionsSuccessListener listener) {
        // Requests WRITE_EXTERNAL_STORAGE through RxPermissions: a grant calls
        // OnPermissionsSuccess, while a denial or an error from the request calls
        // OnPermissionsFail.
        RxPermissions.getInstance(getActivity())
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            if (listener != null) {
                                listener.OnPermissionsSuccess();
                            }
                        } else {
                            listener.OnPermissionsFail();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        listener.OnPermissionsFail();
                    }
                });
    }
}
