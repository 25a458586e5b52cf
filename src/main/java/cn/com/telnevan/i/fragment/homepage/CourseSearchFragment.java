/*
 * Runs a course search screen in which one RecyclerView switches between three adapters: hot
 * searches with history, keyword suggestions, and search results. A status layout shows loading,
 * empty, error or content. Typing, the search button, the keyboard search key, tags, suggestion
 * rows and retry all turn into three request kinds. These are posted through a Handler, and only
 * the Handler calls the presenter. Each post first drops every pending message, so the newest
 * request replaces any that has not run yet. The presenter answers through the contract's View
 * methods, which pick the adapter and set which pull gestures the refresh layout allows.
 */
package cn.com.telnevan.i.fragment.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.CoursePresentationActivity;
import cn.com.telnevan.i.adapter.CourseHotSearchAdapter;
import cn.com.telnevan.i.adapter.CourseKeywordTitleAdapter;
import cn.com.telnevan.i.adapter.new_course.CourseSearchResultAdapter;
import cn.com.telnevan.i.base.BaseBackFragment;
import cn.com.telnevan.i.bean.CourseKeywordTitle;
import cn.com.telnevan.i.bean.new_course.NewCourseBean;
import cn.com.telnevan.i.contract.CourseSearchContract;
import cn.com.telnevan.i.listener.OnItemClickListener;
import cn.com.telnevan.i.presenter.CourseSearchPresenter;
import cn.com.telnevan.i.utils.KeyboardUtils;
import cn.com.telnevan.i.view.LastInputEditText;
import cn.com.telnevan.i.view.MultiStatusLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 搜索课程页面
 */
public class CourseSearchFragment extends BaseBackFragment implements CourseSearchContract.View{
    /**
     * Message codes carried in Message.what; handleMessage maps each code to one presenter
     * request, and unknown codes are ignored.
     */
    private static final int MSG_KEYWORD_TITLE = 1;
    private static final int MSG_HOT_KEYOWRD = 2;
    private static final int MSG_SERACH = 3;

    @BindView(R.id.img_back)
    ImageView img_back;
    //删除图标
    @BindView(R.id.img_delete)
    ImageView imgDelete;
    //关键字输入框
    @BindView(R.id.edit_keyword)
    LastInputEditText editKeyword;
    //显示内容布局
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    //显示状态布局
    @BindView(R.id.multi_status_layout)
    MultiStatusLayout multiStatusLayout;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    private Unbinder unbinder;
    private CourseHotSearchAdapter hotAdapter;//热门搜索列表适配器
    private CourseKeywordTitleAdapter titleAdapter;//关键字相关标题的适配器
    private CourseSearchResultAdapter resultAdapter;//搜索结果适配器
    private DividerItemDecoration dividerItemDecoration;//分割线
    /**
     * Filled only through setPresenter; it is never assigned in this class otherwise.
     */
    private CourseSearchContract.Presenter presenter;

    /**
     * Argument key for whether the back arrow is shown; initView reads it with getBoolean, so a
     * missing key counts as false.
     */
    public static String IS_BACK="isback";

