/*
 * Screen for adding a follow-up to an existing question, built on a shared question-entry base
 * fragment. newInstance packs the room id, role flags, recording paths and question id into
 * arguments. onCreateView adds a caption and an info block to the base layout and asks the
 * presenter for the original question, whose result fills that block. On submit, text with no
 * attachment goes straight to submitQuestion, while an attachment is uploaded first and
 * uploadingSuccess then submits the text with the returned files; submitQuestionResult closes the
 * host activity with RESULT_OK.
 */
package cn.com.telnevan.i.fragment.my_study.child.qa;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.qa.AddQuestionActivity;
import cn.com.telnevan.i.bean.my_study.qa.Accessory;
import cn.com.telnevan.i.bean.my_study.qa.CommonQuestion;
import cn.com.telnevan.i.contract.QuestionAnswerContract;
import cn.com.telnevan.i.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 追加提问
 */
public class SuperadditionQuestionFragment extends QuestionBaseFragment implements QuestionAnswerContract.SuperadditionQuestionView{

    /**
     * title, answer_id and question_time are found in onCreateView and written only in
     * onLoadQuestionDataResult, so they are null until the view is created.
     */
    private TextView title;
    private TextView answer_id;
    private TextView question_time;

    /**
     * The recording paths and questionId may be null; Bundle stores a null String as given.
     */
    public static SuperadditionQuestionFragment newInstance(String roomId,boolean admin,boolean isTeacher,String audio_record_path,String video_record_path,String questionId){
        Bundle bundle = new Bundle();
        bundle.putString(AddQuestionActivity.KEY_CLASS_ID,roomId);
        bundle.putBoolean(AddQuestionActivity.KEY_ADMIN,admin);
        bundle.putBoolean(AddQuestionActivity.KEY_ISTEACHER,isTeacher);
        bundle.putString(AddQuestionActivity.KEY_VOICE_RECORD_PATH,audio_record_path);
        bundle.putString(AddQuestionActivity.KEY_VIDEO_RECORD_PATH, video_record_path);
        bundle.putString(AddQuestionActivity.KEY_QUESTIONID,questionId);
        SuperadditionQuestionFragment superadditionQuestionFragment = new SuperadditionQuestionFragment();
        superadditionQuestionFragment.setArguments(bundle);
        return superadditionQuestionFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View viewParent =super.onCreateView(inflater,container,savedInstanceState);
        mToolbar.setTitle("追加提问");
        TextView textView = new TextView(getContext());
        textView.setText("原问题描述");
        textView.setGravity(Gravity.CENTER);
        textView.setPadding((int) getResources().getDimension(R.dimen.padding_10_dp),
                (int) getResources().getDimension(R.dimen.padding_5_dp),
                (int) getResources().getDimension(R.dimen.padding_5_dp),
                (int) getResources().getDimension(R.dimen.padding_5_dp));
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the caption spans the width; adding it
        // before the inflated block keeps it above that block in layout_parent.
        layout_parent.addView(textView, new LinearLayout.LayoutParams(-1,-2));
        // attachToRoot is false so layout_parent only supplies layout params here; the next line
        // does the actual add, and passing true would add the view twice.
        View view = inflater.inflate(R.layout.layout_superaddadd_question_info,layout_parent,false);
        layout_parent.addView(view);
        title = (TextView) view.findViewById(R.id.text_view_question_content);
        answer_id = (TextView) view.findViewById(R.id.text_view_question_user);
        question_time = (TextView) view.findViewById(R.id.text_view_question_answer_time);
        // The load starts only after the three text views are looked up, because the result
        // callback writes to them.
        mPresenter.onLoadQuestionData(questionId);
        return viewParent;
    }

    @Override
    protected void onQATextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    protected void submitData(String text) {
        String path = null;
        // Only one attachment is sent: the first image wins over a video, and a video over a voice
        // recording; with several images, only index 0 is uploaded.
        if(imagesAdapter.getDatas().size() > 0){
            path = (String) imagesAdapter.getItemData(0);
        }else if(!TextUtils.isEmpty(videoPath)){
            path = videoPath;
        }else if(!TextUtils.isEmpty(voicePath)){
            path = voicePath;
        }
        if(path == null){
            mPresenter.submitQuestion(roomId,
                    text,
                    null,null
            );
        }else{
            // The upload goes through the presenter; the question itself is submitted later from
            // uploadingSuccess, not here.
            List<String> paths = new ArrayList<>();
            paths.add(path);
            mPresenter.uploadingQuestionAccessory(paths);
        }
    }

    @Override
    public void uploadingSuccess(Accessory accessory) {
        // The text is read again from editText and trimmed, not taken from submitData's argument,
        // so any edit made while the upload runs is what gets sent.
        mPresenter.submitQuestion(roomId,
                editText.getText().toString().trim(),
                null,accessory.getFiles()
        );
    }

    @Override
    public void submitQuestionResult() {
        getActivity().setResult(getActivity().RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void onLoadQuestionDataResult(CommonQuestion commonQuestion) {
        question_time.setText(commonQuestion.Data.CreateTime);
        answer_id.setText(commonQuestion.Data.ownerUserid);
        if(commonQuestion.Data.IsClassic){
            // The src value is not a URL: the ImageGetter below parses it with Integer.parseInt as
            // a resource id, so it must stay a plain decimal number.
            String html = "<img src='2131624063'/>";
            /**
             *  ImageGetter imageGetter 下载图片或加载本地资源
             *  TagHandler tagHandler 本地不能识别的标签处理
             */
            Spanned reslut = Html.fromHtml(html, new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    /**
                     * 加载本地图片
                     */
                    int id=Integer.parseInt(source);
                    Drawable drawable = getContext().getResources().getDrawable(id);
                    // A drawable with unset bounds has zero size and would not show in the span;
                    // here the icon becomes a 20 dp square, converted to pixels by DensityUtils.
                    drawable.setBounds(0, 0,DensityUtils.dp2px(20), DensityUtils.dp2px(20));
                    return drawable;
                }
            }, null);

            title.setText(reslut);
            // The title follows the icon after one space, so a classic question reads as icon,
            // space, title text.
            title.append(" "+commonQuestion.Data.QuestionTitle);
        }else{
            title.setText(commonQuestion.Data.QuestionTitle);
        }
    }
}
