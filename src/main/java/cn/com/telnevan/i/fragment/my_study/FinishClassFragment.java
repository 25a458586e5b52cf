/*
 * Shows the finished-classes screen under a back-navigating toolbar, as the view half of a
 * presenter contract. The presenter loads the data and fills the recycler, then calls back through
 * showLoading, showEmpty, showError, showContent and openClassScore to change the status layout or
 * open a class's score page. View setup and the first load wait for onLazyInitView, and the
 * presenter must be set before initRecycle or start is called.
 */
package cn.com.telnevan.i.fragment.my_study;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.base.BaseBackFragment;
import cn.com.telnevan.i.contract.FinishClassContract;
import cn.com.telnevan.i.presenter.my_study.FinishClassPresenter;
import cn.com.telnevan.i.view.LoadMoreRecyclerView;
import cn.com.telnevan.i.view.MultiStatusLayout;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 已学课程
 */
public class FinishClassFragment extends BaseBackFragment implements FinishClassContract.View {
	private static final String TITLE = "已学课程";

	@BindView(R.id.toolbar)
	public Toolbar toolbar;
	@BindView(R.id.swipeLayout)
	public SwipeRefreshLayout swipeLayout;
	@BindView(R.id.recycler_finish_class)
	public LoadMoreRecyclerView recycler_finish_class;
	@BindView(R.id.multi_status_layout)
	public MultiStatusLayout multi_status_layout;

	private Unbinder unbinder;
	private FinishClassContract.Presenter mPresenter;

	public static SupportFragment newInstance() {
		return new FinishClassFragment();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The layout is inflated with no parent, so its root layout params are not taken from the
		// container.
		View view = inflater.inflate(R.layout.fragment_finish_class, null);
		unbinder = ButterKnife.bind(this, view);
		initToolbarNav(toolbar, TITLE);
		return view;
	}

	@Override
	public void onLazyInitView(@Nullable Bundle savedInstanceState) {
		// Runs after onCreateView, so the bound views are ready for initView.
		super.onLazyInitView(savedInstanceState);
		initView();
		onLoadData();
	}

	private void initView() {
		swipeLayout.setColorSchemeResources(R.color.primary);
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				onLoadData();
				// The spinner is hidden at once, because the status layout shows loading while the
				// presenter works.
				swipeLayout.setRefreshing(false);
			}
		});

		// the presenter hands itself back through setPresenter
		new FinishClassPresenter(this);
		// This relies on the constructor above having called setPresenter; otherwise mPresenter
		// would still be null here.
		mPresenter.initRecycle(getContext(), recycler_finish_class);
	}

	@Override
	public void setPresenter(FinishClassContract.Presenter presenter) {
		mPresenter = presenter;
	}

	@Override
	public void showLoading() {
		multi_status_layout.showLoading();
	}

	@Override
	public void closeLoading() {
		multi_status_layout.stopLoading();
	}

	@Override
	public void showEmpty() {
		multi_status_layout.showEmpty();
	}

	@Override
	public void showError() {
		multi_status_layout.showError();
	}

	@Override
	public void showContent() {
		multi_status_layout.showContent();
	}

	@Override
	public void openClassScore(int clazzId, String className) {
		// Pushes the score fragment on the fragment stack, so back returns to this list.
		start(FinishClassScoreFragment.newInstance(clazzId, className));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The presenter is released before the views are unbound, while the bound fields are still
		// set.
		mPresenter.onDestroy();
		unbinder.unbind();
	}

	private void onLoadData() {
		// Both the first load and every pull-to-refresh go through the presenter's start.
		mPresenter.start();
	}
}
