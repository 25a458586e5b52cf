/*
 * Offers two feedback links, error correction and course evaluation, for the item the host
 * activity passed in. Each link formats a URL from the FeedBackBean's fields, opens it in
 * WebViewActivity, and finishes the host activity. The type argument, CWS or EXAM, decides whether
 * the evaluation link is shown: EXAM hides it and its divider.
 */
package cn.com.telnevan.i.fragment.my_study.child;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.WebViewActivity;
import cn.com.telnevan.i.base.BaseBackFragment;
import cn.com.telnevan.i.bean.FeedBackBean;
import cn.com.telnevan.i.utils.IntentKey;
import cn.com.telnevan.i.utils.Urls;

/**
 * 反馈
 *
 */
public class StudyFeedbackFragment extends BaseBackFragment {

    //课件
    public static int CWS = 0;
    //考试
    public static int EXAM = 1;
    /**
     * These views are set by ButterKnife.bind in onCreateView and set back to null by unbind in
     * onDestroyView.
     */
    @BindView(R.id.text_error_recovery)
    public TextView text_error_recovery;
    @BindView(R.id.text_evaluate)
    public TextView text_evaluate;
    @BindView(R.id.divider_evaluate)
    public View divider_evaluate;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    private Unbinder unbinder;
    private int topidId = 66;
    private FeedBackBean feedBackBean;

    /**
     * The type is stored under IntentKey.STUDY_FEEDBACK_TYPE; initView compares it with EXAM, so
     * any other value, CWS included, keeps the evaluation link visible.
     */
    public static StudyFeedbackFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(IntentKey.STUDY_FEEDBACK_TYPE, type);
        StudyFeedbackFragment fragment = new StudyFeedbackFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_study_feedback, container, false);
        unbinder = ButterKnife.bind(this, view);
        // initView must run before initEvent, since it loads feedBackBean, which both click
        // handlers read.
        initView();
        initEvent();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void initView() {
        initToolbarNav(toolbar, "反馈");
        if (getArguments().getInt(IntentKey.STUDY_FEEDBACK_TYPE) == EXAM) {
            text_evaluate.setVisibility(View.GONE);
            divider_evaluate.setVisibility(View.GONE);
        }
        // Read from the host activity's intent extra "courseware"; both links format their URLs
        // from this bean's fields.
        feedBackBean = (FeedBackBean) getActivity().getIntent().getSerializableExtra("courseware");
    }

    private void initEvent() {
        //我要纠错
        text_error_recovery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                // The seven fields are passed in a fixed order that must match the placeholders in
                // Urls.URL_FEEDBACK_ERROR.
                String url = String.format(Urls.URL_FEEDBACK_ERROR,feedBackBean.coursewareId,feedBackBean.accountId,feedBackBean.coursewareName,feedBackBean.source,feedBackBean.appName,feedBackBean.appVersion,feedBackBean.phoneModel);
                intent.putExtra("url", url);
                intent.putExtra("title", "我要纠错");
                startActivity(intent);
                // The host activity is finished once the web page opens, so back does not return
                // to this screen.
                getActivity().finish();
            }
        });
        //我要评课
        text_evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                // Uses the same argument order as the error-correction link, so
                // Urls.URL_FEEDBACK_EVALUATION must take its placeholders in that same order.
                String url = String.format(Urls.URL_FEEDBACK_EVALUATION,feedBackBean.coursewareId,feedBackBean.accountId,feedBackBean.coursewareName,feedBackBean.source,feedBackBean.appName,feedBackBean.appVersion,feedBackBean.phoneModel);
                intent.putExtra("url", url);
                intent.putExtra("title", "我要评课");
                startActivity(intent);
                getActivity().finish();
            }
        });

    }


}
