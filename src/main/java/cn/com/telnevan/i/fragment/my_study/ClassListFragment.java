/*
 * Lists the signed-in user's classes, fetched by one GET request into a load-more recycler view
 * with a footer, while a status layout switches between loading, empty and content views.
 * onCreateView must build the adapters before loadData, because the response handler fills
 * mAdapter and moves mFoot. Tapping an item either opens a web page or enters the class, and the
 * tapped item is kept in classData_Clicked so that a later IntoClassEvent can enter it. RxBus
 * events reload the list after login, on a switch to the study-center tab, and on resume after the
 * web page was opened.
 */
package cn.com.telnevan.i.fragment.my_study;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.MyClassActivity;
import cn.com.telnevan.i.activity.SubClassListActivity;
import cn.com.telnevan.i.activity.WebViewActivity;
import cn.com.telnevan.i.adapter.my_study.ClassAdapter;
import cn.com.telnevan.i.adapter.recycle.HeaderAndFooterWrapperAdapter;
import cn.com.telnevan.i.base.BaseFragment;
import cn.com.telnevan.i.bean.my_study.ClassData;
import cn.com.telnevan.i.bean.my_study.ClassList;
import cn.com.telnevan.i.event.IntoClassEvent;
import cn.com.telnevan.i.event.LoginEvent;
import cn.com.telnevan.i.event.MainPageTabChangeEvent;
import cn.com.telnevan.i.event.NetworkErrorEvent;
import cn.com.telnevan.i.listener.LoadMoreDataListener;
import cn.com.telnevan.i.listener.OnItemClickListener;
import cn.com.telnevan.i.okhttp.JsonCallback;
import cn.com.telnevan.i.utils.FlavorUtils;
import cn.com.telnevan.i.utils.RxBus;
import cn.com.telnevan.i.utils.ToastUtils;
import cn.com.telnevan.i.utils.Urls;
import cn.com.telnevan.i.view.LoadMoreRecyclerView;
import cn.com.telnevan.i.view.LoadMoreView;
import cn.com.telnevan.i.view.MultiStatusLayout;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

import okhttp3.Call;
import okhttp3.Response;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 我的课程
 */
