/*
 * Home tab with a banner carousel, three navigation shortcuts, a course block and a news block,
 * filled by HomePagePresenter through the view contract. Views are bound in onCreateView, but the
 * blocks, listeners and presenter are created later in onLazyInitView; the presenter's constructor
 * must pass itself to setPresenter, since start is called right after. Each resume compares the
 * selected exam name with the one last loaded and reloads when it changed. Most presenter
 * callbacks check a bound view for null to drop results that arrive after the view is gone.
 */
package cn.com.telnevan.i.fragment.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.percent.PercentRelativeLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.CoursePresentationActivity;
import cn.com.telnevan.i.activity.CourseSearchActivity;
import cn.com.telnevan.i.activity.InformationActivity;
import cn.com.telnevan.i.activity.NewInformationListActivity;
import cn.com.telnevan.i.activity.SelectExamActivity;
import cn.com.telnevan.i.activity.WebViewActivity;
import cn.com.telnevan.i.base.BaseLazyMainFragment;
import cn.com.telnevan.i.bean.BannerData;
import cn.com.telnevan.i.bean.InformationBean;
import cn.com.telnevan.i.bean.products.ClassInfo;
import cn.com.telnevan.i.bean.products.GroupProductBean;
import cn.com.telnevan.i.contract.HomePageContract;
import cn.com.telnevan.i.event.MainPageTabChangeEvent;
import cn.com.telnevan.i.holder.BannerImageHolderView;
import cn.com.telnevan.i.presenter.HomePagePresenter;
import cn.com.telnevan.i.utils.EduSharedPreferences;
import cn.com.telnevan.i.utils.FlavorUtils;
import cn.com.telnevan.i.utils.RxBus;
import cn.com.telnevan.i.view.HomePageCourseBlock;
import cn.com.telnevan.i.view.HomePageInformationBlock;
import cn.com.telnevan.i.view.JudgeSlideScrollView;
import cn.com.telnevan.i.view.MultiStatusLayout;
import cn.com.telnevan.i.view.VerticalSwipeRefreshLayout;
import cn.com.telnevan.i.view.ratiolayout.RatioFrameLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.List;

/**
 * 首页：轮播图、导航、免费试听、热门资讯
 */
