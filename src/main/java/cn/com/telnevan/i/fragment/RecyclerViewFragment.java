/*
 * Tab page holding a single vertical list whose adapter the caller supplies. The adapter is set on
 * the list each time the view is created and the bound view is released when it is destroyed.
 */
package cn.com.telnevan.i.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.base.BaseFragment;

/**
 * 只有一个列表的标签页，列表的适配器由调用方给出（如课程详情的教师页）
 */
public class RecyclerViewFragment extends BaseFragment {
    @BindView(R.id.recyclerview)
    public RecyclerView recyclerView;
    private Unbinder unbinder;

    /**
     * Set only by newInstance and held in a field, not in arguments; a fragment built any other
     * way gets a null adapter and an empty list.
     */
    private RecyclerView.Adapter adapter;

    public static RecyclerViewFragment newInstance(RecyclerView.Adapter adapter) {
        RecyclerViewFragment fragment = new RecyclerViewFragment();
        fragment.adapter = adapter;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_recyclerview, container, false);
        unbinder = ButterKnife.bind(this, view);
        // A new linear layout manager is set on each view creation, because a fresh RecyclerView
        // comes with each inflated view.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound list field so the fragment does not keep the destroyed view alive.
        unbinder.unbind();
    }
}
