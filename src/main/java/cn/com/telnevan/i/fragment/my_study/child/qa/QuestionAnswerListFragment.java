/*
 * Shows the current class's questions with a filter dropdown, search, pull-to-refresh, paging
 * through a footer, and a button to ask a new question. mPresenter is only assigned in
 * setPresenter, so the presenter built in onCreate must call back into it. onLoadData clears the
 * list and asks the presenter to refresh. The presenter answers through initView for the first
 * page, addData for further pages and onLoadAll when no more data is left. The presenter reads the
 * filter and class ids through the getters, and the class ids come from the host MyClassActivity.
 * Results from screens opened with request codes 21, 24 or 58 restart the presenter.
 */
package cn.com.telnevan.i.fragment.my_study.child.qa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.MyClassActivity;
import cn.com.telnevan.i.activity.qa.AddQuestionActivity;
import cn.com.telnevan.i.activity.qa.QaSearchActivity;
import cn.com.telnevan.i.activity.qa.QuestionAnswerActivity;
import cn.com.telnevan.i.adapter.my_study.QuestionAnswerAdapter;
import cn.com.telnevan.i.adapter.recycle.HeaderAndFooterWrapperAdapter;
import cn.com.telnevan.i.base.BaseFragment;
import cn.com.telnevan.i.bean.my_study.qa.Question;
import cn.com.telnevan.i.contract.QuestionAnswerContractList;
import cn.com.telnevan.i.event.NetworkErrorEvent;
import cn.com.telnevan.i.listener.LoadMoreDataListener;
import cn.com.telnevan.i.listener.OnItemClickListener;
import cn.com.telnevan.i.presenter.my_study.qa.QuestionAnswerListPresenter;
import cn.com.telnevan.i.utils.EduSharedPreferences;
import cn.com.telnevan.i.view.LoadMoreRecyclerView;
import cn.com.telnevan.i.view.LoadMoreView;
import cn.com.telnevan.i.view.MultiStatusLayout;

import com.example.zhouwei.library.CustomPopWindow;

import java.util.List;

public class QuestionAnswerListFragment extends BaseFragment implements QuestionAnswerContractList.View, LoadMoreDataListener, OnItemClickListener {
    /**
     * Tag that setRxSubscription registers this fragment under, paired with multi_status_layout so
     * network error events can switch that layout to its error view.
     */
    public static final String RXBUS_EVENT_TYPE = "QuestionAnswerListFragment";
    @BindView(R.id.recycle_view)
    public LoadMoreRecyclerView recycle_view_qa;
    @BindView(R.id.action_edit)
    public FloatingActionButton action_edit;
    @BindView(R.id.multi_status_layout_content_view)
    public SwipeRefreshLayout swipeLayout;
    @BindView(R.id.multi_status_layout)
    public MultiStatusLayout multi_status_layout;
    private QuestionAnswerContractList.Presenter mPresenter;
    private QuestionAnswerAdapter mAdapter;
    private LoadMoreView mFoot;
    private CustomPopWindow mCustomPopWindow;
    /**
     * Current filter tag returned by getWhich. It starts as all_questions_tag and is replaced by
     * the tag of the dropdown entry the user taps.
     */
    private String which;
    private Unbinder unbinder;
    /**
     * Wraps mAdapter so the footer mFoot follows the rows; initView also asks it for header 0.
     */
    private HeaderAndFooterWrapperAdapter mWrapperAdapter;
    @BindView(R.id.txt_spinner)
    TextView txtSpinner;

    public static QuestionAnswerListFragment newInstance() {
        Bundle args = new Bundle();
        QuestionAnswerListFragment fragment = new QuestionAnswerListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new QuestionAnswerListPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The filter resets to all questions each time the view is created, so a choice made
        // earlier does not survive view recreation.
        which = getString(R.string.all_questions_tag);
        View view = inflater.inflate(R.layout.fragment_question_answer, container, false);
        unbinder = ButterKnife.bind(this, view);
        multi_status_layout.setEmptyImage(R.mipmap.poor_man);
        multi_status_layout.setEmptyContent("暂无问题");
        recycle_view_qa.setLinearLayoutManager(false);
        mAdapter = new QuestionAnswerAdapter(view.getContext());
        mWrapperAdapter = new HeaderAndFooterWrapperAdapter(mAdapter);
        mFoot = new LoadMoreView(getContext());
        mWrapperAdapter.setFooterView(mFoot);
        recycle_view_qa.setAdapter(mWrapperAdapter);
        swipeLayout.setColorSchemeResources(R.color.primary);
        initEvent();
        setRxSubscription(RXBUS_EVENT_TYPE, multi_status_layout);
        return view;
    }

