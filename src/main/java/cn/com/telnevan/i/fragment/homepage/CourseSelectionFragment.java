/*
 * Shows a course-selection screen: a swipeable banner header above a paged course list, plus
 * province, level and major filters when EduSharedPreferences.getIsSelf() is true. Loading always
 * starts at getBanner, and every outcome of that request goes on to getClassList. getClassList
 * either fetches the filter parameters (getZKParam, then showZKParamPage, initExpendView and
 * getZKExam) or calls getOtherExam directly. The callbacks share pageIndex, the
 * areaId/levelId/majorId filter, courseParamBean, list_Majors and selectIndex. showList replaces
 * or appends rows depending on whether pageIndex is 1. Every request is tagged with the fragment
 * so onDestroy can cancel them together.
 */
package cn.com.telnevan.i.fragment.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.CoursePresentationActivity;
import cn.com.telnevan.i.activity.CourseSearchActivity;
import cn.com.telnevan.i.activity.SelectExamActivity;
import cn.com.telnevan.i.activity.WebViewActivity;
import cn.com.telnevan.i.adapter.new_course.NewCourseListAdapter;
import cn.com.telnevan.i.base.BaseApplication;
import cn.com.telnevan.i.base.BaseLazyMainFragment;
import cn.com.telnevan.i.bean.BannerData;
import cn.com.telnevan.i.bean.new_course.BannerBean;
import cn.com.telnevan.i.bean.new_course.CourseAreaBean;
import cn.com.telnevan.i.bean.new_course.CourseParamBean;
import cn.com.telnevan.i.bean.new_course.CourseParamItemBean;
import cn.com.telnevan.i.bean.new_course.NewCourseBean;
import cn.com.telnevan.i.bean.new_course.ZKBBean;
import cn.com.telnevan.i.holder.BannerImageHolderView;
import cn.com.telnevan.i.okhttp.JsonCallback;
import cn.com.telnevan.i.utils.AppUtils;
import cn.com.telnevan.i.utils.DensityUtils;
import cn.com.telnevan.i.utils.EduSharedPreferences;
import cn.com.telnevan.i.utils.ToastUtils;
import cn.com.telnevan.i.view.VerticalSwipeRefreshLayout;
import cn.com.telnevan.i.view.popup.MajorPopupView;
import cn.com.telnevan.i.view.popup.ProvincePopupView;
import cn.com.telnevan.i.view.ratiolayout.RatioFrameLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.OkGo;
import com.yc.expandlib.ExpandLayout;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