public class HomePageFragment extends BaseLazyMainFragment implements HomePageContract.View,
        HomePageCourseBlock.CourseBlockCallback, OnItemClickListener {

    @BindView(R.id.scrollview)
    public JudgeSlideScrollView scrollview;
    @BindView(R.id.home_page_convenientBanner)
    public ConvenientBanner convenientBanner;
    @BindView(R.id.ratioFrameLayout)
    public RatioFrameLayout ratioFrameLayout;
    @BindView(R.id.home_appbar)
    public FrameLayout searchLayout;
    @BindView(R.id.layout_navigation)
    public PercentRelativeLayout layout_navigation;
    @BindView(R.id.home_page_navigation_1)
    public RelativeLayout home_page_navigation_1;
    @BindView(R.id.home_page_navigation_2)
    public RelativeLayout home_page_navigation_2;
    @BindView(R.id.home_page_navigation_3)
    public RelativeLayout home_page_navigation_3;
    @BindView(R.id.home_page_main_layout)
    public LinearLayout home_page_main_layout;
    @BindView(R.id.refresh_layout)
    public VerticalSwipeRefreshLayout refresh_layout;
    @BindView(R.id.multi_status_layout)
    public MultiStatusLayout multi_status_layout;
    @BindView(R.id.tv_notice)
    public TextView tv_notice;
    @BindView(R.id.tv_new)
    public TextView tv_new;
    @BindView(R.id.iv_search)
    public ImageView iv_search;
    @BindView(R.id.tv_select)
    public TextView tv_select;
    private Unbinder unbinder;

    /**
     * Set only through setPresenter; null until onLazyInitView runs, which the checks in onResume
     * and onDestroyView rely on.
     */
    private HomePageContract.Presenter mPresenter;
    private HomePageCourseBlock courseBlock;
    private HomePageInformationBlock informationBlock;
    /**
     * Lets onItemClick map a page position back to its data; replaced on each showBanner call,
     * even with an empty list.
     */
    private List<BannerData> bannerList;
    /**
     * Exam name the content was last loaded for; compared in onResume.
     */
    private String oldType;

    public static HomePageFragment newInstance() {
        return new HomePageFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_page, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Both blocks use the same layout, inflated against the main layout for its layout params
        // but not attached, then added course first, news second.
        LinearLayout courseView = (LinearLayout) inflater.inflate(R.layout.layout_home_page_block, home_page_main_layout, false);
        LinearLayout newsView = (LinearLayout) inflater.inflate(R.layout.layout_home_page_block, home_page_main_layout, false);
        home_page_main_layout.addView(courseView);
        home_page_main_layout.addView(newsView);
        courseBlock = new HomePageCourseBlock(courseView, 0, this);
        informationBlock = new HomePageInformationBlock(newsView, 0, this);

        // Navigation posts tab changes on the bus; the first shortcut goes to tab 1, the same tab
        // onMoreClick opens, and the second to the position FlavorUtils gives.
        home_page_navigation_1.setOnClickListener(v -> RxBus.getDefault().post(new MainPageTabChangeEvent(1)));
        home_page_navigation_2.setOnClickListener(v -> RxBus.getDefault().post(new MainPageTabChangeEvent(FlavorUtils.getMainStudyCenterPos())));
        home_page_navigation_3.setOnClickListener(v -> startActivity(new Intent(getActivity(), InformationActivity.class)));
        iv_search.setOnClickListener(this::toSearchView);
        tv_select.setOnClickListener(v -> startActivity(new Intent(getActivity(), SelectExamActivity.class)));
        // Pull to refresh reruns the whole load; closeLoading stops the spinner.
        refresh_layout.setOnRefreshListener(() -> mPresenter.start());

        // The new presenter is not kept here; mPresenter is set through setPresenter from its
        // constructor.
        new HomePagePresenter(this);
        // Recorded before the first start so the first onResume after it sees no change and does
        // not load twice.
        oldType = EduSharedPreferences.getSelectExamName();
        mPresenter.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        tv_select.setText(EduSharedPreferences.getSelectExamName());
        // Turns banner pages every 5000 ms while visible; onPause stops it.
        convenientBanner.startTurning(5000);
        // 换了考试项目，重新加载
        if (mPresenter != null && !EduSharedPreferences.getSelectExamName().equals(oldType)) {
            oldType = EduSharedPreferences.getSelectExamName();
            mPresenter.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        convenientBanner.stopTurning();
    }

    /**
     * 跳转搜索
     */
    @OnClick(R.id.txt_search)
    public void toSearchView(View view) {
        // Reached both from the txt_search click binding and from the iv_search listener set in
        // onLazyInitView.
        startActivity(new Intent(getActivity(), CourseSearchActivity.class));
    }

    @Override
    public void showBanner(List<BannerData> list) {
        // After onDestroyView, ButterKnife's unbind has nulled the bound fields, so a late result
        // is dropped here.
        if (ratioFrameLayout == null) {
            return; // 页面已销毁
        }
        bannerList = list;
        // No banner data hides the whole ratio frame instead of showing an empty carousel.
        if (list == null || list.isEmpty()) {
            ratioFrameLayout.setVisibility(View.GONE);
            return;
        }
        ratioFrameLayout.setVisibility(View.VISIBLE);
        // Each page gets its own BannerImageHolderView; the two mipmaps are the normal and
        // selected indicator dots, and clicks come back to onItemClick.
        convenientBanner.setPages(() -> new BannerImageHolderView(), list)
                .setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused})
                .setOnItemClickListener(this);
    }

    @Override
    public void initCourse(GroupProductBean s) {
        // tv_notice serves as the liveness check; courseBlock is always set when it matters, since
        // the presenter only exists after onLazyInitView built the blocks.
        if (tv_notice == null) {
            return;
        }
        tv_notice.setText(s.timeData);
        courseBlock.init(s);
    }

    @Override
    public void showNews(List<InformationBean.InformationD.InformationData> list) {
        // informationBlock is created in onLazyInitView before the presenter exists, so it is set
        // whenever this is called.
        informationBlock.init(list);
    }

    @Override
    public void closeLoading() {
        // Both views are bound and cleared together, so one null check covers both.
        if (refresh_layout != null) {
            refresh_layout.setRefreshing(false);
            multi_status_layout.stopLoading();
        }
    }

    @Override
    public void setPresenter(HomePageContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * 轮播图点击："1" 课程详情，"0" 网页
     */
    @Override
    public void onItemClick(int position) {
        // position indexes the list last given to showBanner; SkipType "1" opens course details
        // with class, room type and type extras, "0" opens LinkUrl in a web page, and any other
        // value does nothing.
        BannerData bean = bannerList.get(position);
        if ("1".equals(bean.SkipType)) {
            Intent intent = new Intent(getActivity(), CoursePresentationActivity.class);
            intent.putExtra("EXTRA_CLASS_GRADE_ID", bean.ClassGradeId);
            intent.putExtra("EXTRA_ROOM_TYPE_ID", bean.RoomTypeId);
            // Type is appended to an empty string, so the extra is sent as a String.
            intent.putExtra("EXTRA_TYPE", bean.Type + "");
            startActivity(intent);
        } else if ("0".equals(bean.SkipType)) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("url", bean.LinkUrl);
            startActivity(intent);
        }
    }

    @Override
    public void onBlockItemClick(ClassInfo course) {
        Intent intent = new Intent(getActivity(), CoursePresentationActivity.class);
        intent.putExtra("EXTRA_CLASS_GRADE_ID", course.ClassGradeId);
        intent.putExtra("EXTRA_TYPE", course.Type + "");
        startActivity(intent);
    }

    @Override
    public void onMoreClick(GroupProductBean category) {
        // The category is ignored; every "more" click goes to tab 1.
        RxBus.getDefault().post(new MainPageTabChangeEvent(1));
    }

    @Override
    public void onNewsItemClick(InformationBean.InformationD.InformationData news) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("url", news.FileName);
        intent.putExtra("title", news.Title);
        startActivity(intent);
    }

    @Override
    public void onNewsMore() {
        startActivity(new Intent(getActivity(), NewInformationListActivity.class));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is null if the view is destroyed before lazy init ran.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        // Nulling the bound views makes any later presenter callback hit its null checks and
        // return.
        unbinder.unbind();
    }
}
