/*
 * Answer composer built on QuestionBaseFragment. onCreateView sets the text and image limits
 * before the base view is built. submitData then chooses one path: upload the picked images,
 * upload a single video or voice file, or submit plain text. uploadingSuccess stores the returned
 * file names and submits the answer with them. A successful submit sets RESULT_OK on the host
 * activity and finishes it.
 */
package cn.com.telnevan.i.fragment.my_study.child.qa;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.telnevan.i.activity.qa.AddQuestionActivity;
import cn.com.telnevan.i.bean.my_study.qa.Accessory;

import java.util.ArrayList;
import java.util.List;

/**
 * 回答
 */
public class AnswerFragment extends QuestionBaseFragment {

    /**
     * The arguments are stored under AddQuestionActivity's key constants.
     */
    public static AnswerFragment newInstance(String roomId, boolean isAdmin, boolean isTeacher, String audio_record_path
            , String video_record_path, String questionId, int usertype) {

        Bundle args = new Bundle();
        args.putString(AddQuestionActivity.KEY_CLASS_ID, roomId);
        args.putBoolean(AddQuestionActivity.KEY_ADMIN, isAdmin);
        args.putBoolean(AddQuestionActivity.KEY_ISTEACHER, isTeacher);
        args.putString(AddQuestionActivity.KEY_VOICE_RECORD_PATH, audio_record_path);
        args.putString(AddQuestionActivity.KEY_VIDEO_RECORD_PATH, video_record_path);
        args.putString(AddQuestionActivity.KEY_QUESTIONID, questionId);
        args.putInt(AddQuestionActivity.KEY_USERTYPE, usertype);
        AnswerFragment fragment = new AnswerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The limits are assigned before super.onCreateView builds the view.
        maxNum = 1000;
        if (userType != 3) {
            imagesNum = 1;//userType 不为 3 时只能上传一张图片
        }
        tempFileNameList = new ArrayList<>();
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mToolbar.setTitle("我来回答");
        return view;
    }

    @Override
    protected void onQATextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    protected void submitData(String tempContent) {
        // Images take priority over any recording. Without images, a video path wins over a voice
        // path; with both set, only the video is uploaded.
        if (imagesAdapter.getDatas().size() > 0) {
            mPresenter.uploadingAnswerAccessory(imagesAdapter.getDatas());
        } else {
            List<String> pathList = new ArrayList<>();
            String path = "";

            if (!TextUtils.isEmpty(videoPath)) {
                path = videoPath;
            } else if (!TextUtils.isEmpty(voicePath)){
                path = voicePath;
            } else {
                // With no attachment, the text is sent directly with a null file list.
                mPresenter.submitAnswer(questionId, tempContent, null, null);
                return;
            }

            pathList.add(path);
            mPresenter.uploadingAnswerAccessory(pathList);
        }
    }

    @Override
    public void uploadingSuccess(Accessory data) {
        // The answer goes out only when the returned name count matches the number of picked
        // images: with 3 images and 3 names it is submitted, and with 2 names nothing is sent.
        // Without images, one returned upload is enough.
        tempFileNameList = data.getFiles();
        if (imagesAdapter.getDatas().size() > 0) {
            if (tempFileNameList.size() == imagesAdapter.getDatas().size()) {
                submitAnswer();
            }
        } else if (imagesAdapter.getDatas().size() == 0) {
            submitAnswer();
        }
    }

    /**
     * 提交答案
     */
    private void submitAnswer() {
        // The text is read again from editText and trimmed, rather than taken from the submitData
        // argument.
        mPresenter.submitAnswer(questionId, editText.getText().toString().trim(), null, tempFileNameList);
        tempFileNameList.clear();
    }

    @Override
    public void submitQuestionResult() {
        // Tells the starting activity that an answer was posted.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (imagesAdapter != null) {
            imagesAdapter.onDestroy();
        }
    }
}
