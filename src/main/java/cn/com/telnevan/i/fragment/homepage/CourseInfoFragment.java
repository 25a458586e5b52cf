/*
 * Shows a paid course's detail page on top of the free-course fragment, adding customer-service,
 * cart and white buttons plus a cart count badge. The blue button and the cart button go through
 * the login helper aspect: each click builds a join point and calls a static advice method, which
 * runs the static body only when LoginUtil reports a login and otherwise opens the login screen.
 * The white button and the blue button both open the inherited popup, and the popup_type value set
 * before showPopup (2 for cart, 3 for buy) decides what popupDismiss does. Both paths end in
 * saveCourse, which builds the cart request from the product type and the current selection.
 */
package cn.com.telnevan.i.fragment.homepage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.CustomerServiceActivity;
import cn.com.telnevan.i.activity.LoginOrRegisterActivity;
import cn.com.telnevan.i.activity.account.TrolleyActivity;
import cn.com.telnevan.i.activity.account.order.CreateOrderActivity;
import cn.com.telnevan.i.annotation.OnLogin;
import cn.com.telnevan.i.aspect.LoginHelperAspect;
import cn.com.telnevan.i.base.BaseApplication;
import cn.com.telnevan.i.bean.creadt_order.AddTrolleyBean;
import cn.com.telnevan.i.bean.products.ProductDetailBean;
import cn.com.telnevan.i.bean.products.ProductNew;
import cn.com.telnevan.i.listener.LoadObjectListener;
import cn.com.telnevan.i.login.LoginUtil;
import cn.com.telnevan.i.model.TrolleyModel;
import cn.com.telnevan.i.utils.FlavorUtils;
import cn.com.telnevan.i.utils.ToastUtils;

import com.rey.material.widget.Button;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

import org.aspectj.lang.Aspects;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

import rx.subscriptions.CompositeSubscription;

public class CourseInfoFragment extends FreeCourseInfoFragment {
    /**
     * Assigned by CourseInfoFragment_ViewBinding, which also wires the clicks of the
     * customer-service and cart buttons; the white button gets its listener in initProduct.
     */
    @BindView(R.id.button_customer_service)
    public Button btnCustomerService;
    @BindView(R.id.button_trolley)
    public Button btnTrolley;
    @BindView(R.id.button_white)
    public Button button_white;

    /**
     * Badge attached to the cart button in onCreateView; checkTrolley writes the cart count into
     * it, using 0 for a null count or a failed request.
     */
    private Badge badge;
    /**
     * Created in onViewCreated; checkTrolley calls the static TrolleyModel.loadTrolleyCount rather
     * than this instance.
     */
    private TrolleyModel trolleyModel;
    /**
     * When true, the non-Cei customer-service path opens the service page in an external browser
     * instead of CustomerServiceActivity; nothing in this class sets it.
     */
    public boolean useExplorer = false;

    public static final int Tag = 1000;

    private CompositeSubscription compositeSubscription;

    // Routed through the login aspect: the body only runs when the user is logged in.
    @OnLogin
    @Override
    protected void onClickBlueButton(View view) {
        // Captures this call (target and view argument) against the static part prepared in
        // initJoinPoints; the popup logic itself lives in onClickBlueButtonBody.
        JoinPoint joinPoint = Factory.makeJP(onClickBlueButtonPoint, this, this, view);
        onClickBlueButtonAdvice(this, view, joinPoint, Aspects.aspectOf(LoginHelperAspect.class), (ProceedingJoinPoint) joinPoint);
    }

    public static CourseInfoFragment newInstance() {
        return new CourseInfoFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(v);
        // Shows the customer-service, cart and white buttons for this paid-course page.
        btnCustomerService.setVisibility(View.VISIBLE);
        btnTrolley.setVisibility(View.VISIBLE);
        button_white.setVisibility(View.VISIBLE);
        // Attaches a badge view to the cart button so checkTrolley can later update its number.
        badge = new QBadgeView(getActivity()).bindTarget(btnTrolley);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        trolleyModel = new TrolleyModel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the cart badge each time the page resumes, but only for a logged-in user, so
        // changes made while the page was hidden are reflected.
        if (LoginUtil.isLogin()) {
            checkTrolley();
        }
    }

