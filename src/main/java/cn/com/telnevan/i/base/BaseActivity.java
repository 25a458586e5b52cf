/*
 * Base for the app's activities: it locks portrait mode, colors the status bar, reports screen
 * sessions to Umeng analytics and hides the keyboard on finish. Every setContentView call applies
 * the primary status-bar color; setContentView2 skips it and setMyContentView4Color applies a
 * transparent style on top. Toolbar helpers find a view with the id toolbar and do nothing if the
 * layout has none. In the edu flavor, a floating menu can be placed over the content that opens
 * feedback pages built from a FeedBackBean.
 */
package cn.com.telnevan.i.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.CustomerServiceActivity;
import cn.com.telnevan.i.activity.LoginOrRegisterActivity;
import cn.com.telnevan.i.activity.WebViewActivity;
import cn.com.telnevan.i.bean.FeedBackBean;
import cn.com.telnevan.i.event.cws.OpenFeedBackEvent;
import cn.com.telnevan.i.utils.DialogUtils;
import cn.com.telnevan.i.utils.FlavorUtils;
import cn.com.telnevan.i.utils.StatusBarUtil;
import cn.com.telnevan.i.utils.ToastUtils;
import cn.com.telnevan.i.utils.Urls;
import cn.com.telnevan.i.view.MenuTextView;

import com.github.clans.fab.FloatingActionMenu;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.umeng.analytics.MobclickAgent;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * activity 基类
 */

public class BaseActivity extends SupportActivity {


    /**
     * Read in onCreate, so a subclass must set it to false before super.onCreate runs to keep
     * rotation free.
     */
    protected boolean isScreenPortrait = true;// 是否设置竖屏
    /**
     * True from onResume until onPause, so subclasses can tell whether the screen is in the
     * foreground.
     */
    protected boolean isRunning = false;
    protected Toolbar toolbar;
    private FeedBackBean feedBackBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        if (isScreenPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Removes the window background, so only the layout draws what is behind the content.
        getWindow().setBackgroundDrawable(null);
        MobclickAgent.setDebugMode(false);
    }