    @OnClick(R.id.layout_spinner)
    public void clickSpinner() {
        // A new popup is built on every tap, inflated without a parent.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_qa_spinner, null);
        handleLogic(contentView);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView)
                .create()
                .showAsDropDown(txtSpinner, 0, 0);
    }

    private void handleLogic(View contentView) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCustomPopWindow != null) {
                    mCustomPopWindow.dissmiss();
                }
                // Each dropdown entry carries its filter value as its tag. Its text becomes the
                // spinner label, and the list reloads from scratch under the new filter.
                which = (String) v.getTag();
                txtSpinner.setText(((TextView) v).getText());
                onLoadData();
            }
        };
        contentView.findViewById(R.id.txt_all).setOnClickListener(listener);
        contentView.findViewById(R.id.txt_my).setOnClickListener(listener);
        contentView.findViewById(R.id.txt_classic).setOnClickListener(listener);
        contentView.findViewById(R.id.txt_no_answer).setOnClickListener(listener);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @OnClick(R.id.img_search)
    public void clickSearchImg() {
        Intent intent = new Intent(getActivity(), QaSearchActivity.class);
        intent.putExtra("clazzId", getClassId());
        intent.putExtra("roomId", getClassId()); // 答疑室即班级：关键字提示要用
        startActivity(intent);
    }

    private void initEvent() {
        multi_status_layout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoadData();
            }
        });
        // The refresh indicator is hidden as soon as the request is issued, not when data arrives.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onLoadData();
                swipeLayout.setRefreshing(false);
            }
        });
        mAdapter.setOnItemClickListener(this);
        recycle_view_qa.setLoadMoreListener(this);
        // Asks with question type 0 and request code 58, which onActivityResult treats as a reason
        // to reload. The course id is saved to shared preferences before launch.
        action_edit.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), AddQuestionActivity.class);
            intent.putExtra(AddQuestionActivity.KEY_QUESTIONTYPE, 0);
            intent.putExtra(AddQuestionActivity.KEY_CLASS_ID, getClassId());
            EduSharedPreferences.saveCourseID(getCourseID());
            startActivityForResult(intent, 58);
        });
    }

    /**
     * The first data load happens here rather than in onCreateView.
     */
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        onLoadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        closeLoading();
        // Unbinding nulls the bound views, which is why later callbacks check them for null.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        // Presenter and adapter are released before the base class tears down.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void initView(List<Question> list) {

        if (multi_status_layout != null) {
            multi_status_layout.showContent();
            if (recycle_view_qa != null && mAdapter != null) {

                // Any text in header 0 is cleared when that header exists.
                TextView textView = (TextView) mWrapperAdapter.getHeaderView(0);
                if (textView != null) {
                    textView.setText("");
                }
                mAdapter.setData(list);

                // An empty or null page shows the empty state. Otherwise, if the footer's load
                // type is 1, it switches to load-more and asks at once for the next page, which
                // loadMore only fetches if the type is then 0.
                if (list == null || list.isEmpty()) {
                    mFoot.setLoadEmpty();
                    multi_status_layout.showEmpty();
                } else {
                    if (mFoot.getLoadType() == 1) {
                        mFoot.setLoadMore();
                        loadMore();
                    } else if (list != null && list.size() > 0) {
                        mFoot.setLoadMore();
                    } else {
                        mFoot.setLoadEnd();
                    }
                }

                action_edit.setVisibility(View.VISIBLE);

            }
            // The passed list is emptied after use, so the presenter must not rely on its contents
            // afterwards.
            if (list != null) {
                list.clear();
            }
        }

    }

    @Override
    public void addData(List<Question> examModules) {

        // A non-empty page is appended and then emptied. A null or empty page means the data is
        // exhausted and is handled by onLoadAll.
        if (examModules != null && examModules.size() > 0 && mAdapter != null) {

            if (examModules == null || examModules.isEmpty()) {
                onLoadAll();
            } else {
                mAdapter.addAll(examModules);
                examModules.clear();
            }

        } else {
            onLoadAll();
        }
    }

    @Override
    public void setPresenter(QuestionAnswerContractList.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void loadMore() {
        // The next page is requested only while the footer's load type is 0; any other type blocks
        // paging until initView changes the footer again.
        if (mFoot.getLoadType() == 0) {
            mPresenter.onLoadMore();
        }
    }

    @Override
    public void showLoading() {
        if (multi_status_layout != null) {
            multi_status_layout.showLoading();
        }
    }

    @Override
    public void closeLoading() {
        if (multi_status_layout != null) {
            multi_status_layout.stopLoading();
        }
    }

    @Override
    public void onLoadAll() {
        if (mFoot != null) {
            // End of data: no rows shows an empty footer and the empty view, while existing rows
            // get the end footer.
            if (mAdapter.getDatas() == null || mAdapter.getDatas().isEmpty()) {
                mFoot.setLoadEmpty();
                if (multi_status_layout != null) {
                    multi_status_layout.showEmpty();
                }
            } else {
                mFoot.setLoadEnd();
            }
        }
        if (action_edit != null) {
            action_edit.setVisibility(View.VISIBLE);
        }
        if (multi_status_layout != null) {
            if (mAdapter == null || mAdapter.getDatas() == null || mAdapter.getDatas().isEmpty()) {
                multi_status_layout.showEmpty();
            }
        }
    }

    @Override
    public String getClassId() {
        // This and the other id getters assume the host is MyClassActivity; any other host throws
        // ClassCastException, and a detached fragment throws NullPointerException.
        return ((MyClassActivity) getActivity()).classId;
    }

    @Override
    public String getWhich() {
        return which;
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
    public void networkError(NetworkErrorEvent event, MultiStatusLayout multi_status_layout) {

        super.networkError(event, multi_status_layout);
        // After the base handling, the footer is reset and the error view is shown, and its retry
        // button calls onLoadData.
        mFoot.setLoadEmpty();
        multi_status_layout.showError();

    }

    @Override
    public void onItemClick(int position, View view, RecyclerView.ViewHolder vh) {

        Question data = mAdapter.getItemData(position);
        if (data == null) {
            showToast(R.string.has_no_question);
        } else {
            // Both branches open the same screen and differ only in request code: 24 for type 0
            // and 21 for other types. Either code reloads the list only on an OK result carrying
            // is_delete true.
            if (data.type == 0) {
                Intent i = new Intent(getActivity(), QuestionAnswerActivity.class);
                i.putExtra(AddQuestionActivity.KEY_QUESTIONID, data.QuestionId);
                i.putExtra("qa_type", data.type);
                startActivityForResult(i, 24);
            } else {
                Intent i = new Intent(getActivity(), QuestionAnswerActivity.class);
                i.putExtra(AddQuestionActivity.KEY_QUESTIONID, data.QuestionId);
                i.putExtra("qa_type", data.type);
                startActivityForResult(i, 21);
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Detail screens trigger a reload only when they report a deletion. A result from the ask
        // screen (58) reloads on any OK result, even with a null Intent.
        if (data != null && data.getBooleanExtra("is_delete", false) && requestCode == 21 && resultCode == Activity.RESULT_OK) {
            mPresenter.start();
        } else if (data != null && data.getBooleanExtra("is_delete", false) && requestCode == 24 && resultCode == Activity.RESULT_OK) {
            mPresenter.start();
        } else if (requestCode == 58 && resultCode == Activity.RESULT_OK) {
            mPresenter.start();
        }
    }

    /**
     * Old rows and footer state are cleared before the refresh so they do not mix with the new
     * first page. mPresenter must already be set by this point.
     */
    private void onLoadData() {

        if (mAdapter != null) {
            mAdapter.clear();
        }
        if (mFoot != null) {
            mFoot.setLoadEmpty();
        }
        mPresenter.refreshData();
    }
}