    @Override
    public void initProduct(ProductDetailBean courseBean) {
        super.initProduct(courseBean);
        // Relabels the inherited blue button as a purchase button; its click goes through
        // onClickBlueButton.
        button_blue.setText(getString(R.string.buy_course));
        // For a logged-in user, the white button opens the popup in add-to-cart mode (popup_type
        // 2); otherwise it starts the login screen directly rather than through the aspect.
        button_white.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginUtil.isLogin()) {
                    popup_type = 2;
                    showPopup();
                } else {
                    startActivity(new Intent(getActivity(), LoginOrRegisterActivity.class));
                }
            }
        });

        // Free products also show the price text view.
        if (courseBean.isFree()) {
            text_view_course_price.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs after the popup closes in cart mode: sends the add-to-cart request with a toast on the
     * result, logs an AddToCart analytics event with the product name and id, and leaves
     * popup_type at 2.
     */
    private void addCar() {
        saveCourse(true);
        HashMap<String, String> umengMap = new HashMap<>();
        umengMap.put("product_name", productDetailBean.Data.getShowName());
        umengMap.put("product_id", productDetailBean.Data.roomTypeId);
        MobclickAgent.onEvent(getContext(), "AddToCart", umengMap);
        popup_type = 2;
    }

    /**
     * Runs after the popup closes in buy mode: logs a BuyNow event, then sends the same request
     * without a toast, so a success opens CreateOrderActivity instead.
     */
    private void toBuy() {
        HashMap<String, String> umengMap = new HashMap<>();
        umengMap.put("product_name", productDetailBean.Data.getShowName());
        umengMap.put("product_id", productDetailBean.Data.roomTypeId);
        MobclickAgent.onEvent(getContext(), "BuyNow", umengMap);
        saveCourse(false);
        popup_type = 3;
    }

    /**
     * Static join-point descriptions used by onClickBlueButton and toTrolley, filled once by the
     * static initializer before any instance is created.
     */
    private static JoinPoint.StaticPart onClickBlueButtonPoint = null;
    private static JoinPoint.StaticPart toTrolleyPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // Each static part records the execution kind, method signature and declaring class, which
        // the advice's toShortString log uses to name the intercepted method.
        Factory factory = new Factory("CourseInfoFragment.java", CourseInfoFragment.class);
        onClickBlueButtonPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onClickBlueButton", "cn.com.telnevan.i.fragment.homepage.CourseInfoFragment", "android.view.View", "v", "", "void"), 163);
        toTrolleyPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "toTrolley", "cn.com.telnevan.i.fragment.homepage.CourseInfoFragment", "", "", "", "void"), 283);
    }


    @Override
    protected void popupDismiss() {
        super.popupDismiss();
        // The white button sets 2 and the blue button sets 3 before the popup opens; any other
        // value does nothing on dismiss.
        if (popup_type == 2) {
            addCar();
        } else if (popup_type == 3) {
            toBuy();
        }
    }

    /**
     * Builds the three id strings for the cart request from the product type: type 1 uses the
     * product's own room type and class grade; type 2 uses the selected area's school and joins
     * the selected item ids into subjectName, with isNewRoomType 2 also requiring a selection;
     * type 3 joins the selected ids into classGradeIds. Any other combination sends all three as
     * empty strings.
     */
    private void saveCourse(final boolean isShowToast) {
        String roomTypeId = "";
        String subjectName = "";
        String classGradeIds = "";
        if (productDetailBean.Data.type == 1) {
            roomTypeId = productDetailBean.Data.roomTypeId;
            classGradeIds = productDetailBean.Data.classGradeId;
        } else if (productDetailBean.Data.type == 2 && productDetailBean.Data.isNewRoomType == 1) {
            roomTypeId = selectArea.SchoolId;
            classGradeIds = productDetailBean.Data.classGradeId;
            for (ProductNew.ClassGradeItem classGradeItem : list_select) {
                // Each id is prefixed with a comma and the first comma is removed afterwards, e.g.
                // ids 5 and 8 give ",5,8" and then "5,8"; with no selection the string stays
                // empty.
                subjectName += "," + classGradeItem.Id;
            }
            subjectName = subjectName.replaceFirst(",", "");
            // Aborts with a toast only when both the school and the joined ids are empty; either
            // one alone is enough to send the request.
            if (TextUtils.isEmpty(roomTypeId) && TextUtils.isEmpty(subjectName)) {
                ToastUtils.showToast("无有效课程");
                return;
            }
        } else if (productDetailBean.Data.type == 2 && productDetailBean.Data.isNewRoomType == 2) {
            if (list_select == null || list_select.size() == 0) {
                ToastUtils.showToast("请至少选择一门课程");
                return;
            }

            roomTypeId = selectArea.SchoolId;
            // A null or empty area school falls back to the first selected item's school, which
            // the size check above guarantees exists.
            if (roomTypeId == null || roomTypeId.isEmpty()) {
                roomTypeId = list_select.get(0).SchoolId;
            }
            classGradeIds = productDetailBean.Data.classGradeId;
            for (ProductNew.ClassGradeItem classGradeItem : list_select) {
                subjectName += "," + classGradeItem.Id;
            }
            subjectName = subjectName.replaceFirst(",", "");
            if (TextUtils.isEmpty(roomTypeId) && TextUtils.isEmpty(subjectName)) {
                ToastUtils.showToast("无有效课程");
                return;
            }
        } else if (productDetailBean.Data.type == 3) {
            for (ProductNew.ClassGradeItem classGradeItem : list_select) {
                classGradeIds += "," + classGradeItem.Id;
            }
            classGradeIds = classGradeIds.replaceFirst(",", "");
        }

        // isShowToast tells the two callers apart: true (add to cart) reports the outcome and
        // refreshes the badge, false (buy now) turns the response into an order.
        mPresenter.addTrolley(classGradeIds, roomTypeId, subjectName, new LoadObjectListener<AddTrolleyBean>() {
            @Override
            public void onSuccess(AddTrolleyBean data, Object... params) {
                // A response with Success false does nothing in either mode.
                if (data.Success) {
                    if (isShowToast) {
                        ToastUtils.showToast("加入购物车成功");
                        checkTrolley();
                    } else {
                        // The response data is a comma-separated id list, e.g. "12,15" becomes
                        // ["12","15"], passed as the class_list extra; the list from Arrays.asList
                        // is Serializable, which the cast relies on.
                        List<String> list_createOrder_id = Arrays.asList(data.Data.split(","));
                        Intent intent = new Intent(getActivity(), CreateOrderActivity.class);
                        intent.putExtra("class_list", (Serializable) list_createOrder_id);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onFail(Response response, Object... objs) {
                // Failures in buy mode are silent; only the cart path shows a toast and refreshes
                // the badge.
                if (isShowToast) {
                    ToastUtils.showToast("加入购物车失败");
                    checkTrolley();
                }
            }
        });
    }

    // Routed through the login aspect: the body only runs when the user is logged in.
    @OnLogin
    @OnClick(R.id.button_trolley)
    public void toTrolley() {
        // Same pattern as onClickBlueButton: the advice decides whether toTrolleyBody runs.
        JoinPoint joinPoint = Factory.makeJP(toTrolleyPoint, this, this);
        toTrolleyAdvice(this, joinPoint, Aspects.aspectOf(LoginHelperAspect.class), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Run by toTrolleyAdvice once login is confirmed; it is static, so the fragment is passed in
     * explicitly.
     */
    private static final void toTrolleyBody(CourseInfoFragment courseInfoFragment, JoinPoint joinPoint) {
        Intent intent = new Intent(courseInfoFragment.getActivity(), TrolleyActivity.class);
        courseInfoFragment.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.unsubscribe();
            compositeSubscription = null;
        }
    }

    @OnClick(R.id.button_customer_service)
    public void toCustomerService() {
        // The Cei flavor hands off to the application's callService; every other flavor logs a
        // ContactCustomerService event and then opens either the browser page or
        // CustomerServiceActivity, depending on useExplorer.
        if (FlavorUtils.isCei()) {
            BaseApplication.getInstance().callService(getActivity());
        } else {
            HashMap<String, String> umengMap = new HashMap<>();
            umengMap.put("product_name", productDetailBean.Data.getShowName());
            umengMap.put("product_id", productDetailBean.Data.roomTypeId);
            MobclickAgent.onEvent(getContext(), "ContactCustomerService", umengMap);

            if (useExplorer) {

                Intent action = new Intent(Intent.ACTION_VIEW);
                action.setData(Uri.parse("https://www.company.example/b2c-static/service.html"));
                startActivity(action);
                // Returns so the in-app service screen is not opened as well.
                return;
            }
            Intent intent = new Intent(getActivity(), CustomerServiceActivity.class);
            startActivity(intent);
        }
    }

    private static final void onClickBlueButtonBody(CourseInfoFragment courseInfoFragment, View view, JoinPoint joinPoint) {
        // Opens the popup in buy mode, so popupDismiss later calls toBuy.
        courseInfoFragment.popup_type = 3;
        courseInfoFragment.showPopup();
    }

    private static final Object toTrolleyAdvice(CourseInfoFragment courseInfoFragment, JoinPoint joinPoint, LoginHelperAspect loginHelperAspect, ProceedingJoinPoint proceedingJoinPoint) {
        // Logs the intercepted method's short description at error level on every click, logged in
        // or not.
        Log.e("LoginHelperAspect", proceedingJoinPoint.toShortString());
        if (LoginUtil.isLogin()) {
            try {
                // Exceptions from the body are printed and swallowed, so the click handler never
                // rethrows them.
                toTrolleyBody(courseInfoFragment, proceedingJoinPoint);
            } catch (Throwable th) {
                th.printStackTrace();
            }
            return null;
        }
        // When not logged in, starts the login screen from the application context, which needs
        // FLAG_ACTIVITY_NEW_TASK (268435456); 536870912 and 67108864 are FLAG_ACTIVITY_SINGLE_TOP
        // and FLAG_ACTIVITY_CLEAR_TOP, which reuse an existing login screen instead of stacking a
        // new one.
        Intent intent = new Intent(BaseApplication.getInstance(), LoginOrRegisterActivity.class);
        intent.setFlags(268435456);
        intent.addFlags(536870912);
        intent.addFlags(67108864);
        BaseApplication.getInstance().getApplicationContext().startActivity(intent);
        return null;
    }

    /**
     * Same login check as toTrolleyAdvice, wrapping onClickBlueButtonBody; both return null on
     * every path because the intercepted methods are void.
     */
    private static final Object onClickBlueButtonAdvice(CourseInfoFragment courseInfoFragment, View view, JoinPoint joinPoint, LoginHelperAspect loginHelperAspect, ProceedingJoinPoint proceedingJoinPoint) {
        Log.e("LoginHelperAspect", proceedingJoinPoint.toShortString());
        if (LoginUtil.isLogin()) {
            try {
                onClickBlueButtonBody(courseInfoFragment, view, proceedingJoinPoint);
            } catch (Throwable th) {
                th.printStackTrace();
            }
            return null;
        }
        Intent intent = new Intent(BaseApplication.getInstance(), LoginOrRegisterActivity.class);
        intent.setFlags(268435456);
        intent.addFlags(536870912);
        intent.addFlags(67108864);
        BaseApplication.getInstance().getApplicationContext().startActivity(intent);
        return null;
    }

    /**
     * Called on resume and after each add-to-cart result; asks the model for the cart count and
     * shows it on the badge, treating a null count or a failed request as 0.
     */
    public void checkTrolley() {
        if (LoginUtil.isLogin()) {
            TrolleyModel.loadTrolleyCount(new LoadObjectListener<Integer>() {
                @Override
                public void onSuccess(Integer data, Object... params) {
                    if (badge != null) {
                        if (data == null) {
                            badge.setBadgeNumber(0);
                        } else {
                            badge.setBadgeNumber(data);
                        }
                    }
                }

                @Override
                public void onFail(Response response, Object... objs) {
                    if (badge != null) {
                        badge.setBadgeNumber(0);
                    }
                }
            });
        } else {
            badge.setBadgeNumber(0);
        }
    }

}
