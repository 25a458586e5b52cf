/*
 * Shows one question with a header, a list of its answers and a list of follow-up questions, and
 * offers recommend, delete, answer and follow-up actions. onCreateView binds the views and creates
 * a CommonQuestionPresenter. mPresenter is set only through setPresenter, and onResume and
 * pull-to-refresh call its start. The public callbacks, from initView down to
 * onLoadAddQuestionEmpty, fill the header, toolbar and lists. Answers and follow-ups each have an
 * adapter, wrapper and footer that are built lazily, reused when switching tabs and released by
 * myDestroy. AddQuestionActivity is opened for results with request codes 52 and 53, and either
 * result reloads the question.
 */
package cn.com.telnevan.i.fragment.my_study.child.qa;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.qa.AddQuestionActivity;
import cn.com.telnevan.i.adapter.my_study.AddQuestionAdpater;
import cn.com.telnevan.i.adapter.my_study.AnswerAdpater;
import cn.com.telnevan.i.adapter.recycle.HeaderAndFooterWrapperAdapter;
import cn.com.telnevan.i.base.BaseBackFragment;
import cn.com.telnevan.i.bean.my_study.qa.Answer;
import cn.com.telnevan.i.bean.my_study.qa.AttachedFile;
import cn.com.telnevan.i.bean.my_study.qa.CommonQuestion;
import cn.com.telnevan.i.bean.my_study.qa.Question;
import cn.com.telnevan.i.contract.QuestionContract;
import cn.com.telnevan.i.document.DocumentBean;
import cn.com.telnevan.i.document.PreviewActivity;
import cn.com.telnevan.i.listener.OnItemClickListener;
import cn.com.telnevan.i.presenter.my_study.qa.CommonQuestionPresenter;
import cn.com.telnevan.i.utils.DialogUtils;
import cn.com.telnevan.i.view.LoadMoreRecyclerView;
import cn.com.telnevan.i.view.LoadMoreView;
import cn.com.telnevan.i.view.MenuTextView;
import cn.com.telnevan.i.view.my_study.qa.QuestionTitleView;

import com.rey.material.app.SimpleDialog;
import com.rey.material.widget.Button;

import java.util.List;

public class QuestionDetailFragment extends BaseBackFragment implements QuestionContract.CommonView, QuestionTitleView.QuestionTitleViewCallback, View.OnClickListener {
    /**
     * Key passed to setRxSubscription in onCreate.
     */
    public static final String RXBUS_EVENT_TYPE = "QuestionDetailFragment";
    @BindView(R.id.view_question_title_layout)
    public LinearLayout view_question_title_layout;

    @BindView(R.id.answer)
    public TextView answer;

    @BindView(R.id.question)
    public TextView question;

    @BindView(R.id.question_icon)
    public TextView question_icon;

    @BindView(R.id.answer_icon)
    public TextView answer_icon;

    @BindView(R.id.button_add)
    public Button button_add;

    @BindView(R.id.button_answer)
    public Button button_answer;

    @BindView(R.id.recycle_view_common_question)
    public LoadMoreRecyclerView recycle_view_common_question;

    @BindView(R.id.swipeLayout)
    public SwipeRefreshLayout swipeLayout;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    /**
     * Comes from the arguments in onCreateView and can be replaced by onRefresh.
     */
    private String questionId;

    /**
     * Set from commonQuestion.Data in initView; openAddQuestion, openAnswer and the delete dialog
     * read its roomId, isAdmin and isTeacher.
     */
    private Question mQuesiton;

    /**
     * Created only when the loaded question has Data; myDestroy calls its onDestroy but leaves the
     * reference, so onStop still stops it.
     */
    private QuestionTitleView mTitleView;

    private QuestionContract.CommonPresenter mPresenter;

    private Unbinder unbinder;

    private AnswerAdpater mAnswerAdpater;

    private AddQuestionAdpater mAddQuestionAdpater;

    private HeaderAndFooterWrapperAdapter mAnswerWrapperAdapter;

    private HeaderAndFooterWrapperAdapter mAddQuestionWrapperAdapter;

    private LoadMoreView mAnswerFoot;

    private LoadMoreView mAddQuestionFoot;

    private boolean isAnswer = false;

    /**
     * Copied from the loaded CommonQuestion and forwarded only by openAnswer.
     */
    private int userType;

    /**
     * initToolbar sets this to true on every call, before any other check, so the isAdmin || isOwn
     * test in the delete dialog passes whenever that dialog can be reached.
     */
    private boolean isOwn = false;

