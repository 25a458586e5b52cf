/*
 * Shows a swipe-refreshable list of exam records loaded from a test URL by a presenter.
 * onCreateView binds the views, installs the adapter and creates ExamRecordListPresenter with this
 * view; mPresenter itself is set through setPresenter. onLazyInitView triggers the first
 * refreshList, and the presenter reports back through initView, showLoading, closeLoading and
 * onLoadEmpty. A tapped record opens either ExamPaperActivity for a result or ExamResultActivity,
 * and a RESULT_CODE_REFRESH_EXAM reply reloads the list.
 */
package cn.com.telnevan.i.exam_gk;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.base.BaseBackFragment;
import cn.com.telnevan.i.exam_gk.adapter.ExamComprehensiveRecordListAdapter;
import cn.com.telnevan.i.exam_gk.adapter.ExamRecordListAdapter;
import cn.com.telnevan.i.exam_gk.bean.ExamRecord;
import cn.com.telnevan.i.exam_gk.contract.ExamRecordContract;
import cn.com.telnevan.i.exam_gk.presenter.ExamRecordListPresenter;
import cn.com.telnevan.i.utils.ToastUtils;
import cn.com.telnevan.i.view.LoadMoreRecyclerView;
import cn.com.telnevan.i.view.MultiStatusLayout;

/**
 * 考试记录列表界面
 * <p>
 */
public class ExamRecordFragment extends BaseBackFragment implements ExamRecordContract.View, ExamRecordListAdapter.ExamRecordListAdapterCallBack, ExamComprehensiveRecordListAdapter.ExamComprehensiveRecordListAdapterCallBack {

    public static String EXAM_TITLE = "exam_title";
    public static final String TEST_URL = "test_url";
    public static final String EXAM_COMPREHENSIVE = "exam_comprehensive";//是否是考试综合记录

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout swipe_refresh_layout;
    @BindView(R.id.multi_status_layout)
    public MultiStatusLayout multi_status_layout;
    @BindView(R.id.recyclerView)
    public LoadMoreRecyclerView recyclerView;
    private Unbinder unbinder;

    private ExamRecordListAdapter mAdapter;

    /**
     * Assigned only in setPresenter; refreshList dereferences it without a null check, so it must
     * be set before the first refresh.
     */
    private ExamRecordContract.Presenter mPresenter;

    private String mTestUrl = null;
    private boolean isExamComprehensive = false;
    /**
     * Event type key passed to setRxSubscription in onCreateView.
     */
    public static final String RXBUS_EVENT_TYPE = "ExamRecordFragment";
    /**
     * Request code that onActivityResult matches to recognise returns from the ExamPaperActivity
     * started by onClickContinueExam.
     */
    private static final int  requestCode = 10001;

