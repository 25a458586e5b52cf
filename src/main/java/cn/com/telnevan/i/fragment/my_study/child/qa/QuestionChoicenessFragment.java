/*
 * Reuses the question-entry screen of QuestionBaseFragment to submit text that marks a question as
 * a recommended answer, with the attachment controls hidden. The question id travels in the
 * arguments from newInstance into onCreateView. submitData hands the text to the presenter's
 * onChoiceness. When submitQuestionResult runs, the fragment pops itself and asks any
 * QuestionDetailFragment on the stack to reload.
 */
package cn.com.telnevan.i.fragment.my_study.child.qa;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.telnevan.i.activity.qa.AddQuestionActivity;
import cn.com.telnevan.i.bean.my_study.qa.Accessory;

public class QuestionChoicenessFragment extends QuestionBaseFragment {
    public static QuestionChoicenessFragment newInstance(String questionId) {
        Bundle args = new Bundle();
        args.putString(AddQuestionActivity.KEY_QUESTIONID, questionId);

        QuestionChoicenessFragment fragment = new QuestionChoicenessFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The id is read before super.onCreateView builds the view; getArguments() is null for an
        // instance not made through newInstance, and this line would then throw.
        questionId = getArguments().getString(AddQuestionActivity.KEY_QUESTIONID);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Attachments are hidden here, which fits uploadingSuccess being left empty.
        hiddenAddAccessory();
        return view;
    }

    @Override
    public void uploadingSuccess(Accessory filePath) {

    }

    @Override
    public void submitQuestionResult() {
        // The fragment goes back first, then refreshes the detail screen; passing null to
        // onRefresh keeps that screen's current question id.
        _mActivity.onBackPressed();
        QuestionDetailFragment fragment = findFragment(QuestionDetailFragment.class);
        if (fragment != null) {
            fragment.onRefresh(null);
        }
    }

    @Override
    protected void onQATextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    protected void submitData(String data) {
        // The entered text and this screen's question id are the two values sent to the presenter.
        mPresenter.onChoiceness(data, questionId);
    }
}
