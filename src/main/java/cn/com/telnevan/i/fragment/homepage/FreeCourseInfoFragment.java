/*
 * Shows a course product detail page and keeps its price, course selection and tabs in step with
 * data from a presenter. The presenter arrives through setPresenter and is started from onResume
 * until a product is loaded. It then calls initProduct, which fills the header, tabs, banner and
 * info blocks through setCourseInfo. For type 2 products it also requests colleges data, which
 * returns in loadCollegesDataResult and either computes the price and default selection
 * (initMoney) or refreshes the class-list HTML. The fields productDetailBean, collegesBean,
 * selectArea and list_select are shared by all these steps and by the selection popup, whose
 * callback overwrites them.
 */
package cn.com.telnevan.i.fragment.homepage;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.CoursePresentationActivity;
import cn.com.telnevan.i.adapter.EvaluationAdapter;
import cn.com.telnevan.i.adapter.TeacherAdapter;
import cn.com.telnevan.i.adapter.new_course.CnAdapter;
import cn.com.telnevan.i.adapter.new_course.ZsAdapter;
import cn.com.telnevan.i.annotation.OnLogin;
import cn.com.telnevan.i.base.BaseApplication;
import cn.com.telnevan.i.base.BaseBackFragment;
import cn.com.telnevan.i.base.BaseFragment;
import cn.com.telnevan.i.base.BaseFragmentPagerAdapter;
import cn.com.telnevan.i.bean.BannerData;
import cn.com.telnevan.i.bean.products.Colleges;
import cn.com.telnevan.i.bean.products.CollegesBean;
import cn.com.telnevan.i.bean.products.CourseInfo;
import cn.com.telnevan.i.bean.products.CourseType;
import cn.com.telnevan.i.bean.products.LikeResult;
import cn.com.telnevan.i.bean.products.ProductDetailBean;
import cn.com.telnevan.i.bean.products.ProductNew;
import cn.com.telnevan.i.bean.products.SingleClassBean;
import cn.com.telnevan.i.contract.CoursePresentationContract;
import cn.com.telnevan.i.event.MainPageTabChangeEvent;
import cn.com.telnevan.i.fragment.RecyclerViewFragment;
import cn.com.telnevan.i.fragment.WebViewFragment;
import cn.com.telnevan.i.holder.CourseInfoBannerHolder;
import cn.com.telnevan.i.okhttp.JsonCallback;
import cn.com.telnevan.i.utils.DialogUtils;
import cn.com.telnevan.i.utils.FlavorUtils;
import cn.com.telnevan.i.utils.MathUtils;
import cn.com.telnevan.i.utils.RxBus;
import cn.com.telnevan.i.utils.ShareActionHelper;
import cn.com.telnevan.i.view.TimingTextView;
import cn.com.telnevan.i.view.popup.SelectClassPopupView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.edu.videoplayer_lib.player.AbsVideoPlayer;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.OkGo;
import com.rey.material.app.SimpleDialog;
import com.rey.material.widget.Button;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import q.rorbin.badgeview.QBadgeView;