    public static QuestionDetailFragment newInstance(String questionId) {
        Bundle args = new Bundle();
        args.putString(AddQuestionActivity.KEY_QUESTIONID, questionId);

        QuestionDetailFragment fragment = new QuestionDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRxSubscription(RXBUS_EVENT_TYPE, null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Needs arguments set by newInstance; without them getArguments() returns null and this
        // throws.
        questionId = getArguments().getString(AddQuestionActivity.KEY_QUESTIONID);
        View view = inflater.inflate(R.layout.fragment_question_answer_info, container, false);
        unbinder = ButterKnife.bind(this, view);
        initToolbarNav(toolbar);
        toolbar.setTitle("查看问题");
        toolbar.inflateMenu(R.menu.menu_view_question);
        swipeLayout.setColorSchemeResources(R.color.primary);
        // The spinner is hidden at once rather than when start's load finishes.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.start();
                swipeLayout.setRefreshing(false);
            }
        });
        // Only the presenter is created here; mPresenter is filled by the setPresenter callback,
        // and onResume's start depends on that having happened.
        new CommonQuestionPresenter(QuestionDetailFragment.this);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        mPresenter.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mTitleView != null) {
            mTitleView.stop();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 52 and 53 are the request codes used by openAddQuestion and openAnswer; either one
        // returning RESULT_OK reloads the question, and any other result is ignored.
        if (requestCode == 52 && resultCode == Activity.RESULT_OK) {
            isAnswer = false;
            mPresenter.initQuestion();
        } else if (requestCode == 53 && resultCode == Activity.RESULT_OK) {
            isAnswer = false;
            mPresenter.initQuestion();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        closeLoading();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        // After unbind the bound fields are null, so myDestroy's view_question_title_layout branch
        // is skipped here and only the title view and adapters are released.
        unbinder.unbind();
        myDestroy();
        onDestroy();
    }

    public void initView(final CommonQuestion commonQuestion) {
        // Clearing first removes the old header views and drops both adapters, so each reload
        // rebuilds the lists and the build methods fetch their first page again.
        myDestroy();
        mQuesiton = commonQuestion.Data;
        initToolbar(commonQuestion);
        userType = commonQuestion.userType;
        // With no Data, an empty placeholder row is inflated into the header and the method
        // returns before the lists, tab labels and button listeners are set up.
        if (commonQuestion.Data == null) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_question_add_item, view_question_title_layout, true);
            TextView textView = (TextView) view.findViewById(R.id.add_question_title);
            textView.setText("");
            return;
        } else {
            mTitleView = new QuestionTitleView(getContext(), view_question_title_layout, commonQuestion, getQuestionId(), this);
        }
        recycle_view_common_question.setLinearLayoutManager(true);
        // The icon font is loaded from assets on each initView and shared by both tab icons.
        Typeface fontFace = Typeface.createFromAsset(getContext().getAssets(), "iconfont/iconfont.ttf");
        answer_icon.setTypeface(fontFace);
        question_icon.setTypeface(fontFace);
        // Counts come from two places: AnswerCount 3 on Data and appendQuestionsCount 0 on the
        // wrapper give "回答(3)" and "追问(0)".
        answer.setText("回答(" + commonQuestion.Data.AnswerCount + ")");
        question.setText("追问(" + commonQuestion.appendQuestionsCount + ")");

        // The follow-up tab is hidden, so its list is only built if a click reaches it, while the
        // answer list below is always built first.
        question.setVisibility(View.GONE);
        question_icon.setVisibility(View.GONE);

        answer.setOnClickListener(this);
        question.setOnClickListener(this);
        button_add.setOnClickListener(this);
        button_answer.setOnClickListener(this);
        buildAnswerRecycleView();
    }

    private void initToolbar(final CommonQuestion commonQuestion) {
        isOwn = true;
        if (mQuesiton == null) {
            return;
        }
        // && binds before ||, so this reads isAdmin || (isTeacher && !IsClassic): an admin sees
        // recommend even on a classic question, and a teacher sees it only while the question is
        // not yet classic.
        if (mQuesiton.isAdmin || mQuesiton.isTeacher && !commonQuestion.Data.IsClassic) {
            toolbar.getMenu().findItem(R.id.menu_good).setVisible(true);
        } else {
            toolbar.getMenu().findItem(R.id.menu_good).setVisible(false);
        }

        if (commonQuestion.Data.IsMySelf) {
            toolbar.getMenu().findItem(R.id.menu_delete).setVisible(true);
        } else {
            toolbar.getMenu().findItem(R.id.menu_delete).setVisible(false);
        }

        // Listeners are attached even when the item is hidden, so a later visibility change needs
        // no rewiring.
        MenuTextView menu_good = (MenuTextView) toolbar.getMenu().findItem(R.id.menu_good).getActionView();
        menu_good.setMenuTextView(getString(R.string.icon_recommend), new MenuTextView.MenuTextViewListener() {
            @Override
            public void onClickAnim(View v) {
                // The recommend screen gets the same question id and refreshes this fragment after
                // it submits.
                start(QuestionChoicenessFragment.newInstance(questionId));
            }
        });

        MenuTextView menu_delete = (MenuTextView) toolbar.getMenu().findItem(R.id.menu_delete).getActionView();
        menu_delete.setMenuTextView(getString(R.string.icon_delete), new MenuTextView.MenuTextViewListener() {
            @Override
            public void onClickAnim(View v) {
                DialogUtils.showDialog(getFragmentManager(), getString(R.string.delete), getString(R.string.delete_content_question), null, null, new DialogUtils.DialogListener() {
                    @Override
                    public void onPositiveActionClicked(SimpleDialog.Builder builder) {
                        // Deletion is refused while any follow-up or answer exists; the counts are
                        // those captured when this toolbar was last built, so they reflect the
                        // last load.
                        if (commonQuestion.appendQuestionsCount > 0 || commonQuestion.Data.AnswerCount > 0) {
                            showToast(R.string.has_question);
                        } else {
                            if (mQuesiton.isAdmin || isOwn) {
                                mPresenter.deleteQuestion(questionId, mQuesiton.roomId, mQuesiton.isAdmin);
                            }
                        }
                    }

                    @Override
                    public void onNegativeActionClicked() {

                    }
                });
            }
        });
    }

    /**
     * Replaces the list and closes the footer; it expects buildAnswerRecycleView to have created
     * the adapter and footer already.
     */
    public void initAnswerResult(List<Answer> list) {
        mAnswerAdpater.setData(list);
        mAnswerFoot.setLoadEnd();
    }

    public void initAddQuestion(List<Question> list) {
        mAddQuestionAdpater.setData(list);
        mAddQuestionFoot.setLoadEnd();
    }

    /**
     * Later pages are appended rather than replacing the existing data.
     */
    public void addAnswerData(List<Answer> list) {
        mAnswerAdpater.addAll(list);
    }

    public void addAddQuestionData(List<Question> list) {
        mAddQuestionAdpater.addAll(list);
    }

    /**
     * The attachment's path, title, size text and id are copied into a DocumentBean, which is
     * handed to PreviewActivity under the "data" extra.
     */
    public void onDownLoadFile(AttachedFile attachedFile) {
        DocumentBean data = new DocumentBean();
        data.Url = attachedFile.Path;
        data.Name = attachedFile.Title;
        data.FileSizeName = attachedFile.getSize();
        data.Id = attachedFile.Id;
        Intent i = new Intent(getContext(), PreviewActivity.class);
        i.putExtra("data", data);
        startActivity(i);
    }

    public void showLoading() {
        DialogUtils.showLoadingDialog(getContext());
    }

    public void closeLoading() {
        DialogUtils.disMissLoadingDialog();
    }

    public void onLoadAnswerAll() {
        mAnswerFoot.setLoadEnd();
    }

    public void onLoadAddQuestionAll() {
        mAddQuestionFoot.setLoadEnd();
    }

    /**
     * null keeps the current question; a non-null id switches this fragment to another question
     * before reloading.
     */
    public void onRefresh(String questionId) {
        if (questionId != null)
            this.questionId = questionId;
        mPresenter.initQuestion();
    }

    public String getQuestionId() {
        return questionId;
    }

    /**
     * The footer shows the empty text set when its list was built.
     */
    public void onLoadAnswerEmpty() {
        mAnswerFoot.setLoadEmpty();
    }

    public void onLoadAddQuestionEmpty() {
        mAddQuestionFoot.setLoadEmpty();
    }

    @Override
    public void deleteQuestionResult() {
        // 删除成功
        Intent it = new Intent();
        // The result goes to the hosting activity, which is then finished, so the caller learns of
        // the deletion through is_delete.
        it.putExtra("is_delete", true);
        getActivity().setResult(Activity.RESULT_OK, it);
        getActivity().finish();
    }

    @Override
    public void setPresenter(QuestionContract.Presenter presenter) {
        // The cast throws if the presenter given is not a CommonPresenter.
        this.mPresenter = (QuestionContract.CommonPresenter) presenter;
    }

    @Override
    public void onClick(View view) {
        // Only the two tabs and the two buttons are handled; other ids fall through with no
        // effect.
        switch (view.getId()) {
            case R.id.question:
                buildAddQuestionRecycleView();
                break;

            case R.id.answer:
                buildAnswerRecycleView();
                break;

            case R.id.button_add:
                openAddQuestion();
                break;

            case R.id.button_answer:
                openAnswer();
                break;
        }
    }

    private void buildAddQuestionRecycleView() {
        question.setTextColor(getResources().getColor(R.color.primary));
        question_icon.setTextColor(getResources().getColor(R.color.primary));
        answer_icon.setTextColor(getResources().getColor(R.color.secondary_text));
        answer.setTextColor(getResources().getColor(R.color.secondary_text));
        isAnswer = false;

        // The adapter and its first load happen once until myDestroy clears them, so switching
        // tabs back and forth does not refetch.
        if (mAddQuestionAdpater == null) {
            mAddQuestionAdpater = new AddQuestionAdpater(getContext());
            mPresenter.initAddQuestion();
        }
        // The click listener is attached again on every call; tapping a follow-up opens a nested
        // detail screen for that follow-up's id.
        mAddQuestionAdpater.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, RecyclerView.ViewHolder vh) {
                start(QuestionDetailFragment.newInstance(mAddQuestionAdpater.getItemData(position).id));
            }
        });
        // The wrapper and footer are recreated together whenever myDestroy has nulled the wrapper,
        // so the footer always matches the current adapter.
        if (mAddQuestionWrapperAdapter == null) {
            mAddQuestionWrapperAdapter = new HeaderAndFooterWrapperAdapter(mAddQuestionAdpater);
            mAddQuestionFoot = new LoadMoreView(getContext());
            mAddQuestionFoot.setLoadEmptyContent("没有针对本问题的追加问题");
            mAddQuestionWrapperAdapter.setFooterView(mAddQuestionFoot);
        }
        recycle_view_common_question.setAdapter(mAddQuestionWrapperAdapter);
    }

    private void buildAnswerRecycleView() {
        answer_icon.setTextColor(getResources().getColor(R.color.primary));
        question_icon.setTextColor(getResources().getColor(R.color.secondary_text));
        answer.setTextColor(getResources().getColor(R.color.primary));
        question.setTextColor(getResources().getColor(R.color.secondary_text));
        isAnswer = true;

        if (mAnswerAdpater == null) {
            mAnswerAdpater = new AnswerAdpater(getContext(), this);
            mPresenter.initAnswer();
        }
        mAnswerAdpater.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, RecyclerView.ViewHolder vh) {
                // The tapped answer is passed along with the current question.
                start(AnswerDetailsFragment.newInstance(mAnswerAdpater.getItemData(position), mQuesiton));
            }
        });

        if (mAnswerWrapperAdapter == null) {
            mAnswerWrapperAdapter = new HeaderAndFooterWrapperAdapter(mAnswerAdpater);
            mAnswerFoot = new LoadMoreView(getContext());
            mAnswerFoot.setLoadEmptyContent("暂无回答");
            mAnswerWrapperAdapter.setFooterView(mAnswerFoot);
        }
        recycle_view_common_question.setAdapter(mAnswerWrapperAdapter);
    }

    private void openAddQuestion() {
        Intent ite = new Intent(getActivity(), AddQuestionActivity.class);
        // Question type 1 with request code 52 marks a follow-up; openAnswer uses type 2 with code
        // 53 and also sends userType.
        ite.putExtra(AddQuestionActivity.KEY_QUESTIONTYPE, 1);
        ite.putExtra(AddQuestionActivity.KEY_CLASS_ID, mQuesiton.roomId);
        ite.putExtra(AddQuestionActivity.KEY_QUESTIONID, questionId);
        ite.putExtra(AddQuestionActivity.KEY_ADMIN, mQuesiton.isAdmin);
        ite.putExtra(AddQuestionActivity.KEY_ISTEACHER, mQuesiton.isTeacher);
        startActivityForResult(ite, 52);
    }

    private void openAnswer() {
        Intent ite1 = new Intent(getActivity(), AddQuestionActivity.class);
        ite1.putExtra(AddQuestionActivity.KEY_QUESTIONTYPE, 2);
        ite1.putExtra(AddQuestionActivity.KEY_CLASS_ID, mQuesiton.roomId);
        ite1.putExtra(AddQuestionActivity.KEY_QUESTIONID, questionId);
        ite1.putExtra(AddQuestionActivity.KEY_ADMIN, mQuesiton.isAdmin);
        ite1.putExtra(AddQuestionActivity.KEY_ISTEACHER, mQuesiton.isTeacher);
        ite1.putExtra(AddQuestionActivity.KEY_USERTYPE, userType);
        startActivityForResult(ite1, 53);
    }

    /**
     * Order matters: header views go first, then the title view is told to clean up, then each
     * adapter is destroyed and nulled together with its wrapper so the next build starts fresh.
     */
    private void myDestroy() {
        if (view_question_title_layout != null) {
            view_question_title_layout.removeAllViews();
        }

        if (mTitleView != null) {
            mTitleView.onDestroy();
        }

        if (mAddQuestionAdpater != null) {
            mAddQuestionAdpater.onDestroy();
            mAddQuestionAdpater = null;
            mAddQuestionWrapperAdapter = null;
        }

        if (mAnswerAdpater != null) {
            mAnswerAdpater.onDestroy();
            mAnswerAdpater = null;
            mAnswerWrapperAdapter = null;
        }

    }
}
