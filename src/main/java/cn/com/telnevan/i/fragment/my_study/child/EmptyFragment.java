/*
 * Fills a page slot with a centred placeholder label built in code, so the page needs no layout
 * file, binding or unbind step.
 */
package cn.com.telnevan.i.fragment.my_study.child;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.telnevan.i.base.BaseFragment;

/**
 * 班级里不认识的插件，显示空页面
 */
public class EmptyFragment extends BaseFragment {

    public static EmptyFragment newInstance() {
        return new EmptyFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The TextView itself is returned as the root view, so nothing is inflated into the
        // container.
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setText("暂无内容");
        return view;
    }
}
