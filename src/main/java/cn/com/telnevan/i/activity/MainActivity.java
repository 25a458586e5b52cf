/*
 * Hosts the four main tabs as fragments in one container, keeping all of them attached and
 * switching which one is shown. onCreate builds or reuses the fragments and wires each tab view
 * and the event bus to showTab. It then checks the launch intent for a forced log-out, starts an
 * update check and opens exam selection when no exam id is stored. current changes only in
 * showTab, which keeps the tabs array, the fragments array and current in step, so both arrays
 * must share indices 0 to 3. Bus subscriptions are keyed on this activity and released in
 * onDestroy.
 */
package cn.com.telnevan.i.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.account.BindPhoneActivity;
import cn.com.telnevan.i.base.BaseActivity;
import cn.com.telnevan.i.base.BaseApplication;
import cn.com.telnevan.i.base.BaseFragment;
import cn.com.telnevan.i.bean.my_account.Userinfo;
import cn.com.telnevan.i.event.LoginEvent;
import cn.com.telnevan.i.event.MainPageTabChangeEvent;
import cn.com.telnevan.i.fragment.homepage.CourseSelectionFragment;
import cn.com.telnevan.i.fragment.homepage.HomePageFragment;
import cn.com.telnevan.i.fragment.my_account.MyAccountFragment;
import cn.com.telnevan.i.fragment.my_study.MyStudyFragment;
import cn.com.telnevan.i.login.LoginUtil;
import cn.com.telnevan.i.presenter.UpdateAppPresenter;
import cn.com.telnevan.i.utils.EduSharedPreferences;
import cn.com.telnevan.i.utils.FlavorUtils;
import cn.com.telnevan.i.utils.RxBus;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 主页：首页、选课、学习中心、我的 四个 tab
 */
public class MainActivity extends BaseActivity {
    /**
     * Indexed by tab position in the same order as tabs; the index also serves as the fragment
     * tag, which is how onCreate finds instances the fragment manager restored.
     */
    private final BaseFragment[] fragments = new BaseFragment[4];
    private TextView[] tabs;
    /**
     * -1 until the first showTab, so that call hides nothing and is not skipped by the equality
     * check.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabs = new TextView[]{(TextView) findViewById(R.id.tab_home), (TextView) findViewById(R.id.tab_course),
                (TextView) findViewById(R.id.tab_study), (TextView) findViewById(R.id.tab_account)};
        fragments[0] = HomePageFragment.newInstance();
        fragments[1] = CourseSelectionFragment.newInstance();
        // The study center's slot comes from FlavorUtils rather than being fixed, and it replaces
        // whatever was set there above; it must be 0 to 3 or the assignment throws.
        fragments[FlavorUtils.getMainStudyCenterPos()] = MyStudyFragment.newInstance();
        fragments[3] = MyAccountFragment.newInstance();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // After a configuration change or restore, the fragment manager already holds
            // fragments under tags "0" to "3". Reusing them avoids stacking a second copy in the
            // container, and the fresh instance made above is dropped.
            BaseFragment restored = (BaseFragment) getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
            if (restored != null) {
                fragments[i] = restored;
                ft.hide(restored);
            } else {
                // New fragments are added hidden, so all four stay attached and only showTab
                // decides which one is visible.
                ft.add(R.id.fl_container, fragments[i], String.valueOf(i)).hide(fragments[i]);
            }
            // The loop variable is copied into a final local because the anonymous listener can
            // only capture effectively final values.
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(index);
                }
            });
        }
        // commitNow applies the adds at once, so the fragments are attached before showTab(0)
        // queues its own transaction to show the first one.
        ft.commitNow();
        showTab(0);
        // Other screens switch tabs by posting MainPageTabChangeEvent with a page index, and
        // showTab ignores an index that is out of range or already shown. Delivery moves to the
        // main thread because fragment transactions and view state must change there.
        RxBus.getDefault().addSubscription(this, RxBus.getDefault().toObserverable(MainPageTabChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MainPageTabChangeEvent>() {
                    @Override
                    public void call(MainPageTabChangeEvent event) {
                        showTab(event.pageIndex);
                    }
                }));
        // On each LoginEvent, toBindPhone decides whether the logged-in user must bind a phone.
        RxBus.getDefault().addSubscription(this, RxBus.getDefault().toObserverable(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LoginEvent>() {
                    @Override
                    public void call(LoginEvent event) {
                        toBindPhone();
                    }
                }));
        // A launch intent carrying the LOGIN flag goes on to the login screen with its message;
        // onNewIntent does the same when the activity is already running.
        toLogin(getIntent());
        new UpdateAppPresenter(this).start(); // 启动时静默检查更新
        if (TextUtils.isEmpty(EduSharedPreferences.getSelectExamID())) {
            startActivity(new Intent(this, SelectExamActivity.class)); // 首次启动先选考试项目
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        toLogin(intent);
    }

    /** 被迫下线时带着提示去登录 */
    private void toLogin(Intent intent) {
        // The default is false, so ordinary launches without the extra never open the login
        // screen.
        if (intent.getBooleanExtra(LoginOrRegisterActivity.LOGIN, false)) {
            Intent login = new Intent(this, LoginOrRegisterActivity.class);
            login.putExtra(LoginOrRegisterActivity.LOGIN_MESSAGE, intent.getStringExtra(LoginOrRegisterActivity.LOGIN_MESSAGE));
            startActivity(login);
        }
    }

    /** 登录后账号没有手机号时，强制绑定安全手机（返回即注销） */
    private void toBindPhone() {
        Userinfo user = BaseApplication.getInstance().getUserData();
        // All three must hold: logged in, user data present, and Mobile empty; TextUtils.isEmpty
        // treats null and "" alike.
        if (LoginUtil.isLogin() && user != null && TextUtils.isEmpty(user.Mobile)) {
            startActivity(new Intent(this, BindPhoneActivity.class));
        }
    }

    public void showTab(int index) {
        // Repeated taps or events for the visible tab start no transaction, and indices outside 0
        // to 3 are dropped.
        if (index == current || index < 0 || index >= fragments.length) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            ft.hide(fragments[current]);
            tabs[current].setSelected(false);
        }
        // commitAllowingStateLoss lets a switch that arrives after state was saved go through
        // instead of throwing, at the cost that the change may not survive a restore.
        ft.show(fragments[index]).commitAllowingStateLoss();
        tabs[index].setSelected(true);
        current = index;
    }

    public int getCurrentTab() {
        return current;
    }

    @Override
    protected void onDestroy() {
        // This pairs with the two addSubscription calls in onCreate, which register under the same
        // key, this activity.
        RxBus.getDefault().unSubscribe(this);
        super.onDestroy();
    }
}