    /**
     * 创建实例
     */
    public static CourseSearchFragment  newInstance(String name,boolean isBack)
    {
        // The name goes in under "class_name"; when it is non-empty, onCreateView searches for it
        // at once instead of showing hot searches.
        Bundle bundle = new Bundle();
        bundle.putString("class_name",name);
        bundle.putBoolean(IS_BACK,isBack);
        CourseSearchFragment  fragment=new CourseSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * 请求热门搜索记录
     */
    private void requestHotSearch() {
        sendMsg(MSG_HOT_KEYOWRD);
    }

    /**
     * 根据关键字请求记录
     */
    private void requestKeywordTitle(String key) {
        sendMsg(MSG_KEYWORD_TITLE, key);
    }

    /*
     * 根据关键字进行搜索
     */
    private void search(String key) {
        // The keyboard is hidden before posting, so it closes even if a later post cancels this
        // search.
        KeyboardUtils.hideSoftInput(editKeyword, getContext());//隐藏软键盘
        sendMsg(MSG_SERACH, key);
    }

    /**
     * 创建页面布局
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_search, container, false);
        // Binding must come before initView, which touches the bound views right away.
        unbinder = ButterKnife.bind(this, view);
        initView();
        new CourseSearchPresenter(this);
        // getArguments() is not null-checked, so the fragment must be created through newInstance
        // or be given a Bundle.
        String name = getArguments().getString("class_name");
        if (TextUtils.isEmpty(name)) {
            //填入关键字为空时显示热门搜索
            requestHotSearch();//请求热门搜索
        } else {
            // setText fires afterTextChanged, which posts a keyword-title request; search then
            // clears that pending message and posts the search, so only the search reaches the
            // presenter.
            editKeyword.setText(name);
            search(name);
        }
        return view;
    }

    /**
     * 销毁页面
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound views, which is why some View callbacks check
        // multiStatusLayout for null.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * 初始化页面
     */
    private void initView() {
        // getBoolean defaults to false, so the back arrow is hidden unless isBack was true.
        if(getArguments().getBoolean(IS_BACK))
        {
            img_back.setVisibility(View.VISIBLE);
        }else  img_back.setVisibility(View.GONE);
        multiStatusLayout.setEmptyImage(R.mipmap.poor_man);//设置空数据图标
        imgDelete.setVisibility(View.GONE);//隐藏删除键
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text goes through afterTextChanged, which hides this icon and posts
                // a keyword-title request with an empty string.
                editKeyword.setText("");
            }
        });
        //设置软键盘作用
        editKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true only for IME_ACTION_SEARCH consumes that action; other editor
                // actions keep their default handling.
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //搜索课程
                    clickSearch();
                    flag = true;
                }
                return flag;
            }
        });
        //关键字文字监听器
        editKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs on every edit, including the programmatic setText calls, so each one posts a
            // keyword-title request that a following search call replaces.
            @Override
            public void afterTextChanged(Editable s) {//文字输入结束
                //关键字相关标题搜索
                requestKeywordTitle(s.toString());
                //是否显示删除按钮
                if(TextUtils.isEmpty(s.toString())){
                    imgDelete.setVisibility(View.GONE);
                }else{
                    imgDelete.setVisibility(View.VISIBLE);
                }
            }
        });
        //关键字刷新器
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            // Pull-to-refresh repeats the search with the current box text; it is enabled only
            // once results are on screen.
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                String keyword = editKeyword.getText().toString();
                search(keyword);
            }
        });
        // Paging is left to the presenter, which reports back through showNextSearchResult,
        // showNoMoreSearchResult or closeLoadingmore.
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                presenter.requestNextSearchResult();
            }
        });
        // Both gestures start off so that hot searches and suggestions cannot be pulled;
        // refreshSearchResult turns refresh back on.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        multiStatusLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSearch();
            }
        });

        dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        //Adapter
        hotAdapter = new CourseHotSearchAdapter();
        // Same order as the suggestion click: setText first, then search, so the search message is
        // the one left in the queue.
        hotAdapter.setOnTagClickListener((key) -> {
            //热门搜索标签单击事件
            editKeyword.setText(key);
            showLoading();//显示加载提示
            search(key);
        });
        hotAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is the adapter position, and deleteHistory receives that same
                // index.
                CourseHotSearchAdapter.MySection section = (CourseHotSearchAdapter.MySection)hotAdapter.getItem(position);
                // canClear is checked first, so a section with both flags is treated as a
                // clear-all.
                if(section.canClear){
                    //清空搜索记录
                    presenter.clearHistory();
                }else if(section.canDelete){
                    //删除某条搜索词条
                    presenter.deleteHistory(position);
                }
            }
        });

        titleAdapter = new CourseKeywordTitleAdapter(getContext());
        titleAdapter.setOnItemClickListener(new OnItemClickListener() {
            /**
             * 关键字标题项单击事件
             */
            @Override
            public void onItemClick(int position, View view, RecyclerView.ViewHolder vh) {
                // The tapped title's name replaces the box text and becomes the search keyword.
                CourseKeywordTitle.ProductItem item = (CourseKeywordTitle.ProductItem)titleAdapter.getItemData(position);
                editKeyword.setText(item.name);
                showLoading();
                search(item.name);
            }
        });

        resultAdapter =  new CourseSearchResultAdapter(getContext());

        resultAdapter.setOnItemClickListener((position,view,vh) -> {
            //搜索结果的选中跳转到课程详情去
            Intent intent=new Intent(getActivity(), CoursePresentationActivity.class);
            // The item is read once for each extra, so all three values come from the same
            // position.
            intent.putExtra("EXTRA_CLASS_GRADE_ID",((NewCourseBean)resultAdapter.getItemData(position)).ClassGradeId);
            intent.putExtra("EXTRA_ROOM_TYPE_ID",((NewCourseBean)resultAdapter.getItemData(position)).RoomTypeId);
            // Type is converted to text by concatenation, so for example 2 is sent as "2".
            intent.putExtra("EXTRA_TYPE",""+((NewCourseBean)resultAdapter.getItemData(position)).Type);
            startActivity(intent);

        });
    }

    /**
     * 消息处理器
     */
    private Handler mainHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_KEYWORD_TITLE:
                    //请求相关关键字字记录
                    String keyword = (String)msg.obj;
                    presenter.requestKeywordTitle(keyword);
                    break;
                case MSG_HOT_KEYOWRD:
                    //请求热搜
                    presenter.requestHotSearch();
                    break;
                case MSG_SERACH:
                    //利用关键字进行搜索
                    String serachKeyword = (String)msg.obj;
                    presenter.requestSearchResult(serachKeyword);
                    break;
            }
        }
    };

    private void sendMsg(int what, String obj){
        // removeCallbacksAndMessages(null) drops every queued message. For example, a search
        // posted right after a keystroke cancels that keystroke's keyword-title request.
        mainHandler.removeCallbacksAndMessages(null);
        Message msg = mainHandler.obtainMessage(what);
        msg.obj = obj;
        mainHandler.sendMessage(msg);
    }

    /**
     * Same as the two-argument form but with no obj; MSG_HOT_KEYOWRD needs no keyword.
     */
    private void sendMsg(int what){
        mainHandler.removeCallbacksAndMessages(null);
        Message msg = mainHandler.obtainMessage(what);
        mainHandler.sendMessage(msg);
    }
    /**
     * 单击返回按钮
     */
    @OnClick(R.id.img_back)
    public void finishView(View view)
    {
        // Delegates to the host activity's back handling.
        this.getActivity().onBackPressed();
    }

    /**
     * 单击搜索课程按钮
     */
    @OnClick(R.id.tv_search)
    public void clickSearch() {
        // The loading state is shown at once, but the request still waits for the Handler.
        showLoading();//显示提示框
        String keyword = editKeyword.getText().toString();//关键字
        search(keyword);//关键字进行搜索
    }

    //////////////////////CourseSearchContract.View////////////////////

    /**
     * 设置Presenter
     */
    @Override
    public void setPresenter(CourseSearchContract.Presenter presenter) {
        // Called from outside this class; until then, any Handler message that reaches the
        // presenter would find it null.
        this.presenter = presenter;
    }

    /**
     * 显示热门搜索记录
     */
    @Override
    public void showHotSearchList(List<CourseHotSearchAdapter.MySection> hotSearchList) {
        // Guards against a callback arriving after onDestroyView has unbound the views.
        if(multiStatusLayout!=null) {
            multiStatusLayout.showContent();//显示内容

            refreshLayout.setEnableLoadmore(false);
            refreshLayout.setEnableRefresh(false);

            recyclerView.setAdapter(hotAdapter);//显示热搜数据

            // A null list and an empty list are both passed to the adapter as null.
            if (hotSearchList==null||hotSearchList.size()==0){
                //没有热搜结果
                hotAdapter.setNewData(null);
            }else{
                //热搜列表内容
                hotAdapter.setNewData(hotSearchList);
            }
        }
    }

    /**
     * 显示关键字标题内容
     */
    @Override
    public void showKeywordTitle(List<CourseKeywordTitle.ProductItem> keywordList) {
        multiStatusLayout.showContent();

        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableRefresh(false);

        recyclerView.setAdapter(titleAdapter);
        // Only null falls back to hot searches; an empty list leaves the suggestion adapter empty.
        if (keywordList == null){
            requestHotSearch();//请求热门搜索
        }else {
            titleAdapter.setData(keywordList);
        }
    }

    @Override
    public void refreshSearchResult(List<NewCourseBean> result) {
        multiStatusLayout.showContent();

        // Load more is turned off and marked finished while refresh is allowed, so only
        // pull-to-refresh is available on a fresh result list.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setLoadmoreFinished(true);

        recyclerView.setAdapter(resultAdapter);
        resultAdapter.setData(result);
    }

    @Override
    public void showNextSearchResult(List<NewCourseBean> result) {
        // Using the current count as the insert index appends at the end; with 20 items shown, the
        // new items start at index 20.
        resultAdapter.addItems(result, resultAdapter.getItemCount());
    }

    @Override
    public void showNoSearchResult() {
        // Only the status layout changes; the current adapter and its data are left as they are.
        multiStatusLayout.showEmpty();
    }

    @Override
    public void showNoMoreSearchResult() {
        // Marks paging as finished without changing whether refresh is enabled.
        refreshLayout.setLoadmoreFinished(true);
    }

    /**
     * 关闭刷新状态
     */
    @Override
    public void closeRefreshing() {
        // Checking the state first ends only an active refresh animation.
        if(refreshLayout.isRefreshing()){
            refreshLayout.finishRefresh();
        }
    }
    @Override
    public void closeLoadingmore()
    {
        // Same check for the load-more animation.
        if(refreshLayout.isLoading()){
            refreshLayout.finishLoadmore();
        }
    }

    /**
     * 显示搜索错误
     */
    @Override
    public void showSearchError()
    {
        // The result adapter is attached and emptied before the error view shows, so retry starts
        // from an empty result list.
        recyclerView.setAdapter(resultAdapter);
        resultAdapter.setData(null);
        if(multiStatusLayout!=null)
            multiStatusLayout.showError();
    }

    @Override
    public void showLoading() {
        // Loading covers whichever list is attached until the presenter calls a show method.
        multiStatusLayout.showLoading();
    }
}
