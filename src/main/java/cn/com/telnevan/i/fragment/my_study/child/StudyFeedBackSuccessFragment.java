/*
 * Shows the feedback-success screen with a toolbar titled "反馈成功". Its back callback finishes the
 * whole host activity rather than just leaving this fragment.
 */
package cn.com.telnevan.i.fragment.my_study.child;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.base.BaseBackFragment;
import cn.com.telnevan.i.listener.OnBackListener;

/**
 * 反馈成功
 *
 */
public class StudyFeedBackSuccessFragment extends BaseBackFragment {

    /**
     * Takes no arguments, because the screen shows only fixed content.
     */
    public static StudyFeedBackSuccessFragment newInstance() {
        StudyFeedBackSuccessFragment fragment = new StudyFeedBackSuccessFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_study_feedback_success, container, false);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        initToolbarNav(toolbar, "反馈成功");
        setBackCallback(new OnBackListener() {
            @Override
            public void onBackListener() {
                getActivity().finish();
            }
        });
        return view;
    }

}
