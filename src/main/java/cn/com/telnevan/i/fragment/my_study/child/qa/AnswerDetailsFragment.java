/*
 * Shows one answer to a question, with the replies posted under it, and lets the user recommend
 * the answer, delete it, or reply. The Answer and Question are passed in the fragment arguments
 * and read in onCreate. onCreateView shows toolbar actions according to the question's
 * isAdmin/isTeacher flags and the answer's IsMySelf and IsGoodAnswer flags. It also adds an
 * AnswerTitleView header and wraps a ReplyAdpater in a HeaderAndFooterWrapperAdapter with a
 * LoadMoreView footer. Each onResume and each pull-to-refresh calls initReply, and the results
 * come back through the AnswerDetailsContract.View callbacks, which fill the list, the footer
 * state and the reply count.
 */
package cn.com.telnevan.i.fragment.my_study.child.qa;

import android.content.Intent;
import android.content.res.Configuration;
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
import cn.com.telnevan.i.adapter.my_study.ReplyAdpater;
import cn.com.telnevan.i.adapter.recycle.HeaderAndFooterWrapperAdapter;
import cn.com.telnevan.i.base.BaseApplication;
import cn.com.telnevan.i.base.BaseBackFragment;
import cn.com.telnevan.i.bean.my_account.Userinfo;
import cn.com.telnevan.i.bean.my_study.qa.Answer;
import cn.com.telnevan.i.bean.my_study.qa.AttachedFile;
import cn.com.telnevan.i.bean.my_study.qa.Question;
import cn.com.telnevan.i.bean.my_study.qa.Reply;
import cn.com.telnevan.i.contract.AnswerDetailsContract;
import cn.com.telnevan.i.document.DocumentBean;
import cn.com.telnevan.i.document.PreviewActivity;
import cn.com.telnevan.i.fragment.AnswerReplyContentFragment;
import cn.com.telnevan.i.listener.OnItemClickListener;
import cn.com.telnevan.i.listener.OnItemLongClickListener;
import cn.com.telnevan.i.presenter.my_study.qa.AnswerDetailsPresenter;
import cn.com.telnevan.i.utils.DialogUtils;
import cn.com.telnevan.i.view.JudgeSlideScrollView;
import cn.com.telnevan.i.view.LoadMoreRecyclerView;
import cn.com.telnevan.i.view.LoadMoreView;
import cn.com.telnevan.i.view.MenuTextView;
import cn.com.telnevan.i.view.my_study.qa.AnswerTitleView;
import cn.com.telnevan.i.view.my_study.qa.QuestionTitleView;

import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;

import java.util.List;

/**
 * 问题回复内容页面
 */