public class FreeCourseInfoFragment extends BaseBackFragment implements CoursePresentationContract.View{
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tabs)
    public TabLayout tabLayout;
    @BindView(R.id.viewpager)
    public ViewPager viewPager;
    @BindView(R.id.text_view_course_name)
    public TextView text_view_course_name;
    @BindView(R.id.text_view_course_price)
    public TextView text_view_course_price;
    @BindView(R.id.text_view_original_price)
    public TextView text_view_original_price;
    @BindView(R.id.button_blue)
    public Button button_blue;
    @BindView(R.id.convenientBanner)
    public ConvenientBanner banner;
    @BindView(R.id.appbarlayout)
    public AppBarLayout appBarLayout;
    @BindView(R.id.tv_class_type)
    public TextView tv_class_type;
    private static final int TAB_COURSE_INFO = R.string.tab_course_info;
    private static final int TAB_CLASS_LIST = R.string.tab_class_list;
    private static final int TAB_TEACHER_INFO = R.string.tab_teacher_info;
    private static final int TAB_CLASS_LIST_INFO = R.string.tab_class_list_info;//新的班级信息

    /**
     * Child pages of the ViewPager. classListFragment exists only for type 2 products, while
     * classListVideoFragment is created for every product in setCourseInfo.
     */
    private WebViewFragment courseInfoFragment;
    private WebViewFragment classListFragment;
    private VideoListFragment classListVideoFragment;
    private RecyclerViewFragment commentFragment;
    private RecyclerViewFragment teacherInfoFragment;

    /**
     * Courses currently chosen. initMoney, initStubName (type 3) and getClassItem2 rebuild it, and
     * the popup callback replaces it with the popup's own list.
     */
    public List<ProductNew.ClassGradeItem> list_select;
    private SelectClassPopupView selectClassPopupView;

    protected EvaluationAdapter commentAdapter;
    protected TeacherAdapter teacherAdapter;
    protected ProductDetailBean productDetailBean;
    private SingleClassBean singleClassBean;
    /**
     * Chooses the popup's button label: 3 gives "立即购买" and any other value gives "确  定".
     * clickStubImport resets it to 1 before opening the popup.
     */
    protected int popup_type = 1;

    /**
     * Parallel lists: the title at index i labels the fragment at index i. setCourseInfo appends
     * to both without clearing them.
     */
    private List<String> tabTitles = new ArrayList<>();
    private List<BaseFragment> fragments = new ArrayList<>();
    private BaseFragmentPagerAdapter fragmentAdapter;
    private String productId;
    private Unbinder unbinder;
    private boolean like = false;
    private ShareActionHelper shareActionHelper;
    /**
     * Banner pages. initBanner appends one entry per call.
     */
    List<BannerData> list = new ArrayList<>();
    private CollegesBean collegesBean;
    protected CoursePresentationContract.Presenter mPresenter;

    /**
     * The province or area chosen for the course. It sets the share link's area query, filters
     * class-list rows and selects the college passed to the video list.
     */
    public ProductNew.AreaItem selectArea;

    /**
     * Takes no arguments; the product id is read from the host activity in onCreate instead.
     */
    public static FreeCourseInfoFragment newInstance() {
        FreeCourseInfoFragment fragment = new FreeCourseInfoFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // productId is only filled when the host is CoursePresentationActivity; under any other
        // host it stays null.
        if(getActivity() instanceof CoursePresentationActivity)
        {
            this.productId = ((CoursePresentationActivity) getActivity()).getClassGradeId();
        }
    }

    /**
     * Wraps the drawable so DrawableCompat can apply the tint list, and returns the wrapper rather
     * than the original.
     */
    public Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, colors);
        return wrappedDrawable;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_info, container, false);
        // Binding must happen before initView, which uses the bound toolbar, app bar and text
        // views. The Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // If no presenter was injected before the first resume, the host activity is closed.
        // Otherwise the presenter is started on every resume until initProduct has stored a
        // product.
        if(this.mPresenter == null) {
            getActivity().finish();
        } else {
            if(productDetailBean == null){
                mPresenter.start();
            }
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // When the video player's static backPressed reports it handled the press, the press is
        // consumed here and the fragment stays open.
        if (AbsVideoPlayer.backPressed()) {
            return true;
        }
        return super.onBackPressedSupport();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        // Closes any loading dialog and notifies the presenter before releasing every video
        // player, so nothing keeps playing after the page goes away.
        closeLoading();

        if(this.mPresenter != null) {
            this.mPresenter.onDestroy();
        }
        AbsVideoPlayer.releaseAllVideos();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setPresenter(CoursePresentationContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void initProduct(ProductDetailBean courseBean) {
        // A null bean or null Data closes the activity. For type 2 the colleges request starts
        // only after setCourseInfo has built the tabs, so its result can update fragments that
        // already exist.
        if(null != courseBean && null != courseBean.Data){
            this.productDetailBean = courseBean;
            this.setCourseInfo(courseBean);
            if(productDetailBean.Data.type == 2){
                String url = "https://api.learning-site.example/ClassGrade/ClassGrade/MajorCourseSelect";
                this.mPresenter.loadCollegesData(url,productDetailBean.Data.classGradeId);
            }
        }else{
            getActivity().finish();
        }
    }

    @Override
    public void showLoading() {
        DialogUtils.showLoadingDialog(getActivity());
    }

    @Override
    public void closeLoading() {
        DialogUtils.disMissLoadingDialog();
    }



    @Override
    public void loadCollegesDataResult(String result) {
        // Type 1 results are parsed as SingleClassBean; every other type is parsed as CollegesBean
        // and its first college goes to the video list. After that, type 2 branches on
        // isNewRoomType: 2 computes the price and selection, and 1 only re-renders the class list.
        // Other combinations just store the bean.
        if(productDetailBean.Data.type != 1){
            collegesBean = JSON.parseObject(result, CollegesBean.class);
            if(null != classListVideoFragment && !collegesBean.Data.isEmpty()){
                classListVideoFragment.setCollegesBean(collegesBean.Data.get(0));
            }

            if(productDetailBean.Data.type == 2 && productDetailBean.Data.isNewRoomType == 2){
                initMoney();
            }else if(productDetailBean.Data.type == 2 && productDetailBean.Data.isNewRoomType == 1){
                classListFragment.showData(getClassListContent());
            }
        }else{
            singleClassBean = JSON.parseObject(result, SingleClassBean.class);
        }

    }

    /**
     * Picks the college whose provinceId equals the app-wide areaId, falling back to the first
     * college. It adds every course to list_select, but pre-checks and prices only courses whose
     * type name contains "必考". Example: required prices 100 and 200 with service charge 50 give
     * allMoney 350. DiscountType 1 with DisCount 8 gives 350 / 10 * 8 = 280. DiscountType 2 with
     * FullMoney 300 and CutMoney 30 gives 320.
     */
    private void initMoney() {
        // Returns before touching any view when there are no colleges, so the header keeps the
        // price set by setCourseInfo.
        if (collegesBean.Data.isEmpty()) {
            return;
        }
        Colleges colleges = collegesBean.Data.get(0);
        if (!TextUtils.isEmpty(BaseApplication.getInstance().areaId)) {
            for (Colleges item : collegesBean.Data) {
                if (BaseApplication.getInstance().areaId.equals(item.provinceId)) {
                    colleges = item;
                    break;
                }
            }
        }
        selectArea = new ProductNew.AreaItem();
        selectArea.areaId = colleges.provinceId;
        selectArea.areaName = colleges.provinceName;
        selectArea.SchoolId = colleges.schoolId;
        float allMoney = 0.0F;
        // Counts only the checked (required) courses; it feeds the "已选择N门课程" label, not
        // list_select.size().
        int size = 0;
        list_select = new ArrayList<>();
        for (CourseType courseType : colleges.courseType) {
            for (CourseInfo courseInfo : courseType.courseList) {
                ProductNew.ClassGradeItem classGradeItem = new ProductNew.ClassGradeItem();
                classGradeItem.Id = courseInfo.courseId;
                classGradeItem.check = false;
                if (courseType.courseTypeName.contains("必考")) {
                    classGradeItem.check = true;
                    allMoney += courseInfo.price;
                    size++;
                }
                classGradeItem.title = courseInfo.code + " | " + courseInfo.name + " | " + courseType.courseTypeName;
                classGradeItem.price = courseInfo.price;
                classGradeItem.service = colleges.sereviceCharge;
                classGradeItem.code = courseInfo.code;
                classGradeItem.oldTitle = courseInfo.name;
                classGradeItem.credit = courseInfo.credit + "";
                classGradeItem.kcxz = courseType.courseTypeName;
                classGradeItem.SelectExplain = colleges.SelectExplain;
                list_select.add(classGradeItem);
            }
        }
        // The service charge is added once per college, however many courses are checked. With no
        // required courses the total equals the charge alone.
        allMoney += colleges.sereviceCharge;
        float endMoney = allMoney;
        if (productDetailBean.Data.isActive == 1) {
            if (productDetailBean.Data.DiscountType == 1) {
                //折扣
                endMoney = allMoney / 10 * productDetailBean.Data.DisCount;
            } else if (productDetailBean.Data.DiscountType == 2) {
                //满减
                if (allMoney >= productDetailBean.Data.FullMoney) {
                    endMoney = allMoney - productDetailBean.Data.CutMoney;
                }
            }
            // The struck-through original price is written only when the promotion actually lowers
            // the total; otherwise the view keeps whatever setCourseInfo put there.
            if (endMoney < allMoney) {
                text_view_original_price.setText("￥" + MathUtils.formatCommaAnd2Point(allMoney));
            }
        }
        text_view_course_price.setText("￥" + MathUtils.formatCommaAnd2Point(endMoney));


        // initView hid this layout; it becomes visible only once a college has been resolved here.
        getView().findViewById(R.id.layout_college).setVisibility(View.VISIBLE);
        text_view_academy_name.setText(colleges.provinceName);
        text_view_course_select_name.setText("已选择" + size + "门课程");
        // classListFragment exists only for type 2 products; the HTML is rebuilt so its rows
        // follow the newly chosen college.
        if (classListFragment != null)
            classListFragment.showData(getClassListContent());
    }

    @Override
    public void showCollegesAndClass() {

    }


    @Override
    public void applyExperienceSuccess(String message) {
        // Only the positive action does anything. It returns RESULT_OK with "course_skip" set to
        // true, closes the activity and posts a tab-change event, so the main page switches to the
        // study-center position given by FlavorUtils.
        DialogUtils.showDialog(getFragmentManager(), getString(R.string.note), message, getString(R.string.to_study), null, new DialogUtils.DialogListener() {
            @Override
            public void onPositiveActionClicked(SimpleDialog.Builder builder) {
                Intent intent = new Intent();
                intent.putExtra("course_skip", true);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                RxBus.getDefault().post(new MainPageTabChangeEvent(FlavorUtils.getMainStudyCenterPos()));
            }

            @Override
            public void onNegativeActionClicked() {
            }
        });
    }

    @Override
    public void refreshLikeCount(LikeResult likeResult) {
        String format = getString(R.string.format_like_count);
        format = String.format(format, likeResult.Data.likeCount);
    }
    @BindView(R.id.layout_hd)
    public LinearLayout layout_hd;//活动标签
    @BindView(R.id.tv_hd_tag)
    public TextView tv_hd_tag;
    @BindView(R.id.tv_hd_time)
    public TimingTextView tv_hd_time;
    @BindView(R.id.layout_zs)
    public LinearLayout layout_zs;//赠送
    @BindView(R.id.tv_zs_num)
    public TextView tv_zs_num;
    @BindView(R.id.recyclerView_zs)
    public RecyclerView recyclerView_zs;

    @BindView(R.id.layout_bw)
    public LinearLayout layout_bw;//承诺保障
    @BindView(R.id.recyclerView_bw)
    public RecyclerView recyclerView_bw;
    @BindView(R.id.tv_shrq)
    public TextView tv_shrq;
    @BindView(R.id.tv_info)
    public TextView tv_info;

    @BindView(R.id.text_view_course_select_name)
    public TextView text_view_course_select_name;
    @BindView(R.id.text_view_academy_name)
    public TextView text_view_academy_name;
    @BindView(R.id.flow_layout)
    public TagFlowLayout flow_layout;

    @BindView(R.id.include_courses)
    public ConstraintLayout include_courses;
    @BindView(R.id.tv_includes_count)
    public TextView tv_includes_count;
    @BindView(R.id.stub_import)
    public com.rey.material.widget.LinearLayout stub_import;

    /**
     * Sets up the toolbar, the share item, the strike-through on the original price and the
     * collapse listener. It also hides the college row until initMoney or initStubName reveal it.
     */
    private void initView(View view){
        initToolbarNav(toolbar);
        toolbar.inflateMenu(R.menu.menu_share);
        shareActionHelper = new ShareActionHelper(getActivity());
        MenuItem menu_nav = toolbar.getMenu().findItem(R.id.menu_share);
        // Only the visibility depends on the flavor; the icon and click listener are still set on
        // the hidden item.
        if(FlavorUtils.isZK()){
            menu_nav.setVisible(false);
        }
        menu_nav.setIcon(R.mipmap.icon_share);
        menu_nav.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // memo starts empty, so it always takes the show name too. The area is appended as
                // a query string, e.g. shareUrl plus "?area=11" when selectArea.areaId is "11".
                // This needs productDetailBean loaded before the first tap.
                String title = productDetailBean.Data.getShowName();
                String memo = "";
                if (TextUtils.isEmpty(memo)) {
                    memo = productDetailBean.Data.getShowName();
                }

                String areaStr = "";
                if (selectArea != null) {
                    areaStr = "?area=" + selectArea.areaId;
                }
                String webUrl = productDetailBean.Data.shareUrl + areaStr;
                shareActionHelper.showShareboard(title, memo, webUrl, R.mipmap.ic_launcher);
                // Returning false leaves the click unconsumed, so normal menu-item processing
                // still runs after the share board opens.
                return false;
            }
        });

        // ORs the flag into the existing paint flags so the other text flags are kept.
        text_view_original_price.setPaintFlags(text_view_original_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        text_view_course_select_name.setText(getString(R.string.str_tips_choice));
        view.findViewById(R.id.layout_college).setVisibility(View.GONE);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // AppBarLayout offsets are 0 or negative, so starting at 1 guarantees that the first
            // callback is never skipped.
            private int lastOffset = 1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == lastOffset) return; // 每次布局都会回调：位置没变就不再改标题和图标（否则反复重新布局）
                lastOffset = verticalOffset;
                // Offset 0 means fully expanded: empty title and the "_r" icon variants. A
                // magnitude of at least the total scroll range means fully collapsed: course title
                // and plain icons. Offsets in between leave the last state showing.
                if (verticalOffset == 0) {
                    //展开
                    toolbar.setTitle("");
                    toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_r);
                    menu_nav.setIcon(R.mipmap.icon_share_r);
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    //刚好收缩
                    toolbar.setTitle(getString(R.string.course_info));
                    toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
                    menu_nav.setIcon(R.mipmap.icon_share);
                }
            }
        });
    }

    /**
     * The banner is built only from here. A product without videoCover therefore gets no banner
     * page at all, while a failed or incomplete request still builds it with an empty video URL.
     */
    private void getPlayUrl(ProductDetailBean courseBean) {
        if (courseBean.Data.videoCover != null) {
            // The catalog id is sent Base64-encoded with the DEFAULT flag, which ends the encoded
            // text with a line break.
            OkGo.<String>get("https://api.learning-site.example/App/CourseDetail/GetPlayUrl")
                    .params("catalogId",  Base64.encodeToString(courseBean.Data.videoCover.catalogId.getBytes(), Base64.DEFAULT), new boolean[0])
                    .execute(new JsonCallback<String>() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            JSONObject jsonObject = JSONObject.parseObject(s);
                            String url = "";
                            if (jsonObject.containsKey("Data")) {
                                // "Data" is read as a string and parsed again. When it is absent
                                // or lacks "videoUrl", url stays empty and the banner gets the
                                // cover image with no video.
                                String data = jsonObject.getString("Data");
                                JSONObject jsonObject1 = JSONObject.parseObject(data);
                                if (jsonObject1 != null && jsonObject1.containsKey("videoUrl")) {
                                    url = jsonObject1.getString("videoUrl");
                                }
                            }
                            initBanner(courseBean, url);
                        }

                        @Override
                        public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                            super.onError(call, response, e);
                            initBanner(courseBean, "");
                        }
                    });
        }
    }
    /**
     * Protected and empty, so a subclass can override it to supply the purchase action.
     */
    @OnLogin
    @OnClick(R.id.button_blue)
    protected void onClickBlueButton(View view){
        // the login check is done by the @OnLogin aspect
    }

    /**
     * Hook run after each popup selection has been applied; empty here.
     */
    protected void popupDismiss(){

    }

    /**
     * For a type 2 product with isNewRoomType 2 whose colleges have not arrived yet, only the
     * loading dialog is shown and no popup opens. Any other product opens the popup at once.
     */
    @OnClick(R.id.stub_import)
    public void clickStubImport(){
        //进入课程选择界面
        if(collegesBean != null || productDetailBean.Data.type != 2 || productDetailBean.Data.isNewRoomType != 2){
            popup_type=1;
            showPopup();
        }else{
            showLoading();
        }
    }

    /**
     * The popup is built once with the collegesBean present at that moment and then reused.
     * Because isDestroyOnDismiss is false, it keeps its state between openings.
     */
    protected void showPopup() {
        if(selectClassPopupView == null){
            selectClassPopupView = new SelectClassPopupView(getContext(),productDetailBean.Data, collegesBean);
            // Takes the popup's area, course list and preformatted price strings. It then
            // refreshes the selection labels, the class-list HTML and the video list so they all
            // reflect the new choice.
            selectClassPopupView.setOnSelectListener((selectArea, list_select, price, oldPrice) -> {
                this.selectArea = selectArea;
                this.list_select = list_select;
                text_view_course_price.setText(price);
                if(productDetailBean.Data.isActive==1){
                    text_view_original_price.setText(oldPrice);
                }
                updateStubName();
                if(classListFragment != null)
                    classListFragment.showData(getClassListContent());
                if (classListVideoFragment != null && collegesBean != null) {
                    for (Colleges colleges:collegesBean.Data){
                        // The loop does not break, so every college matching the area is passed in
                        // turn and the last match wins.
                        if(colleges.provinceId.equals(selectArea.areaId)) {
                            classListVideoFragment.setCollegesBean(colleges);
                        }
                    }
                }
                popupDismiss();
            });
        }
        new XPopup.Builder(getContext())
                .isDestroyOnDismiss(false)
                .isViewMode(true)
                .autoOpenSoftInput(false)
                .asCustom(selectClassPopupView)
                .show();
        // The label is set after show(), on the same reused popup instance.
        if(popup_type==3){
            selectClassPopupView.setButtonText("立即购买");
        }else {
            selectClassPopupView.setButtonText("确  定");
        }
    }
    /**
     * Runs last in setCourseInfo. Type 2 with isNewRoomType 1 resolves selectArea from the
     * product's areas, preferring the app-wide areaId and otherwise taking the first, so areas
     * must be non-empty. Type 3 preselects the first classGrade entry.
     */
    private void initStubName(){
        if(productDetailBean.Data.type == 2 && productDetailBean.Data.isNewRoomType == 1) {
            getView().findViewById(R.id.layout_college).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.layout_class).setVisibility(View.GONE);
            selectArea = productDetailBean.Data.areas.get(0);
            if (!TextUtils.isEmpty(BaseApplication.getInstance().areaId)) {
                for (ProductNew.AreaItem item : productDetailBean.Data.areas) {
                    if (BaseApplication.getInstance().areaId.equals(item.areaId)) {
                        selectArea = item;
                        break;
                    }
                }
            }
            text_view_academy_name.setText(selectArea.areaName);
        }else if(productDetailBean.Data.type == 3){
            getView().findViewById(R.id.layout_college).setVisibility(View.GONE);
            getView().findViewById(R.id.layout_class).setVisibility(View.VISIBLE);
            list_select = new ArrayList<>();
            list_select.add(productDetailBean.Data.classGrade.get(0));
            text_view_course_select_name.setText("已选择1门课程");
        }
    }

    /**
     * Called after a popup selection. Each branch shows the rows that matter for that type: both
     * rows for room type 2, only the college row for room type 1, and only the course row for type
     * 3.
     */
    private void updateStubName() {
        if(productDetailBean.Data.type == 2 && productDetailBean.Data.isNewRoomType == 2) {
            getView().findViewById(R.id.layout_college).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.layout_class).setVisibility(View.VISIBLE);
            text_view_academy_name.setText(selectArea.areaName);
            text_view_course_select_name.setText("已选择" + list_select.size() + "门课程");
        }else if(productDetailBean.Data.type == 2 && productDetailBean.Data.isNewRoomType == 1){
            getView().findViewById(R.id.layout_college).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.layout_class).setVisibility(View.GONE);
            text_view_academy_name.setText(selectArea.areaName);
        }else if(productDetailBean.Data.type == 3){
            getView().findViewById(R.id.layout_college).setVisibility(View.GONE);
            getView().findViewById(R.id.layout_class).setVisibility(View.VISIBLE);
            text_view_course_select_name.setText("已选择" + list_select.size() + "门课程");
        }
    }

    /**
     * Type 4 is a package: its child titles are joined by newlines. Type 1 hides both selection
     * blocks, and every other type shows the selection stub.
     */
    public void setCourseInfo(ProductDetailBean courseBean){
        //课程包
        if(courseBean.Data.type == 4){
            stub_import.setVisibility(View.GONE);
            include_courses.setVisibility(View.VISIBLE);
            String tv_include_content ="";
            if(courseBean.Data.classGrade !=null) {
                for (ProductNew.ClassGradeItem item : courseBean.Data.classGrade) {
                    if(item!=null)
                        tv_include_content = tv_include_content + "\n" + item.title;
                }
                // Removes the leading newline the loop adds: titles A and B build "\nA\nB", which
                // becomes "A\nB".
                tv_include_content = tv_include_content.replaceFirst("\n", "");
            }
            tv_includes_count.setText(tv_include_content);
        }else if(courseBean.Data.type == 1){
            stub_import.setVisibility(View.GONE);
            include_courses.setVisibility(View.GONE);
        }else{
            stub_import.setVisibility(View.VISIBLE);
            include_courses.setVisibility(View.GONE);
        }
        toolbar.setTitle(getString(R.string.course_info));
        getPlayUrl(courseBean);
        text_view_course_name.setText(courseBean.Data.getShowName());
        text_view_course_price.setText(courseBean.Data.showPrice);
        // productDetailBean is the same object as courseBean, assigned in initProduct before this
        // call.
        if(productDetailBean.Data.isActive==1){
            text_view_original_price.setText(courseBean.Data.showOldPrice);
        }
        if (courseBean.Data.type == 1) {
            tv_class_type.setVisibility(View.VISIBLE);
            tv_class_type.setText("班级类型：" + courseBean.Data.typeName);
        } else {
            tv_class_type.setVisibility(View.GONE);
        }
        // Prefixes a style rule so images in the HTML scale down to the WebView width.
        String courseContent = getNewContent(courseBean.Data.content);
        courseInfoFragment = WebViewFragment.newInstance("https://api.learning-site.example", courseContent);
        tabTitles.add(getString(R.string.tab_course_info));
        fragments.add(courseInfoFragment);

        if(courseBean.Data.type==2){
            // The colleges request starts only after this method returns, so
            // loadCollegesDataResult or initMoney later re-renders this HTML with college rows.
            classListFragment = WebViewFragment.newInstance("https://api.learning-site.example", getClassListContent());
            tabTitles.add(getString(R.string.tab_class_list_info));
            fragments.add(classListFragment);
        }

        // The video list is added for every product type, directly after the info tab and the
        // optional type 2 class-list tab.
        classListVideoFragment = VideoListFragment.newInstance(courseBean.Data, null);
        tabTitles.add(getString(R.string.tab_class_list));
        fragments.add(classListVideoFragment);

        // The teacher tab is added only when teachers exist, so the tab count ranges from two to
        // four depending on type and teachers.
        if (courseBean.Data.teacher != null && courseBean.Data.teacher.size() > 0) {
            tabTitles.add(getString(R.string.tab_teacher_info));
            teacherAdapter = new TeacherAdapter(getActivity().getApplicationContext());
            teacherInfoFragment = RecyclerViewFragment.newInstance(teacherAdapter);
            fragments.add(teacherInfoFragment);

            teacherAdapter.clear();
            teacherAdapter.addAll(productDetailBean.Data.teacher);
            teacherAdapter.notifyDataSetChanged();
        }

        fragmentAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), tabTitles.toArray(new String[0]), fragments);
        // Setting the limit to the fragment count keeps every page alive, so later showData and
        // setCollegesBean calls reach fragments that still exist.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(fragmentAdapter);
        tabLayout.setupWithViewPager(viewPager);
        initQBadgeView();
        // Order matters: initDkb runs after the header price is set and overwrites it for type 3,
        // and initStubName runs last because it relies on data already in place.
        initTag(courseBean);
        initDkb(courseBean);
        initActive(courseBean);
        initZs(courseBean);
        initCn(courseBean);
        initStubName();
    }
    /**
     * Attaches a "试听" badge to index 2 when there are four tabs and to index 1 otherwise. The
     * tab's view is read reflectively from the declared field "mView" of TabLayout.Tab.
     */
    private void initQBadgeView(){
        TabLayout.Tab tab;
        if(tabLayout.getTabCount()==4) {
            tab = tabLayout.getTabAt(2);
        }else{
            tab = tabLayout.getTabAt(1);
        }
        Field mViewField = null;
        try {
            mViewField = TabLayout.Tab.class.getDeclaredField("mView");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        mViewField.setAccessible(true);
        View mView=null;
        try {
            mView = (View) mViewField.get(tab);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        new QBadgeView(getActivity())
                .bindTarget(mView)
                .setBadgeText("试听")
                .setBadgeTextSize(8, true);
    }
    /**
     * Only the first gift group is shown. The section appears when that group exists and has a
     * non-empty giftList, with its size in the count label, e.g. "共 3 项".
     */
    private void initZs(ProductDetailBean courseBean){
        if(courseBean.Data.gift !=null && courseBean.Data.gift.size()!=0 && courseBean.Data.gift.get(0).giftList!=null && courseBean.Data.gift.get(0).giftList.size()!=0){
            layout_zs.setVisibility(View.VISIBLE);
            tv_zs_num.setText("共 "+courseBean.Data.gift.get(0).giftList.size()+" 项");
            recyclerView_zs.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView_zs.setAdapter(new ZsAdapter(courseBean.Data.gift.get(0).giftList));
        }else{
            layout_zs.setVisibility(View.GONE);
        }
    }
    /**
     * Pledges are hidden for type 1 products even when the list is non-empty.
     */
    private void initCn(ProductDetailBean courseBean){
        if(courseBean.Data.pledge !=null && courseBean.Data.pledge.size() !=0 && courseBean.Data.type!=1){
            layout_bw.setVisibility(View.VISIBLE);
            recyclerView_bw.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView_bw.setAdapter(new CnAdapter(courseBean.Data.pledge));
        }else{
            layout_bw.setVisibility(View.GONE);
        }
    }
    /**
     * For type 3 the info line and prices come from the first classGrade entry. Example: 12
     * sessions and 24 hours give "12次课 | 24小时 | " followed by validPeriod. This replaces the price
     * set by setCourseInfo.
     */
    private void initDkb(ProductDetailBean courseBean){
        if(courseBean.Data.type ==3){
            tv_info.setVisibility(View.VISIBLE);
            String info = courseBean.Data.classGrade.get(0).cosPeriodNum+"次课 | "
                    +courseBean.Data.classGrade.get(0).durationH+"小时 | "+courseBean.Data.validPeriod;
            tv_info.setText(info);
            text_view_course_price.setText("￥"+MathUtils.formatCommaAnd2Point( courseBean.Data.classGrade.get(0).price));
            if(productDetailBean.Data.isActive==1){
                text_view_original_price.setText("￥"+MathUtils.formatCommaAnd2Point( courseBean.Data.classGrade.get(0).oldPrice));
            }
        }
        if (!TextUtils.isEmpty(courseBean.Data.crowd)) {
            tv_shrq.setVisibility(View.VISIBLE);
            String con = "适合人群："+courseBean.Data.crowd;
            // Type 1 products append each non-empty extra field after a blank line; the whole
            // block appears only when crowd is non-empty.
            if (courseBean.Data.type ==1) {
                if (!TextUtils.isEmpty(courseBean.Data.validPeriod))
                    con += "\n\n有效期限：" + courseBean.Data.validPeriod;
                if (!TextUtils.isEmpty(courseBean.Data.teachMaterial))
                    con += "\n\n教材版本：" + courseBean.Data.teachMaterial;
                if (!TextUtils.isEmpty(courseBean.Data.code))
                    con += "\n\n课程代码：" + courseBean.Data.code;
            }
            tv_shrq.setText(con);
        } else {
            tv_shrq.setVisibility(View.GONE);
        }
    }
    private void initActive(ProductDetailBean courseBean){
        // The countdown starts from the server-provided seconds only for active promotions;
        // otherwise the activity row is hidden.
        if(courseBean.Data.isActive ==1){
            layout_hd.setVisibility(View.VISIBLE);
            tv_hd_tag.setText(courseBean.Data.activeTag);
            tv_hd_time.setCountdownTime(courseBean.Data.seconds);
            tv_hd_time.startCountdown(true);
        }else{
            layout_hd.setVisibility(View.GONE);
        }
    }
    private void initTag(ProductDetailBean courseBean){
        // One tag view is inflated per special-service string. An empty or null list hides the
        // flow layout.
        if(courseBean.Data.specialService !=null && courseBean.Data.specialService.size()!=0){
            flow_layout.setAdapter(new TagAdapter<String>(courseBean.Data.specialService) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
                    TextView tv = (TextView) mInflater.inflate(R.layout.item_class_tag_item,
                            flow_layout, false);
                    tv.setText(s);

                    return tv;
                }
            });
        }else{
            flow_layout.setVisibility(View.GONE);
        }
    }
    private void setTextColor(TextView textView, boolean isChecked) {
        if(isChecked) {
            textView.setTextColor(getResources().getColor(R.color.primary));
        } else {
            textView.setTextColor(getResources().getColor(R.color.primary_text));
        }
    }

    /**
     * Adds one page whose DefaultPic is the cover and whose LinkUrl carries the video URL for the
     * holder. Looping is on only when more than one page exists.
     */
    private void initBanner(ProductDetailBean courseBean, String videoUrl) {
        String url = "";
        if (courseBean.Data.videoCover != null) {
            url = courseBean.Data.videoCover.coverUrl;
        }
        BannerData data = new BannerData();
        data.SkipType = "img";
        data.DefaultPic = url;
        data.LinkUrl = videoUrl;
        list.add(data);
        banner.setPages(new CBViewHolderCreator<CourseInfoBannerHolder>() {
            @Override
            public CourseInfoBannerHolder createHolder() {
                return new CourseInfoBannerHolder();
            }
        }, list)
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Any playing video is released whenever the banner moves to another page.
                        AbsVideoPlayer.releaseAllVideos();
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
        if (list.size() > 1) {
            banner.setCanLoop(true);
        } else {
            banner.setCanLoop(false);
        }
        banner.setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused});
    }


    private static String getNewContent(String htmltext) {
        return "<style>img{max-width:100%;height: auto;}</style>"+htmltext;
    }

    private String getClassListContent(){
        String str = "";
        try {
            InputStream is = getContext().getAssets().open("abc.html");

            int lenght = is.available();

            byte[]  buffer = new byte[lenght];

            is.read(buffer);

            is.close();

            str = new String(buffer);
            // Room type 2 lists the selected area's courses without touching list_select and takes
            // the explanation from the first selected item. Room type 1 calls getClassItem2, which
            // also rebuilds list_select, and takes the explanation from the first college.
            if(productDetailBean.Data.type==2 && productDetailBean.Data.isNewRoomType == 2) {
                str = str.replace("@CLASS_ITEM", getClassItem());
                if(list_select != null &&list_select.size()>0) {
                    str = str.replace("@XHSM", list_select.get(0).getSelectExplain());
                }
            }else if(productDetailBean.Data.type==2 && productDetailBean.Data.isNewRoomType == 1){
                str = str.replace("@CLASS_ITEM", getClassItem2());
                str = str.replace("@XHSM", collegesBean.Data.get(0).getSelectExplain());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return str;
    }
    /**
     * Needs a non-null selectArea. The first pass takes each college matching the area: it copies
     * its school id into selectArea, hands it to the video list and rebuilds list_select with
     * every course checked. The second pass renders rows for the first matching college.
     */
    private String getClassItem2(){
        String item = "";
        if(collegesBean != null && collegesBean.Data != null) {
            list_select = new ArrayList<>();
            for (Colleges colleges : collegesBean.Data) {
                if (colleges != null && colleges.provinceId != null && colleges.provinceId.equals(selectArea.areaId)) {
                    selectArea.SchoolId = colleges.schoolId;
                    if (classListVideoFragment != null)
                        classListVideoFragment.setCollegesBean(colleges);
                    for (CourseType courseType : colleges.courseType) {
                        for (CourseInfo courseInfo : courseType.courseList) {
                            ProductNew.ClassGradeItem classGradeItem = new ProductNew.ClassGradeItem();
                            classGradeItem.Id = courseInfo.courseId;
                            classGradeItem.check = true;
                            classGradeItem.title = courseInfo.code+" | "+courseInfo.name+" | "+courseType.courseTypeName;
                            classGradeItem.price = courseInfo.price;
                            classGradeItem.service = colleges.sereviceCharge;
                            classGradeItem.SchoolId = colleges.schoolId;
                            classGradeItem.code = courseInfo.code;
                            classGradeItem.oldTitle = courseInfo.name;
                            classGradeItem.credit = courseInfo.credit + "";
                            classGradeItem.kcxz = courseType.courseTypeName;
                            classGradeItem.SelectExplain = colleges.SelectExplain;
                            list_select.add(classGradeItem);
                        }
                    }
                }
            }

            Colleges colleges1 = null;
            if (collegesBean.Data != null) {
                for (Colleges colleges : collegesBean.Data) {
                    // A college with a null provinceId met before the match ends the search and
                    // returns "暂无信息" in place of any rows.
                    if (colleges.provinceId == null) {
                        item = "暂无信息";
                        return item;
                    }
                    if (colleges.provinceId.equals(selectArea.areaId)) {
                        colleges1 = colleges;
                        break;
                    }
                }
                if(colleges1 != null && colleges1.courseType != null){
                    // One list row per course, with code, name, course type name and credit in
                    // four spans in that order.
                    String item_s = "<li><span class='td1'>%s</span><span class='td2'>%s</span><span class='td3'>%s</span><span class='td4'>%s</span></li>";
                    for (CourseType courseType : colleges1.courseType) {
                        for (CourseInfo courseInfo : courseType.courseList) {
                            item += String.format(item_s, courseInfo.code, courseInfo.name, courseType.courseTypeName, courseInfo.credit);
                        }
                    }
                }else{
                    item = "暂无信息";
                }
            }else{
                item = "暂无信息";
            }
        }else{
            item = "暂无信息";
        }
        return item;
    }
    /**
     * Renders rows for every college whose provinceId equals selectArea.areaId. A null
     * collegesBean gives "暂无信息", while no matching college gives an empty string.
     */
    private String getClassItem(){
        String item = "";
        String item_s = "<li><span class='td1'>%s</span><span class='td2'>%s</span><span class='td3'>%s</span><span class='td4'>%s</span></li>";
        if(collegesBean!=null && collegesBean.Data != null) {
            for (Colleges colleges : collegesBean.Data) {
                if (colleges != null && colleges.provinceId != null && colleges.provinceId.equals(selectArea.areaId)) {
                    for (CourseType courseType : colleges.courseType) {
                        for (CourseInfo courseInfo : courseType.courseList) {
                            item += String.format(item_s, courseInfo.code, courseInfo.name, courseType.courseTypeName, courseInfo.credit);
                        }
                    }
                }
            }
        }else{
            item = "暂无信息";
        }
        return item;
    }
}
