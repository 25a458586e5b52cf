/*
 * Reply composer built on QuestionBaseFragment. It reads the answer id and an optional target
 * account id and alias from its arguments, hides the attachment controls, and sends the typed text
 * through the presenter's onReply. After a successful submit it pops back and makes
 * AnswerDetailsFragment reload its replies.
 */
package cn.com.telnevan.i.fragment.my_study.child.qa;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.telnevan.i.bean.my_study.qa.Accessory;

/**
 * 回复/编辑 内容页面
 */
public class AnswerReplyFragment extends QuestionBaseFragment {
    private String answerId;
    private String replyAccountId;
    private String replyAccountAlias;

    /**
     * replyAccountId and replyAccountAlias may be null; the edit action in AnswerDetailsFragment
     * passes null for both.
     */
    public static AnswerReplyFragment newInstance(String answerId, String replyAccountId, String replyAccountAlias) {

        Bundle args = new Bundle();
        args.putString("answerId", answerId);
        args.putString("replyAccountId", replyAccountId);
        args.putString("replyAccountAlias", replyAccountAlias);
        AnswerReplyFragment fragment = new AnswerReplyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        answerId = getArguments().getString("answerId");
        replyAccountId = getArguments().getString("replyAccountId");
        replyAccountAlias = getArguments().getString("replyAccountAlias");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        hiddenAddAccessory();
        mToolbar.setTitle("回复");
        // Starts the form scrolled to the top.
        scrollView.scrollTo(0, 0);
        return view;
    }

    @Override
    protected void onQATextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    protected void submitData(String tempContent) {

        // Only text is sent; the three ids come from the arguments.
        mPresenter.onReply(answerId, replyAccountId, replyAccountAlias, tempContent);
    }

    @Override
    public void uploadingSuccess(Accessory uploadingEvent) {
    }

    @Override
    public void submitQuestionResult() {
        // Pops this page first, then reloads the replies on the details page if it is still in the
        // stack.
        _mActivity.onBackPressed();
        AnswerDetailsFragment mFragment = findFragment(AnswerDetailsFragment.class);
        if (mFragment != null) {
            mFragment.initReply();
        }
    }
}