    int status;//是否公开考试成绩的状态
    String mEplanid;//科目id
    /**
     * Packs the four values under TEST_URL, EXAM_COMPREHENSIVE, "status" and "mEplanid"; onCreate
     * and onSaveInstanceState must use the same keys.
     */
    public static ExamRecordFragment newInstance(String testUrl, boolean isExamComprehensive,int status, String mEplanid) {
        ExamRecordFragment fragment = new ExamRecordFragment();
        Bundle args = new Bundle();
        args.putString(TEST_URL, testUrl);
        args.putBoolean(EXAM_COMPREHENSIVE, isExamComprehensive);
        args.putInt("status", status);
        args.putString("mEplanid", mEplanid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // First creation reads the arguments; after recreation the saved state is used instead,
        // and onSaveInstanceState fills it with the same keys.
        if (savedInstanceState == null) {
            mTestUrl = getArguments().getString(TEST_URL);
            isExamComprehensive = getArguments().getBoolean(EXAM_COMPREHENSIVE);
            status = getArguments().getInt("status");
            mEplanid = getArguments().getString("mEplanid");
        } else {
            mTestUrl = savedInstanceState.getString(TEST_URL);
            isExamComprehensive = savedInstanceState.getBoolean(EXAM_COMPREHENSIVE);
            status = savedInstanceState.getInt("status");
            mEplanid = savedInstanceState.getString("mEplanid");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(TEST_URL, mTestUrl);
        outState.putBoolean(EXAM_COMPREHENSIVE, isExamComprehensive);
        outState.putInt("status", status);
        outState.putString("mEplanid", mEplanid);
        super.onSaveInstanceState(outState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exam_record, container, false);
        unbinder = ButterKnife.bind(this, view);

        initToolbarNav(toolbar, "考试记录");
        // Retry and pull-to-refresh both go through refreshList.
        multi_status_layout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshList();
            }
        });
        swipe_refresh_layout.setColorSchemeResources(R.color.primary);
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }
        });
        // The adapter gets this fragment as its callback, so row taps arrive at
        // onClickContinueExam and onClickResultExam.
        mAdapter = new ExamRecordListAdapter(getContext(), R.layout.fragment_exam_record_item, this);
        recyclerView.setLinearLayoutManager(true);
        recyclerView.setAdapter(mAdapter);
        // The new presenter is not stored from this line; the fragment's reference comes only from
        // setPresenter.
        new ExamRecordListPresenter(this);
        setRxSubscription(RXBUS_EVENT_TYPE, multi_status_layout);
        return view;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first load happens here, lazily, not in onCreateView.
        refreshList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The null check covers a presenter that was never handed over through setPresenter.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }

        // Unbinding clears the ButterKnife view fields, which is why the view callbacks check
        // multi_status_layout for null.
        unbinder.unbind();
    }

    @Override
    public void initView(ExamRecord examRecord) {
        // The whole record and its records list go to the adapter separately.
        mAdapter.setExamRecord(examRecord);
        mAdapter.setDatas(examRecord.records);
    }

    @Override
    public void showLoading() {
        // The null checks here and below guard presenter calls arriving after onDestroyView has
        // unbound the views.
        if (multi_status_layout != null)
            multi_status_layout.showLoading();
    }

    @Override
    public void closeLoading() {
        if (multi_status_layout != null)
            multi_status_layout.stopLoading();
    }

    @Override
    public void onLoadEmpty() {
        if (multi_status_layout != null) {
            // The empty state is shown first, then its text is set from exam_record_empty.
            multi_status_layout.showEmpty();
            multi_status_layout.setEmptyContent(getString(R.string.exam_record_empty));
        }
    }


    @Override
    public void setPresenter(ExamRecordContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onClickContinueExam(ExamRecord.RecordsBean bean) {
        // Passes status and mEplanid under exam_setting and exam_pid, the keys ExamRecordActivity
        // reads, plus record=true.
        Intent i=new Intent(getActivity(),ExamPaperActivity.class);
        i.putExtra("url", bean.continueExamUrl);
        i.putExtra("exam_title", bean.examTitle);
        i.putExtra("exam_setting", status);
        i.putExtra("exam_pid", mEplanid);
        i.putExtra("record",true);
        // Started for a result so that a refresh code coming back reloads the list.
        this.startActivityForResult(i,requestCode);
    }

    @Override
    public void onClickResultExam(ExamRecord.RecordsBean bean) {
        // Started without a request code, so returning from it never triggers a refresh.
        Intent i = new Intent(getActivity(), ExamResultActivity.class);
        i.putExtra(ExamResultActivity.URL, bean.viewPaperUrl);
        i.putExtra(ExamResultActivity.EXAM_TITLE, bean.examTitle);
        startActivity(i);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Both the request code and ExamBaseActivity.RESULT_CODE_REFRESH_EXAM must match; any
        // other result only reaches the superclass.
        if (requestCode == ExamRecordFragment.requestCode && resultCode == ExamBaseActivity.RESULT_CODE_REFRESH_EXAM) {
            refreshList();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void refreshList() {
        // Without the views nothing is cleared or loaded; otherwise content is shown, the rows are
        // cleared and the presenter is asked for mTestUrl.
        if (multi_status_layout != null) {
            multi_status_layout.showContent();
            mAdapter.clear();
            mPresenter.loadRecordList(mTestUrl);
        }
        // The swipe spinner stops right after the request is issued, not when the data arrives.
        if (swipe_refresh_layout != null) {
            swipe_refresh_layout.setRefreshing(false);
        }
    }
}