//选课界面
public class CourseSelectionFragment extends BaseLazyMainFragment implements  OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * convenientBanner and ratioFrameLayout are not bound by ButterKnife; initView looks them up
     * in the inflated header, so they stay null until lazy init runs, which is why onResume,
     * onPause and showBanner null-check them.
     */
    public ConvenientBanner convenientBanner;
    public RatioFrameLayout ratioFrameLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    public VerticalSwipeRefreshLayout refresh_layout;
    @BindView(R.id.tabs)
    public TabLayout tabs;
    @BindView(R.id.flowLayout)
    public TagFlowLayout flowLayout;
    @BindView(R.id.expandLayout)
    public ExpandLayout expandLayout;
    @BindView(R.id.iv_search)
    public ImageView iv_search;
    @BindView(R.id.tv_select)
    public TextView tv_select;
    /**
     * Captured when the fragment is constructed; onResume compares it with the current exam name
     * to notice an exam change made on another screen and reload.
     */
    private String oldType = EduSharedPreferences.getSelectExamName();

    @BindView(R.id.tv_new)
    public TextView tv_new;
    @BindView(R.id.iv_down)
    public ImageView iv_down;
    /**
     * areaId, levelId and majorId are the current filter sent by getZKExam; getZKParam seeds them
     * from the first entries, and the popups, tabs and tags overwrite them later.
     */
    private String areaId, levelId, majorId,classTypeId;

    public static CourseSelectionFragment newInstance() {
        // The arguments Bundle is empty; no caller data is passed in.
        CourseSelectionFragment fragment = new CourseSelectionFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;

    }

    @BindView(R.id.view_title)
    public View view_title;

    private ProvincePopupView provincePopupView;
    private MajorPopupView majorPopupView;
    /**
     * Stays null until getZKParam succeeds; showZKParamPage, initKm, initExpendView and
     * getParamByArea all dereference it, so they can only run after that request.
     */
    private CourseParamBean courseParamBean;//条件
    private NewCourseListAdapter newCourseListAdapter;

    private Unbinder unbinder;
    private List<BannerData> list_banner;
    /**
     * pageIndex is 1-based and goes to the server as "page"; pageSize is both the "limit"
     * parameter and the threshold showList uses to decide whether more pages exist.
     */
    int pageIndex = 1, pageSize = 10;
    /**
     * Inflated once in initView and reused; showBanner attaches or removes it from the adapter
     * depending on banner data.
     */
    View header;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.course_selection_fragment, container, false);
        // The Unbinder is kept so onDestroy can release the bindings.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        // Runs once, on first lazy display, so the list and the loading chain are only set up when
        // the fragment is actually shown.
        super.onLazyInitView(savedInstanceState);
        initView();
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts with no rows; showList fills it after a list request answers.
        newCourseListAdapter = new NewCourseListAdapter(null);
        // Inflated without a parent; it only becomes part of the list when showBanner calls
        // setHeaderView.
        header = LayoutInflater.from(getContext()).inflate(R.layout.layout_banner, null);
        convenientBanner = header.findViewById(R.id.home_page_convenientBanner);
        ratioFrameLayout = header.findViewById(R.id.ratioFrameLayout);
        // Scrolling to the end of the list calls onLoadMoreRequested on this fragment.
        newCourseListAdapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(newCourseListAdapter);
        // A pull-to-refresh restarts the whole chain: banner first, then filters and list.
        refresh_layout.setOnRefreshListener(() -> refreshData());
        // Opens the course page for the tapped row, passing its grade id, room type id and Type as
        // a string (Type + "").
        newCourseListAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(getActivity(), CoursePresentationActivity.class);
            intent.putExtra("EXTRA_CLASS_GRADE_ID", ((NewCourseBean) newCourseListAdapter.getItem(position)).ClassGradeId);
            intent.putExtra("EXTRA_ROOM_TYPE_ID", ((NewCourseBean) newCourseListAdapter.getItem(position)).RoomTypeId);
            intent.putExtra("EXTRA_TYPE", ((NewCourseBean) newCourseListAdapter.getItem(position)).Type + "");
            startActivity(intent);
        });
        // Entry point of the loading chain; the list itself is requested only from inside
        // getBanner's callbacks.
        getBanner();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Turns the banner every 5000 ms while visible; convenientBanner can still be null on a
        // resume before lazy init.
        if(convenientBanner!=null) {
            convenientBanner.startTurning(5000);
        }
        // The exam was changed elsewhere: reset to page 1 and reload from the banner. Old rows
        // stay until showList replaces them, because pageIndex 1 makes it call setNewData.
        if(!oldType.equals(EduSharedPreferences.getSelectExamName())) {
            pageIndex = 1;
            oldType = EduSharedPreferences.getSelectExamName();
            getBanner();
        }
        // The exam label is refreshed on every resume, not only after a change.
        tv_select.setText(EduSharedPreferences.getSelectExamName());
    }

    @Override
    public void onPause() {
        super.onPause();
        if(convenientBanner!=null) {
            convenientBanner.stopTurning();
        }
    }

    /**
     * 跳转搜索
     *
     * @param view
     */
    @OnClick(R.id.iv_search)
    public void toSearchView(View view) {
        Intent intent = new Intent(getActivity(), CourseSearchActivity.class);
        startActivity(intent);
    }

    /**
     * 跳转选择考试
     *
     * @param view
     */
    @OnClick(R.id.tv_select)
    public void toSelectExam(View view) {
        Intent intent = new Intent(getActivity(), SelectExamActivity.class);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request started with .tag(this), so pending callbacks do not update views
        // after the fragment is destroyed.
        OkGo.getInstance().cancelTag(this);
        if(unbinder!=null) {
            unbinder.unbind();
        }
    }

    private void refreshData() {
        // Resets paging and empties the list before reloading, so the first response is shown as a
        // fresh page.
        pageIndex = 1;
        newCourseListAdapter.setNewData(null);
        getBanner();
    }

    @Override
    public void onLoadMoreRequested() {
        // The page number goes up before the request. After a first page of 10 rows, pageIndex
        // becomes 2 and page 2 is requested. The endpoint follows the same getIsSelf flag as
        // getClassList.
        pageIndex++;
        if (EduSharedPreferences.getIsSelf()) {
            getZKExam();
        } else {
            getOtherExam();
        }
    }

    private void getClassList() {
        // True branch: shows the filter views and the unbound iv_p image, then loads the filter
        // parameters before any list. False branch: hides them all and loads the plain project
        // list.
        if (EduSharedPreferences.getIsSelf()) {
            tv_new.setVisibility(View.VISIBLE);
            getView().findViewById(R.id.iv_p).setVisibility(View.VISIBLE);
            tabs.setVisibility(View.VISIBLE);
            flowLayout.setVisibility(View.VISIBLE);
            expandLayout.setVisibility(View.VISIBLE);
            iv_down.setVisibility(View.VISIBLE);
            getZKParam();
        } else {
            tv_new.setVisibility(View.GONE);
            getView().findViewById(R.id.iv_p).setVisibility(View.GONE);
            tabs.setVisibility(View.GONE);
            flowLayout.setVisibility(View.GONE);
            expandLayout.setVisibility(View.GONE);
            iv_down.setVisibility(View.GONE);
            getOtherExam();
        }
    }

    private void getZKListBy() { //按筛选条件重新加载列表
        // When AppUtils.isFastClick() returns true the reload is skipped entirely, so several
        // filter changes arriving together produce one request.
        if (!AppUtils.isFastClick()) {
            // Any filter change restarts at page 1 with an empty list.
            pageIndex = 1;
            if (newCourseListAdapter != null) {
                newCourseListAdapter.setNewData(null);
                getZKExam();
            }
        }
    }

    //显示省份筛选条件
    private void showZKParamPage() {
        // The label shows the first area's title, matching the areaId that getZKParam picked. With
        // no areas, the province label is hidden and initKm still runs.
        if (courseParamBean.Areas != null && courseParamBean.Areas.size() > 0) {
            tv_new.setText(courseParamBean.Areas.get(0).Title);
            // The popup is anchored to view_title and built over courseParamBean.Areas.
            provincePopupView = (ProvincePopupView) new XPopup.Builder(getContext())
                    .atView(view_title) // 依附于所点击的View，内部会自动判断在上方或者下方显示
                    .isClickThrough(true) // 是否允许点击穿透
                    .isViewMode(true) // 是否是ViewMode
                    .isRequestFocus(false) // 是否需要自动获取焦点
                    .dismissOnTouchOutside(true) // 是否点击外边消失
                    .autoOpenSoftInput(false) // 是否自动打开输入法
                    .asCustom(new ProvincePopupView(getContext(), courseParamBean.Areas));
            // Choosing a province stores its id locally and in BaseApplication, updates the label,
            // and fetches that province's majors.
            provincePopupView.setOnSelectListener(courseParamItemBean -> {
                areaId = courseParamItemBean.Id;
                BaseApplication.getInstance().areaId = areaId;
                tv_new.setText(courseParamItemBean.Title);
                getParamByArea();
            });
            tv_new.setOnClickListener(v -> {
                provincePopupView.show();
            });
        } else {
            tv_new.setVisibility(View.GONE);
        }
        // The level tabs are built whether or not areas exist.
        initKm();
    }

    private void initKm() {
        // Old tabs are cleared first, because this runs again after every province change from
        // getParamByArea.
        tabs.removeAllTabs();
        if (courseParamBean.Levels != null && courseParamBean.Levels.size() > 0) {
            for (CourseParamItemBean itemBean : courseParamBean.Levels) {
                // Each tab carries its CourseParamItemBean as its tag; onTabSelected reads it back
                // to get the level id.
                tabs.addTab(tabs.newTab().setText(itemBean.Title).setTag(itemBean));
            }
        } else {
            tabs.setVisibility(View.GONE);
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching level sets levelId and rebuilds the major list for it. majorId becomes
                // the first major of that level, or null if it has none. The list then reloads
                // from page 1.
                CourseParamItemBean itemBean = (CourseParamItemBean) tab.getTag();
                levelId = itemBean.Id;
                initExpendView(levelId);
                majorId = list_Majors.isEmpty() ? null : list_Majors.get(0).Id;
                getZKListBy();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    //当前层次下的专业列表
    List<CourseParamItemBean> list_Majors;

    /**
     * Rebuilds everything that depends on the level: the filtered list_Majors, the major popup and
     * the tag adapter. selectIndex is reset to the first tag.
     */
    private void initExpendView(String LevelId) {
        list_Majors = new ArrayList<>();
        selectIndex=0;
        if (courseParamBean.Majors != null && courseParamBean.Majors.size() > 0) {
            for (CourseParamItemBean courseParamItemBean : courseParamBean.Majors) {
                if (courseParamItemBean.LevelId.equals(LevelId)) {
                    list_Majors.add(courseParamItemBean);
                }
            }
            // Shown whenever courseParamBean has majors, even if none match this level.
            expandLayout.setVisibility(View.VISIBLE);
            iv_down.setVisibility(View.VISIBLE);

            // The major popup is anchored under the tabs and shares list_Majors with the tag row,
            // so both show the same choices.
            majorPopupView = (MajorPopupView) new XPopup.Builder(getContext())
                    .atView(tabs) // 依附于所点击的View，内部会自动判断在上方或者下方显示
                    .isClickThrough(true) // 是否允许点击穿透
                    .isViewMode(true) // 是否是ViewMode
                    .isRequestFocus(false) // 是否需要自动获取焦点
                    .dismissOnTouchOutside(true) // 是否点击外边消失
                    .autoOpenSoftInput(false) // 是否自动打开输入法
                    .asCustom(new MajorPopupView(getContext(), list_Majors));
            // A pick in the popup sets majorId, highlights the matching tag through the bean's
            // selectIndex, and reloads the list.
            majorPopupView.setOnSelectListener(courseParamItemBean -> {
                majorId = courseParamItemBean.Id;
                tagAdapter.setSelectedList(courseParamItemBean.selectIndex);
                getZKListBy();
            });
            majorPopupView.setCheckIndex(selectIndex);
            iv_down.setOnClickListener(v->{
                // The popup's check mark is set from selectIndex before each show, so it follows
                // the last tag tapped in the flow layout.
                majorPopupView.setCheckIndex(selectIndex);
                majorPopupView.show();
            });

            // The 50 dp value is converted to pixels by DensityUtils.dp2px before being passed to
            // expandLayout.initExpand.
            int twoLineTagHeight = DensityUtils.dp2px(50);
            expandLayout.initExpand(false, twoLineTagHeight);
            // Only one major tag can be selected at a time.
            flowLayout.setMaxSelectCount(1);
            tagAdapter = new TagAdapter<CourseParamItemBean>(list_Majors) {
                @Override
                public View getView(FlowLayout parent, int position, CourseParamItemBean bean) {
                    LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
                    // Inflated against flowLayout for layout params but not attached; the adapter
                    // returns it to the layout.
                    TextView tv = (TextView) mInflater.inflate(R.layout.item_class_type_tag,flowLayout, false);
                    tv.setText(bean.Title);
                    return tv;
                }

                @Override
                public void onSelected(int position, View view) {
                    // A selected tag gets white text and its position is stored in selectIndex for
                    // the popup. Its id becomes majorId, and the list reloads.
                    super.onSelected(position, view);
                    TextView tv = (TextView) view;
                    tv.setTextColor(getResources().getColor(R.color.white));
                    selectIndex=position;
                    majorId = ((CourseParamItemBean) getItem(position)).Id;
                    getZKListBy();
                }

                @Override
                public void unSelected(int position, View view) {
                    TextView tv = (TextView) view;
                    // A deselected tag returns to the normal text color.
                    super.unSelected(position, view);
                    tv.setTextColor(getResources().getColor(R.color.FF515A6E));
                }
            };
            // Marks position 0 as selected before the adapter is attached, so the first major of
            // the level shows as chosen.
            tagAdapter.setSelectedList(selectIndex);
            flowLayout.setAdapter(tagAdapter);
        } else {
            expandLayout.setVisibility(View.GONE);
            iv_down.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the majors for the chosen province. The Majors list is changed in place with clear
     * plus addAll, so it must already be non-null from getZKParam. initKm then rebuilds the level
     * tabs, and no list request is made directly from here.
     */
    private void getParamByArea() {//切换省份后获取专业信息
        OkGo.<CourseAreaBean>get("https://api.courses.example/APP/CourseCentres/GetHandoverParamByLevel")
                .tag(this)
                .params("areaCode", areaId)
                .execute(new JsonCallback<CourseAreaBean>() {
                    @Override
                    public void onSuccess(CourseAreaBean courseAreaBean, Call call, Response response) {
                        // Nothing changes when Success is false.
                        if (courseAreaBean.Success) {
                            courseParamBean.Majors.clear();
                            courseParamBean.Majors.addAll(courseAreaBean.Data);
                            initKm();
                        }
                    }
                });
    }

    /**
     * Loads the filter options and defaults areaId, levelId and majorId to the first entry of each
     * non-empty list. courseParamBean must be assigned before the three calls that follow.
     * initExpendView is called directly because initKm adds its tab listener only after the tabs
     * exist. getZKExam then loads the first page.
     */
    private void getZKParam() {
        OkGo.<CourseParamBean>get("https://api.courses.example/APP/CourseCentres/GetCourseCentersParam")
                .tag(this)
                .execute(new JsonCallback<CourseParamBean>() {
                    @Override
                    public void onSuccess(CourseParamBean bean, Call call, Response response) {
                        if (bean.Success) {
                            courseParamBean = bean.Data;
                            if (courseParamBean.Areas != null && courseParamBean.Areas.size() > 0) {
                                areaId = courseParamBean.Areas.get(0).Id;
                                BaseApplication.getInstance().areaId = areaId;
                            }
                            if (courseParamBean.Levels != null && courseParamBean.Levels.size() > 0) {
                                levelId = courseParamBean.Levels.get(0).Id;
                            }
                            if (courseParamBean.Majors != null && courseParamBean.Majors.size() > 0) {
                                majorId = courseParamBean.Majors.get(0).Id;
                            }
                            showZKParamPage();
                            initExpendView(levelId);
                            getZKExam();
                        } else {
                            // On a failed response the server message is shown, and no filters or
                            // list are loaded.
                            ToastUtils.showToast(bean.Msg);
                        }
                    }

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(call, response, e);
                        ToastUtils.showToast("错误:" + e.getMessage());
                    }
                });
    }

    /**
     * Requests one page of courses for the current filter. majorId goes out both as classTypeId
     * and as majorId, and keyWords is always empty.
     */
    private void getZKExam() { // 自考课程列表
        OkGo.<ZKBBean>get("https://api.courses.example/APP/CourseCentres/GetClassSelfList")
                .tag(this)
                .params("areaId", areaId)
                .params("levelId", levelId)
                .params("classTypeId", majorId)
                .params("majorId", majorId)
                .params("keyWords", "")
                .params("page", pageIndex)
                .params("limit", pageSize)
                .execute(new JsonCallback<ZKBBean>() {
                    @Override
                    public void onSuccess(ZKBBean zkbBean, Call call, Response response) {
                        // The refresh spinner stops on success and on error, since this request
                        // ends the chain on the getIsSelf path.
                        refresh_layout.setRefreshing(false);
                        if (zkbBean.Success) {
                            showList(zkbBean.Data);
                        } else {
                            ToastUtils.showToast(zkbBean.Msg);
                        }
                    }

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        refresh_layout.setRefreshing(false);
                        super.onError(call, response, e);
                        ToastUtils.showToast("错误:" + e.getMessage());
                    }
                });
    }

    /**
     * Banner images for the selected exam id, with ShowPosition sent as the fixed string "2".
     */
    private void getBanner() {
        OkGo.<BannerBean>get("https://api.courses.example/APP/HomePage/GetPic")
                .tag(this)
                .params("projectId", EduSharedPreferences.getSelectExamID())
                .params("ShowPosition", "2")
                .execute(new JsonCallback<BannerBean>() {
                    @Override
                    public void onSuccess(BannerBean bannerBean, Call call, Response response) {
                        // All three outcomes (success, Success false, network error) go on to
                        // getClassList, so the course list still loads when the banner fails.
                        if (bannerBean.Success) {
                            showBanner(bannerBean.Data);
                            getClassList();
                        } else {
                            ToastUtils.showToast(bannerBean.Msg);
                            // The spinner is stopped only on failure here; on success it keeps
                            // running until the list request answers.
                            refresh_layout.setRefreshing(false);
                            getClassList();
                        }
                    }

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(call, response, e);
                        ToastUtils.showToast("错误:" + e.getMessage());
                        refresh_layout.setRefreshing(false);
                        getClassList();
                    }
                });
    }

    /**
     * The course list for non-getIsSelf exams, filtered only by the selected exam id and paged
     * like getZKExam.
     */
    private void getOtherExam() { // 其他考试的课程列表
        OkGo.<ZKBBean>get("https://api.courses.example/APP/CourseCentres/GetClassProjects")
                .tag(this)
                .params("projectId", EduSharedPreferences.getSelectExamID())
                .params("page", pageIndex)
                .params("limit", pageSize)
                .execute(new JsonCallback<ZKBBean>() {
                    @Override
                    public void onSuccess(ZKBBean zkbBean, Call call, Response response) {
                        refresh_layout.setRefreshing(false);
                        if (zkbBean.Success) {
                            showList(zkbBean.Data);
                        } else {
                            ToastUtils.showToast(zkbBean.Msg);
                        }
                    }

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(call, response, e);
                        ToastUtils.showToast("错误:" + e.getMessage());
                        refresh_layout.setRefreshing(false);
                    }
                });
    }

    private void showList(List<NewCourseBean> list) {
        if (newCourseListAdapter != null) {
            // Page 1 replaces the rows and shows a notice when empty; later pages append.
            if (pageIndex == 1) {
                newCourseListAdapter.setNewData(list);
                if (list == null || list.size() == 0) {
                    ToastUtils.showToast("暂无相关课程");
                }
            } else {
                newCourseListAdapter.addData(list);
            }
            // A full page means more may follow. With pageSize 10, 10 rows call loadMoreComplete
            // and 7 rows call loadMoreEnd, which stops further load-more calls.
            if (list != null && list.size() >= pageSize) {
                newCourseListAdapter.loadMoreComplete();
            } else {
                newCourseListAdapter.loadMoreEnd();
            }
        }
    }

    /**
     * Rebuilt in initExpendView for each level; the popup listener also uses it to move the
     * highlight.
     */
    private TagAdapter tagAdapter;
    /**
     * Position of the selected major tag in list_Majors; reset to 0 whenever the level changes.
     */
    int selectIndex=0;
    /**
     * 显示 Banner
     *
     * @param bannerDataList
     */
    private void showBanner(List<BannerData> bannerDataList) {
        // Both checks guard against a callback arriving before initView has run.
        if (newCourseListAdapter != null && header != null) {
            //如果Banner集合数据为空或数据无数据则移除 Banner
            if (bannerDataList == null || bannerDataList.size() == 0) {
                // With no banner data, the frame is hidden and the header removed, and the method
                // returns before touching the banner pages.
                if(ratioFrameLayout!=null){
                    ratioFrameLayout.setVisibility(View.GONE);
                }
                newCourseListAdapter.removeHeaderView(header);
                return;
            }
            //添加 Banner
            newCourseListAdapter.setHeaderView(header);
            newCourseListAdapter.notifyDataSetChanged();
            if(ratioFrameLayout!=null){
                ratioFrameLayout.setVisibility(View.VISIBLE);
            }
            // A separate copy is kept so onItemClick indexes the same items the banner was given.
            list_banner = new ArrayList<>();
            list_banner.addAll(bannerDataList);
            // Pages come from BannerImageHolderView, use the two indicator images, and report taps
            // to this fragment's onItemClick.
            if (convenientBanner != null) {
                //设置所有集合数据
                convenientBanner.setPages(() -> new BannerImageHolderView(), list_banner)
                        //设置指示器圆点
                        .setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused})
                        //设置Item点击事件
                        .setOnItemClickListener(this);
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        // SkipType "1" opens the course page with the same extras as a list tap. "0" opens LinkUrl
        // in WebViewActivity. Any other value, or a null entry, does nothing.
        if (list_banner != null) {
            BannerData bean = list_banner.get(position);
            if (bean != null) {
                if ("1".equals(bean.SkipType)) {
                    //内部
                    Intent intent = new Intent(getActivity(), CoursePresentationActivity.class);
                    intent.putExtra("EXTRA_CLASS_GRADE_ID", bean.ClassGradeId);
                    intent.putExtra("EXTRA_ROOM_TYPE_ID", bean.RoomTypeId);
                    intent.putExtra("EXTRA_TYPE", bean.Type + "");
                    startActivity(intent);
                } else if ("0".equals(bean.SkipType)) {
                    //外部
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", bean.LinkUrl);
                    startActivity(intent);
                }
            }
        }
    }
}