public class AnswerDetailsFragment extends BaseBackFragment implements AnswerDetailsContract.View, QuestionTitleView.QuestionTitleViewCallback {
    /**
     * Toolbar title, applied in onCreateView.
     */
    public static final String TOOLBAR_TITLE = "查看回答";
    /**
     * Reply list adapter; it is released and set to null in onDestroyView, which is why
     * initReplyResult checks it for null.
     */
    private ReplyAdpater mReplyAdpater;
    private HeaderAndFooterWrapperAdapter mWrapperAdapter;
    /**
     * Footer under the reply list that shows the loading, end or empty state.
     */
    private LoadMoreView mFoot;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.scroll_view_question_view)
    public JudgeSlideScrollView scroll_view_question_view;
    @BindView(R.id.recycle_view_common_question)
    public LoadMoreRecyclerView recycle_view_common_question;
    @BindView(R.id.view_question_title_layout)
    public LinearLayout view_question_add_item;
    @BindView(R.id.answer)
    public TextView answer;
    @BindView(R.id.answer_icon)
    public TextView answer_icon;
    @BindView(R.id.layout_bottom)
    public LinearLayout layout_bottom;
    @BindView(R.id.swipeLayout)
    public SwipeRefreshLayout swipeLayout;
    private Unbinder unbinder;
    /**
     * Header view that shows the question and this answer; it is built in onCreateView.
     */
    private AnswerTitleView mTitleView;
    /**
     * Assigned only through setPresenter; every action in this fragment goes through it.
     */
    private AnswerDetailsContract.Presenter mPresenter;
    private Answer answerData;
    private Question mQuestion;

    /**
     * The keys "Answer" and "quesiton" must match those read in onCreate exactly, or both objects
     * come back null.
     */
    public static AnswerDetailsFragment newInstance(Answer answerData, Question mQuestion) {

        Bundle args = new Bundle();
        args.putSerializable("Answer", answerData);
        args.putSerializable("quesiton", mQuestion);
        AnswerDetailsFragment fragment = new AnswerDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built with newInstance, because getArguments is used without a
        // null check.
        answerData = (Answer) getArguments().getSerializable("Answer");
        mQuestion = (Question) getArguments().getSerializable("quesiton");
        // The presenter receives this view; the fragment keeps mPresenter only from setPresenter.
        new AnswerDetailsPresenter(this);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Sets the header's picture count per line: 4 in portrait, and 7 for any other
        // orientation, including landscape and undefined.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
           mTitleView.mLinesPictureCount = 4;
        } else {
            mTitleView.mLinesPictureCount = 7;
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question_answer_info, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The bottom input bar is not used on this page.
        layout_bottom.setVisibility(View.GONE);
        initToolbarNav(toolbar);
        toolbar.inflateMenu(R.menu.menu_view_answer);
        toolbar.setTitle(TOOLBAR_TITLE);
        // The recommend action appears only for an admin or teacher, and only while the answer is
        // not already a good answer. For example, a teacher opening an answer with IsGoodAnswer
        // true sees no recommend icon.
        if ((mQuestion.isAdmin || mQuestion.isTeacher) && !answerData.IsGoodAnswer) {
            toolbar.getMenu().findItem(R.id.menu_recommend).setVisible(true);
            MenuTextView menu_recommend = (MenuTextView) toolbar.getMenu().findItem(R.id.menu_recommend).getActionView();
            menu_recommend.setMenuTextView(getString(R.string.icon_recommend), new MenuTextView.MenuTextViewListener() {
                @Override
                public void onClickAnim(View v) {
                    mPresenter.setToGoodAnswer();
                }
            });
        }
        // The edit action opens AnswerReplyFragment with null reply target fields; the item itself
        // is hidden again at the end of this method.
        MenuTextView mMenuTextView = (MenuTextView) toolbar.getMenu().findItem(R.id.menu_edit).getActionView();
        mMenuTextView.setMenuTextView(getString(R.string.icon_edit), new MenuTextView.MenuTextViewListener() {
            @Override
            public void onClickAnim(View v) {
                start(AnswerReplyFragment.newInstance(answerData.id, null, null));
            }
        });
        swipeLayout.setColorSchemeResources(R.color.primary);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is cleared straight away instead of waiting for data; the footer
                // shows the load state instead.
                initReply();
                swipeLayout.setRefreshing(false);
            }
        });
        // The delete action is offered only on the user's own answer, and only after the user
        // confirms in a dialog.
        if (answerData.IsMySelf) {
            toolbar.getMenu().findItem(R.id.menu_delete).setVisible(true);
            MenuTextView icon_delete = (MenuTextView) toolbar.getMenu().findItem(R.id.menu_delete).getActionView();
            icon_delete.setMenuTextView(getString(R.string.icon_delete), new MenuTextView.MenuTextViewListener() {
                @Override
                public void onClickAnim(View v) {
                    DialogUtils.showDialog(getFragmentManager(), getString(R.string.delete), getString(R.string.delete_content_question), null, null, new DialogUtils.DialogListener() {
                        @Override
                        public void onPositiveActionClicked(SimpleDialog.Builder builder) {
                            // Passes the question id, not the answer id; on success
                            // deleteAnswerResult pops this page.
                            mPresenter.deleteAnswer(mQuestion.id);
                        }

                        @Override
                        public void onNegativeActionClicked() {
                        }
                    });
                }
            });
        }
        // The header fills view_question_add_item and calls back into this fragment as
        // QuestionTitleViewCallback, for example through onDownLoadFile.
        mTitleView = new AnswerTitleView(getContext(), view_question_add_item, answerData, mQuestion, this);
        answer_icon.setTextColor(getResources().getColor(R.color.primary));
        // The reply icon is a glyph string drawn with the bundled icon font, so the typeface must
        // be set for the text to appear as an icon.
        answer_icon.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "iconfont/iconfont.ttf"));
        answer_icon.setText(getString(R.string.icon_reply));
        answer.setTextColor(getResources().getColor(R.color.primary));
        recycle_view_common_question.setLinearLayoutManager(true);
        mReplyAdpater = new ReplyAdpater(getContext());
        mWrapperAdapter = new HeaderAndFooterWrapperAdapter(mReplyAdpater);
        mFoot = new LoadMoreView(getContext());
        // Text the footer shows when setLoadEmpty is called.
        mFoot.setLoadEmptyContent("暂无回复");
        //自定义layout
        mWrapperAdapter.setFooterView(mFoot);
        recycle_view_common_question.setAdapter(mWrapperAdapter);
        mReplyAdpater.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View itemView, RecyclerView.ViewHolder viewHolder) {
                // Tapping a reply opens that reply's own content page.
                Reply mReply=mReplyAdpater.getItemData(position);
                start(AnswerReplyContentFragment.newInstance(mReply));
            }
        });
        mReplyAdpater.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(int position, View itemView, RecyclerView.ViewHolder viewHolder) {
                // Long-press menu: index 0 replies to that reply's author, and index 1 deletes the
                // reply.
                SimpleDialog.Builder builder = new SimpleDialog.Builder() {
                    @Override
                    public void onPositiveActionClicked(DialogFragment fragment) {
                        super.onPositiveActionClicked(fragment);
                        // getSelectedIndex returns the checked index of single choice items.
                        switch (getSelectedIndex()) {
                            case 0:
                                // Passes the reply's account id and alias so the new reply is
                                // addressed to that author under this answer.
                                start(AnswerReplyFragment.newInstance(answerData.id, mReplyAdpater.getItemData(position).replyAccountId, mReplyAdpater.getItemData(position).creatorAlias));
                                break;
                            case 1:
                                mPresenter.onDeleteReply(mReplyAdpater.getItemData(position).id);
                                break;
                        }
                    }

                    @Override
                    public void onNegativeActionClicked(DialogFragment fragment) {
                        super.onNegativeActionClicked(fragment);

                    }
                };
                // Delete is offered only when the reply's creatorId equals the logged-in user's
                // id; the stored user data is cast to Userinfo. With someone else's reply only
                // "回复" is listed, so index 1 cannot be chosen.
                if (mReplyAdpater.getItemData(position).creatorId.equals(((Userinfo) BaseApplication.getInstance().getUserData()).id)) {
                    // Index 0 is preselected, so pressing OK without changing the selection starts
                    // a reply.
                    builder = builder.items(new String[]{"回复", "删除"}, 0);
                } else {
                    builder = builder.items(new String[]{"回复"}, 0);
                }
                builder.title("请选择")
                        .positiveAction(getString(R.string.str_ok))
                        .negativeAction(getString(R.string.str_cancel));
                DialogFragment fragment = DialogFragment.newInstance(builder);
                fragment.show(getFragmentManager(), null);
            }
        });
        // Hides the tab strip, the edit action and the reply list; in this code nothing makes the
        // list visible again.
        view.findViewById(R.id.layout_tab).setVisibility(View.GONE);
        toolbar.getMenu().findItem(R.id.menu_edit).setVisible(false);
        recycle_view_common_question.setVisibility(View.GONE);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the page resumes, including on return from the reply page.
        initReply();
    }



    @Override
    public void initReplyResult(List<Reply> mAllData) {
        if (mReplyAdpater != null) {
            mReplyAdpater.setData(mAllData);
        }
        if (mFoot != null) {
            mFoot.setLoadEnd();
        }

    }

    @Override
    public void addReplyData(List<Reply> mAllData) {
        // Appends the given replies after the ones already listed.
        mReplyAdpater.addAll(mAllData);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void closeLoading() {

    }

    @Override
    public void onDownLoadFile(AttachedFile attachedFile) {
        DocumentBean mDocument = new DocumentBean();
        mDocument.Url = attachedFile.Path;
        mDocument.Name = attachedFile.Title;
        mDocument.FileSizeName = attachedFile.getSize();
        mDocument.Id = attachedFile.Id;
        Intent mIntent = new Intent(getContext(), PreviewActivity.class);
        mIntent.putExtra("data", mDocument);
        startActivity(mIntent);

    }

    @Override
    public void onRefresh(String QaDetailsJson) {

    }

    @Override
    public void onLoadReplyAll() {
        // All replies are loaded, so the footer switches to its end state.
        if (mFoot != null) {
            mFoot.setLoadEnd();
        }
    }

    @Override
    public void onLoadReplyEmpty() {
        // There are no replies, so the footer shows its empty text.
        if (mFoot != null) {
            mFoot.setLoadEmpty();
        }
    }

    @Override
    public void refreshReplyCountResult(String ReplyCount) {
        // A ReplyCount of "3" gives "回复 ( 3 )".
        answer.setText("回复" + " ( " + ReplyCount + " )");
    }

    @Override
    public String getAnswerId() {
        // Returns AnswerId, while the reply and edit screens are given answerData.id.
        return answerData.AnswerId;
    }

    @Override
    public void deleteAnswerResult() {
        // Pops back first, then asks QuestionDetailFragment, if it is still in the stack, to
        // reload with null JSON.
        _mActivity.onBackPressed();
        QuestionDetailFragment fragment = findFragment(QuestionDetailFragment.class);
        if (fragment != null) {
            fragment.onRefresh(null);
        }
    }


    @Override
    public void setPresenter(AnswerDetailsContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void onDestroyView() {
        // unbind sets every bound view field to null, so later code here sees those fields as
        // null. The presenter and adapter are released after that, and the adapter is set to null
        // so that late callbacks skip it.
        super.onDestroyView();
        unbinder.unbind();
        if (view_question_add_item != null) {
            view_question_add_item.removeAllViews();
        }
        if (mTitleView != null) {
            mTitleView.onDestroy();
        }
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        if (mReplyAdpater != null) {
            mReplyAdpater.onDestroy();
            mReplyAdpater = null;
        }

    }

    @Override
    public void initReply() {
        mPresenter.start();
        mReplyAdpater.clear();
        if (mFoot != null) {
            mFoot.setLoadEmpty();
        }
    }
}