public class ClassListFragment extends BaseFragment
	implements LoadMoreDataListener{

	/**
	 * Key shared by setRxSubscription and each NetworkErrorEvent this fragment posts, so that its
	 * own network errors reach its own status layout.
	 */
	public static final String RXBUS_EVENT_TYPE = "ClassListFragment";

	@BindView(R.id.refresh_my_class)
	public SwipeRefreshLayout refresh_my_class;
	@BindView(R.id.recycle_view)
	public LoadMoreRecyclerView recyclerView;
	@BindView(R.id.multi_status_layout)
	public MultiStatusLayout multi_status_layout;
	private HeaderAndFooterWrapperAdapter mWrapperAdapter;
	private ClassAdapter mAdapter;
	private LoadMoreView mFoot;

	private Unbinder unbinder;

	public ClassListFragment() {}

	public static ClassListFragment newInstance (){
		return new ClassListFragment();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_class_list, container, false);
		unbinder = ButterKnife.bind(this, view);

		initRecycleView();
		initStatusLayout();
		loadData();

		initEvent();

		return view;
	}

	private void initRecycleView() {
		//加载适配器
		mAdapter = new ClassAdapter(getActivity());
		// The class adapter is wrapped so that the LoadMoreView can sit as a footer below the
		// items.
		mWrapperAdapter = new HeaderAndFooterWrapperAdapter(mAdapter);
		mFoot = new LoadMoreView(getContext());
		mWrapperAdapter.setFooterView(mFoot);

		recyclerView.setLinearLayoutManager(true);
		//加载更多
		recyclerView.setLoadMoreListener(this);
		//设置适配器
		recyclerView.setAdapter(mWrapperAdapter);

		mAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(int position, View view, RecyclerView.ViewHolder vh) {
				// A null result means no item data at that position, and the tap does nothing.
				classData_Clicked = mAdapter.getItemData(position);
				if (classData_Clicked != null){
					if (classData_Clicked.requiresUserInfo){
						Intent intent = new Intent(getActivity(), WebViewActivity.class);
						// The URL template is filled with the clicked class id, and "jump" is the
						// opposite of enterEditRequired.
						intent.putExtra("url", String.format(Urls.URL_STATUS_INFORMATION, classData_Clicked.clazzId));
						intent.putExtra("jump", !classData_Clicked.enterEditRequired);
						startActivity(intent);
						// Makes onResume reload, since the web page may change what the list
						// returns; nothing shown sets it back to false.
						isGoWeb = true;
					}else{
						intoClass(classData_Clicked);
					}
				}
			}
		});
	}

	private boolean isGoWeb = false;
	/**
	 * Set on each tap and read when an IntoClassEvent arrives, so the event enters the last tapped
	 * class; before any tap it is null and intoClass does nothing.
	 */
	private ClassData classData_Clicked = null;

	private void initStatusLayout() {
		//设置MultiStatusLayout
		multi_status_layout.setEmptyContent("您还没有在学的课程哦~");
		multi_status_layout.setEmptyRetryContent("去选课");
		//空布局 重试
		multi_status_layout.setOnRetryClickListener(v -> {
			//多状态视图，如果View的状态为空的话，就去选课
			if (multi_status_layout.getViewStatus() == 2){
				// Asks the main page to switch to tab 1 so the user can pick classes; this
				// fragment's own tab listener also reloads if 1 is the study-center position.
				RxBus.getDefault().post(new MainPageTabChangeEvent(1));
			}else{
				loadData();
			}
		});
		//下拉刷新
		refresh_my_class.setOnRefreshListener(() -> {
			loadData();
			// The swipe spinner is hidden at once, because the status layout shows its own loading
			// view during the request.
			refresh_my_class.setRefreshing(false);
		});

		// Routes NetworkErrorEvents tagged RXBUS_EVENT_TYPE to networkError with this layout.
		setRxSubscription(RXBUS_EVENT_TYPE, multi_status_layout);
	}

	private void initEvent() {
		//登录成功，重新加载数据
		Subscription rxSubscription = RxBus.getDefault().toObserverable(LoginEvent.class)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<LoginEvent>() {
					@Override
					public void call(LoginEvent event) {
						loadData();
					}
				});
		//切换到学习中心页时，重新加载数据
		Subscription rxSubscription1 = RxBus.getDefault().toObserverable(MainPageTabChangeEvent.class)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<MainPageTabChangeEvent>() {
					@Override
					public void call(MainPageTabChangeEvent event) {
						// Only the study-center tab triggers a reload; other tab switches are
						// ignored.
						if (event.pageIndex == FlavorUtils.getMainStudyCenterPos()){
							loadData();
						}
					}
				});
		//收到进入课程事件时，进入所点击的课程
		Subscription rxSubscription2 = RxBus.getDefault().toObserverable(IntoClassEvent.class)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<IntoClassEvent>() {
					@Override
					public void call(IntoClassEvent event) {
						intoClass(classData_Clicked);
					}
				});

		// All three subscriptions are registered under this fragment, so the single
		// unSubscribe(this) in onDestroyView releases them together.
		RxBus.getDefault().addSubscription(this, rxSubscription);
		RxBus.getDefault().addSubscription(this, rxSubscription1);
		RxBus.getDefault().addSubscription(this, rxSubscription2);
	}

	private void intoClass(ClassData classData) {
		if (classData != null) {
			// Any status other than 1 blocks entry, and the server's statusMsg is shown instead.
			// For example, status 0 shows a toast and starts nothing.
			if (classData.status != 1){
				ToastUtils.showToast(classData.statusMsg);
				return;
			}
			Bundle bundle = new Bundle();
			Intent intent;
			// Class type 2 opens the sub-class list; every other type opens the class screen
			// directly.
			if (2 == classData.clazzType){
				intent = new Intent(getActivity(), SubClassListActivity.class);
			}else{
				intent = new Intent(getActivity(), MyClassActivity.class);
			}
			bundle.putString("class_name", classData.clazzName);
			bundle.putString("class_id", classData.clazzId);
			bundle.putString("classGradeId", classData.classGradeId);
			bundle.putString("CourseID", classData.CourseID);
			bundle.putString("studentId", classData.studentId);
			bundle.putLong("class_expireTimestamp", classData.expireTimestamp);
			bundle.putInt("class_authsourcetype", classData.authSourceType);
			// Plugins travel as a fastjson string, because a Bundle cannot hold the list object
			// itself.
			bundle.putString("class_plugins", JSON.toJSONString(classData.plugins));
			intent.putExtras(bundle);
			startActivity(intent);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// The list only reloads on resume after a tap went to the web page; ordinary resumes keep
		// the current list.
		if (isGoWeb) {
			loadData();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mAdapter.onDestroy();
		multi_status_layout.stopLoading();

		// Cancels pending OkGo requests tagged with this fragment before the views are unbound.
		OkGo.getInstance().cancelTag(this);
		unbinder.unbind();
		RxBus.getDefault().unSubscribe(this);//解除所有订阅者关系
	}

	public void loadData (){
		// Clearing first means an empty response shows the empty view instead of stale items.
		clearData();

		multi_status_layout.showLoading();
		GetRequest request = OkGo.get("https://api.study.example/App_Study/App_Study/GetClassRoomList");
		request.execute(new JsonCallback<ClassList>() {
			@Override
			public void onSuccess(ClassList classList, Call call, Response response) {
				// Network data is passed with isCache false, and cached data below with true,
				// which decides whether the footer may load more.
				onLoadData(classList, false);
			}

			@Override
			public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
				super.onError(call, response, e);
				RxBus.getDefault().post(new NetworkErrorEvent(response, e, RXBUS_EVENT_TYPE));
			}

			@Override
			public void onCacheSuccess(ClassList dataClassList, Call call) {
				super.onCacheSuccess(dataClassList, call);
				onLoadData(dataClassList, true);
			}
		});
	}

	private void onLoadData(ClassList classList, boolean isCache) {
		if (multi_status_layout != null) {
			multi_status_layout.stopLoading();
		}
		if (null != classList){
			if (classList.Success){
				if(classList.Data.isEmpty()){
					mFoot.setLoadEnd();
					if (multi_status_layout != null) {
						// The empty view appears only when the adapter holds no items. After
						// clearData at the start of loadData, that is the usual case.
						if (mAdapter == null || mAdapter.getDatas() == null || mAdapter.getDatas().isEmpty()) {
							multi_status_layout.showEmpty();
						}
					}
				}else{
					if (multi_status_layout == null) return;
					multi_status_layout.showContent();

					mAdapter.setData(classList.Data);
					// Cached data is shown but never paged, so the footer is set to load-end and
					// the method returns before the load-more steps.
					if (isCache){
						mFoot.setLoadEnd();
						return;
					}

					if (mFoot.getLoadType() == 1) {
						mFoot.setLoadMore();
						loadMore();
					}
					// 列表里还有数据,设置可以加载更多
					if (classList.Data != null && classList.Data.size() > 0) {
						mFoot.setLoadMore();
					} else {
						mFoot.setLoadEnd();
					}
				}
			}
		}
		mFoot.setLoadEnd();
	}

	@Override
	public void networkError(NetworkErrorEvent event, MultiStatusLayout multi_status_layout) {
		super.networkError(event, multi_status_layout);
	}

	@Override
	public void loadMore() {
		if (mFoot.getLoadType() == 0){
		}
	}

	private void clearData() {
		// Null checks allow this to run before initRecycleView has created the adapter and footer.
		if (mAdapter != null) mAdapter.clear();
		if (mFoot != null) mFoot.setLoadEmpty();
	}
}
