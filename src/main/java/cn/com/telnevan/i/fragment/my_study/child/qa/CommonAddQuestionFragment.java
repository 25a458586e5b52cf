/*
 * Lets a user write a new question for a class Q&A room while showing similar existing questions
 * as they type. It builds on QuestionBaseFragment, which supplies layout_parent, mToolbar,
 * editText, imagesAdapter, videoPath, voicePath, roomId and mPresenter. Typing two or more
 * characters asks the presenter for matches, and the presenter hands them back through
 * onLoadQuestionsDataResult. On submit, a question with an attachment is uploaded first and then
 * sent from uploadingSuccess; one without an attachment is sent at once. submitQuestionResult then
 * closes the host activity with RESULT_OK.
 */
package cn.com.telnevan.i.fragment.my_study.child.qa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.com.telnevan.i.activity.qa.AddQuestionActivity;
import cn.com.telnevan.i.activity.qa.QuestionAnswerActivity;
import cn.com.telnevan.i.adapter.my_study.SimilarityQuestionListAdapter;
import cn.com.telnevan.i.bean.my_study.qa.Accessory;
import cn.com.telnevan.i.bean.my_study.qa.Question;
import cn.com.telnevan.i.contract.QuestionAnswerContract;
import cn.com.telnevan.i.listener.OnItemClickListener;
import cn.com.telnevan.i.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CommonAddQuestionFragment extends QuestionBaseFragment implements QuestionAnswerContract.CommonQuestionView {
    private LoadMoreRecyclerView mRecyclerView;
    private SimilarityQuestionListAdapter mAdapter;

    /**
     * All arguments go under AddQuestionActivity's key constants, so any code that reads them must
     * use the same constants; qa_id is stored under KEY_CLASS_ID.
     */
    public static CommonAddQuestionFragment newInstance(String qa_id, boolean is_admin, boolean is_teacher, String audio_record_path, String video_record_path) {

        Bundle args = new Bundle();
        args.putString(AddQuestionActivity.KEY_CLASS_ID, qa_id);
        args.putBoolean(AddQuestionActivity.KEY_ADMIN, is_admin);
        args.putBoolean(AddQuestionActivity.KEY_ISTEACHER, is_teacher);
        args.putString(AddQuestionActivity.KEY_VOICE_RECORD_PATH, audio_record_path);
        args.putString(AddQuestionActivity.KEY_VIDEO_RECORD_PATH, video_record_path);
        CommonAddQuestionFragment fragment = new CommonAddQuestionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View viewParent = super.onCreateView(inflater, container, savedInstanceState);
        mRecyclerView = new LoadMoreRecyclerView(getContext());
        // The suggestion list goes after whatever the base view already holds in layout_parent, at
        // full width and with its height wrapped to its content.
        layout_parent.addView(mRecyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // init uses mRecyclerView, so it must run after the list view is created and attached.
        init();
        return viewParent;
    }

    private void init() {
        mToolbar.setTitle("我要提问");
        mRecyclerView.setLinearLayoutManager(true);
        mAdapter = new SimilarityQuestionListAdapter(getContext());
        mRecyclerView.setAdapter(mAdapter);
        // Tapping a suggestion opens it with request code 21. The room id comes from this
        // fragment's roomId rather than from the question, and the cast assumes every adapter item
        // is a Question.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, RecyclerView.ViewHolder vh) {

                Intent i = new Intent(getActivity(), QuestionAnswerActivity.class);
                Question question = (Question) mAdapter.getItemData(position);
                i.putExtra(AddQuestionActivity.KEY_QUESTIONID, question.id);
                i.putExtra(AddQuestionActivity.KEY_ADMIN, question.isAdmin);
                i.putExtra(AddQuestionActivity.KEY_ISTEACHER, question.isTeacher);
                i.putExtra(AddQuestionActivity.KEY_CLASS_ID, roomId);
                i.putExtra("qa_type", question.type);

                startActivityForResult(i, 21);

            }
        });

    }


    @Override
    protected void onQATextChanged(CharSequence s, int start, int before, int count) {
        // Lookups start only at two or more characters, and every later change sends a new query.
        // A single character or a cleared field leaves the previous suggestions on screen.
        if (s.length() > 1) {
            selectQuestionData(s.toString());
        }
    }

    private void selectQuestionData(String content) {

        mPresenter.onLoadQuestionsList(content);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mAdapter is only created in onCreateView, so it can still be null here.
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
    }

    @Override
    public void submitQuestionResult() {
        // If the fragment is detached when the callback arrives, getActivity() is null and the
        // result is dropped.
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public void onLoadQuestionsDataResult(List<Question> list) {
        // Each result replaces the whole suggestion list.
        mAdapter.setData(list);
    }

    @Override
    protected void submitData(String text) {
        // Only one attachment is uploaded, chosen in priority order: first image, then video, then
        // voice. For example, with two images and a voice recording, only image item 0 is sent.
        String path;
        if (imagesAdapter.getDatas().size() > 0) {
            path = imagesAdapter.getItemData(0);
        } else if (!TextUtils.isEmpty(videoPath)) {
            path = videoPath;
        } else if (!TextUtils.isEmpty(voicePath)) {
            path = voicePath;
        } else {
            // With nothing to attach, the same text fills both of the presenter's text arguments
            // and the file list is null.
            mPresenter.submitQuestion(roomId, text, text, null);
            return;
        }
        List<String> paths = new ArrayList<>();
        paths.add(path);
        // Submission continues in uploadingSuccess once the presenter reports the upload.
        mPresenter.uploadingQuestionAccessory(paths);
    }

    @Override
    public void uploadingSuccess(Accessory accessory) {
        // Reads and trims editText again instead of using the string given to submitData, so text
        // edited during the upload is what gets submitted.
        mPresenter.submitQuestion(roomId,
                editText.getText().toString().trim(), editText.getText().toString().trim(),
                accessory.getFiles());
    }
}