    @Override
    protected void onResume() {
        isRunning = true;
        super.onResume();
        // Umeng counts a page session between this call and the onPause call, so the two must stay
        // paired.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isRunning = false;
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Closes any loading dialog still showing so it does not outlive the activity.
        DialogUtils.disMissLoadingDialog();// 关闭加载
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only the requested orientation is checked, not the real one, so a landscape request gets
        // the translucent bar and every other request gets the solid color.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {

            StatusBarUtil.setTranslucent4Color(BaseActivity.this, getResources().getColor(R.color.primary), 0);
        } else {
            setStatusBarColor();
        }
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // The bar is colored after the layout is set; setContentView2 is the variant that leaves
        // the bar alone.
        setStatusBarColor();
    }

    public void setContentView2(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
    }

    private void setStatusBarColor() {
        // Marshmallow and Lollipop make the same call; KitKat uses the variant without
        // translucency, and older versions leave the bar unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.primary), 0);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.primary), 0);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.primary));

        }
    }

    protected void setMyContentView4Color(int res) {
        setContentView(res);
        // Runs after setContentView has already colored the bar, so this transparent style
        // replaces that color.
        StatusBarUtil.transparentStatusBar4Color(this, getResources().getColor(R.color.primary));
    }

    protected void setTitleAndBackspace(String title, int iconId) {
        // The field is overwritten on each call and becomes null when the layout has no toolbar.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(title);
            toolbar.setNavigationIcon(iconId);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//x按钮退出该页面
                    navigationOnClick();
                }
            });
        }
    }

    protected void setTitle(String title) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    /**
     * Subclasses can override this to change what the toolbar's back button does; by default it
     * closes the screen.
     */
    protected void navigationOnClick() {
        finish();
    }

    public void setTitleAndBackspace(String title) {
        // The animated vector arrow is used only from Lollipop; older versions get the bitmap
        // arrow.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            setTitleAndBackspace(title, R.drawable.anim_vector_arrows);
        } else {
            setTitleAndBackspace(title, R.mipmap.ic_arrow_back_white_24dp);
        }
    }

    public void showToast(Object msg) {
        // An Integer is taken as a string resource id; the load-error message is dropped while
        // LoginOrRegisterActivity.isCreate is true, and any other object is turned into text, a
        // null becoming the text "null".
        if (msg instanceof Integer) {
            if ((int) msg != R.string.load_error_msg || !LoginOrRegisterActivity.isCreate) {
                ToastUtils.showToast(this, (int) msg);
            }
        } else {
            ToastUtils.showToast(msg + "");
        }
    }

    @Override
    public FragmentAnimator getFragmentAnimator() {
        return super.getFragmentAnimator();
    }

    @Override
    public void finish() {
        /*
          如果EditText处于输入状态,则在销毁当前Activity前先隐藏软键盘
         */
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the focused view, so the keyboard is hidden only when some
        // view holds focus.
        if (getCurrentFocus() != null) {
            if (imm != null && imm.isActive()) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        super.finish();
    }


    public void setFeedBackData(FeedBackBean feedBackBean) {
        // The click listeners read this field when clicked, so setting it later changes which
        // course the feedback pages are about.
        this.feedBackBean = feedBackBean;
    }

    public void addFeedBackButton(FeedBackBean f, @NonNull OpenFeedBackEvent openFeedBackEvent) {

        // Outside the edu flavor nothing is added, and f is not stored either.
        if(FlavorUtils.isEdu()){
            this.feedBackBean = f;
            View view = getLayoutInflater().inflate(R.layout.layout_feedback, null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            // MATCH_PARENT params put the overlay over the whole content; the gravity and 10dp
            // margins keep it at the bottom-right corner.
            params.setMargins(0, 0, DensityUtil.dp2px(10f), DensityUtil.dp2px(10f));

            FloatingActionMenu floatingActionMenu = (FloatingActionMenu) view.findViewById(R.id.main_fab_menu);
            floatingActionMenu.setIconAnimated(false);
            view.findViewById(R.id.action_pk).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The caller's event runs before the web page opens.
                    openFeedBackEvent.onClick();
                    Intent intent = new Intent(BaseActivity.this, WebViewActivity.class);
                    // The arguments fill the URL template's placeholders in order: course id,
                    // account id, course name, source, app name, app version, phone model, so the
                    // template's order must match.
                    intent.putExtra("url",
                            String.format(Urls.URL_FEEDBACK_EVALUATION, feedBackBean.coursewareId,
                                    feedBackBean.accountId, feedBackBean.coursewareName,
                                    feedBackBean.source, feedBackBean.appName, feedBackBean.appVersion,
                                    feedBackBean.phoneModel));
                    intent.putExtra("title", "有奖评课");
                    BaseActivity.this.startActivity(intent);
                }
            });
            view.findViewById(R.id.action_jc).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openFeedBackEvent.onClick();
                    Intent intent = new Intent(BaseActivity.this, WebViewActivity.class);
                    intent.putExtra("url",
                            String.format(Urls.URL_FEEDBACK_ERROR, feedBackBean.coursewareId,
                                    feedBackBean.accountId, feedBackBean.coursewareName,
                                    feedBackBean.source, feedBackBean.appName, feedBackBean.appVersion, feedBackBean.phoneModel));
                    intent.putExtra("title", "有奖纠错");
                    BaseActivity.this.startActivity(intent);
                }
            });
            // addContentView adds the menu over the existing layout without replacing it, so it is
            // called after the content view is set.
            addContentView(view, params);
        }
    }

    protected void buildToolbarCustomerService(Toolbar toolbar) {
        toolbar.inflateMenu(R.menu.menu_item);
        // The menu item's action view must be a MenuTextView, or the cast fails.
        MenuTextView icon_submit = (MenuTextView) toolbar.getMenu().findItem(R.id.menu_item).getActionView();
        icon_submit.setMenuTextView(getString(R.string.icon_message), v -> {
            // Opens the customer service screen using the base context, and only when there is
            // one.
            if (getBaseContext() != null){
                startActivity(new Intent(getBaseContext(), CustomerServiceActivity.class));
            }
        });
    }
}
