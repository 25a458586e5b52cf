/*
 * Drives the account tab: it shows login state, name, phone, avatar and cart count, and three
 * four-column menu grids (general, settings, distribution) whose items come from a
 * MyAccountMenuModel. onCreate subscribes to login and logout events on RxBus, and each event
 * rebuilds the views. onCreateView binds the views and builds the grids, and onResume refreshes
 * the account display each time the tab returns. If the user is logged in but no user data is
 * cached, it fetches the user info, stores it in BaseApplication and redisplays. The server's
 * distribution status decides whether distribution items are greyed out and how a scanned
 * invitation code is handled.
 */
package cn.com.telnevan.i.fragment.my_account;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.WebViewActivity;
import cn.com.telnevan.i.activity.account.PersonInfoActivity;
import cn.com.telnevan.i.activity.account.SettingActivity;
import cn.com.telnevan.i.activity.account.TrolleyActivity;
import cn.com.telnevan.i.activity.account.distribution.JoinDistributionActivity;
import cn.com.telnevan.i.activity.account.distribution.MyCaptureActivity;
import cn.com.telnevan.i.activity.account.distribution.MyDistributionBusinessCardActivity;
import cn.com.telnevan.i.adapter.my_account.MyAccountMenuAdapter;
import cn.com.telnevan.i.annotation.OnLogin;
import cn.com.telnevan.i.base.BaseApplication;
import cn.com.telnevan.i.base.BaseBean;
import cn.com.telnevan.i.base.BaseLazyMainFragment;
import cn.com.telnevan.i.bean.my_account.Userinfo;
import cn.com.telnevan.i.bean.my_account.distribution.MyDistributionAccountInfo;
import cn.com.telnevan.i.bean.my_account.distribution.SuperiorInfo;
import cn.com.telnevan.i.event.LoginEvent;
import cn.com.telnevan.i.event.LogoutEvent;
import cn.com.telnevan.i.listener.LoadObjectListener;
import cn.com.telnevan.i.listener.OnItemClickListener;
import cn.com.telnevan.i.login.LoginUtil;
import cn.com.telnevan.i.model.MyAccountMenuModel;
import cn.com.telnevan.i.model.TrolleyModel;
import cn.com.telnevan.i.model.distribution.MyDistributionAccountInfoModel;
import cn.com.telnevan.i.okhttp.JsonCallback;
import cn.com.telnevan.i.utils.DialogUtils;
import cn.com.telnevan.i.utils.RxBus;
import cn.com.telnevan.i.utils.ToastUtils;
import cn.com.telnevan.i.utils.Urls;
import cn.com.telnevan.i.view.VerticalSwipeRefreshLayout;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.rey.material.app.SimpleDialog;
import com.rey.material.widget.TextView;

import okhttp3.Call;
import okhttp3.Response;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class MyAccountFragment extends BaseLazyMainFragment {
    /**
     * Request code for the capture screen started from the menu; onActivityResult only handles
     * results that carry this code.
     */
    private int REQUEST_CODE = 10001;
    /**
     * Stays false until loadDistributionInfo succeeds with showJoinDistribution false. It decides
     * the greying of the distribution grid, the branch taken for a scanned code, and the flag
     * passed to JoinDistributionActivity.
     */
    private boolean mIsJoinDistribution = false;
    @BindView(R.id.portrait)
    SimpleDraweeView circleImageView;
    @BindView(R.id.text_view_trolley_count)
    TextView text_view_trolley_count;
    @BindView(R.id.txt_login)
    TextView txt_login;
    @BindView(R.id.txt_login_des)
    TextView txt_login_des;
    @BindView(R.id.layout_portrait)
    RelativeLayout layout_portrait;

    @BindView(R.id.recycle_view_menu)
    RecyclerView recycle_view_menu;
    @BindView(R.id.recycle_view_set)
    RecyclerView recycle_view_set;

    @BindView(R.id.refresh_layout)
    public VerticalSwipeRefreshLayout refresh_layout;
    /**
     * Root view inflated in onCreateView; initViewAndEvent and showDistributionMenu look views up
     * in it, so they must not run before onCreateView.
     */
    private View mView;
    private Unbinder unbinder;
    /**
     * Created in onCreate and released and nulled in onDestroy; it supplies the menu lists and the
     * referral and join requests.
     */
    private MyAccountMenuModel model;


    public static MyAccountFragment newInstance() {
        Bundle args = new Bundle();
        MyAccountFragment fragment = new MyAccountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The refresh_layout null check drops events that arrive while no views are bound, before
        // onCreateView or after unbind clears the bound fields.
        Subscription mSubscription = RxBus.getDefault().toObserverable(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LoginEvent>() {
                    @Override
                    public void call(LoginEvent loginEvent) {
                        if (refresh_layout != null)
                            initViewAndEvent();
                    }
                });
        // Both subscriptions are keyed by this fragment, the same key onDestroy passes to
        // unSubscribe.
        RxBus.getDefault().addSubscription(this, mSubscription);
        Subscription mSubscription1 = RxBus.getDefault().toObserverable(LogoutEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LogoutEvent>() {
                    @Override
                    public void call(LogoutEvent logoutEvent) {
                        if (refresh_layout != null)
                            initViewAndEvent();
                    }
                });
        RxBus.getDefault().addSubscription(this, mSubscription1);
        // Must exist before onCreateView, whose initViewAndEvent reads the menu lists from it.
        model = new MyAccountMenuModel();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_my_account, container, false);
        // Binding has to come before initViewAndEvent, or every @BindView field it touches is
        // still null.
        unbinder = ButterKnife.bind(this, mView);
        initViewAndEvent();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so account and cart changes made in other screens show when the
        // user comes back.
        showAccountInfo();
    }

    private void showAccountInfo() {
        if (LoginUtil.isLogin()) {
            BaseApplication.getInstance().clearHeadCache();
            Userinfo user = BaseApplication.getInstance().getUserData();
            if (user == null) {
                loadAccountInfo();
                // Returning here also skips the cart update. loadAccountInfo calls this method
                // again once the data is saved, and that second call takes the cached path.
                return;
            }
            txt_login.setText(user.getShowName());
            txt_login_des.setText(user.Mobile);
            loadDistributionInfo();
            // With an empty HeadImage the avatar is left as it was rather than cleared.
            if (!TextUtils.isEmpty(user.HeadImage)) {
                RoundingParams roundingParams = RoundingParams.fromCornersRadius(5);
                // Drawing as a circle takes over from the 5-pixel corner radius the params were
                // built with.
                roundingParams.setRoundAsCircle(true);
                circleImageView.getHierarchy().setRoundingParams(roundingParams);
                circleImageView.setImageURI(Uri.parse(user.HeadImage));
            }

        } else {
            txt_login.setText(getString(R.string.login_register));
            // Placeholder text meaning "log in to see more content".
            txt_login_des.setText("登录后查看更多内容");
            circleImageView.setImageURI(Uri.parse("res:///2131623994"));
        }
        // The cart count is only touched while isRunning is set. A logged-out user gets "0"
        // without any request.
        if (isRunning) {
            if (LoginUtil.isLogin())
                loadTrolleyCount();
            else
                text_view_trolley_count.setText("0");
        }
    }

    /**
     * Both a null size and a failed request show "0"; a size of 3 shows "3". The null check skips
     * the update when the views were unbound before the reply came.
     */
    private void loadTrolleyCount() {
        TrolleyModel.loadTrolleyCount(new LoadObjectListener<Integer>() {
            @Override
            public void onSuccess(Integer size, Object... o) {
                if (text_view_trolley_count != null){
                    if (size == null)
                        text_view_trolley_count.setText("0");
                    else
                        text_view_trolley_count.setText(size + "");
                }
            }

            @Override
            public void onFail(Response response, Object... o) {
                if (text_view_trolley_count != null)
                    text_view_trolley_count.setText("0");
            }
        });
    }


    /**
     * Left empty; all view setup happens eagerly in onCreateView instead.
     */
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound fields, which is what the null checks in the async callbacks
        // test.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        // Nulling the model after its cleanup makes a late distribution reply skip the menu
        // redraw.
        if (model != null) {
            model.onDestroy();
            model = null;
        }
        RxBus.getDefault().unSubscribe(this);
        super.onDestroy();
    }

    /**
     * Called from onCreateView and on every login or logout event. Each call builds fresh adapters
     * and listeners that replace the previous ones, so it needs mView, model and the bound views
     * to be set.
     */
    public void initViewAndEvent() {
        refresh_layout.setColorSchemeResources(R.color.primary);
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh reloads the user info; the spinner is hidden at once, and the
                // loading dialog from loadAccountInfo covers the wait.
                loadAccountInfo();
                refresh_layout.setRefreshing(false);
            }
        });

        recycle_view_menu.setLayoutManager(new GridLayoutManager(getContext(), 4));
        MyAccountMenuAdapter adapter = new MyAccountMenuAdapter(getContext());
        recycle_view_menu.setAdapter(adapter);
        adapter.setData(model.loadMenuItems());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, RecyclerView.ViewHolder vh) {
                // Dispatch goes by the item's label a and class c. "Contact customer service"
                // calls the service, the capture screen is started for a result so
                // onActivityResult receives the scan, "My feedback" opens the feedback web page,
                // and any other item launches its class directly.
                if ("联系客服".equals(model.loadMenuItems().get(position).a))
                    toService();
                else if (model.loadMenuItems().get(position).c == MyCaptureActivity.class)
                    openActivity(model.loadMenuItems().get(position).c, REQUEST_CODE);
                else if ("我的反馈".equals(model.loadMenuItems().get(position).a))
                    toFeedBack();
                else
                    openActivity(model.loadMenuItems().get(position).c);
            }
        });

        recycle_view_set.setLayoutManager(new GridLayoutManager(getContext(), 4));
        MyAccountMenuAdapter adapter_set = new MyAccountMenuAdapter(getContext());
        recycle_view_set.setAdapter(adapter_set);
        adapter_set.setData(model.loadMenuItems_set());
        adapter_set.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, RecyclerView.ViewHolder vh) {
                // In the settings grid only the "contact customer service" label is handled
                // specially.
                if ("联系客服".equals(model.loadMenuItems_set().get(position).a))
                    toService();
                else
                    openActivity(model.loadMenuItems_set().get(position).c);
            }
        });

        mView.findViewById(R.id.text_view_distribution).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toJoinDistribution();
            }
        });
        // Draws the grid with the current join flag; loadDistributionInfo redraws it once the
        // server answers.
        showDistributionMenu();
    }

    /** 分销菜单：会员可用，非会员显示灰色 */
    private void showDistributionMenu() {
        // Looked up in mView rather than bound with ButterKnife, so it is resolved anew on each
        // call.
        RecyclerView recycle_view_distribution = (RecyclerView) mView.findViewById(R.id.recycle_view_distribution);
        recycle_view_distribution.setLayoutManager(new GridLayoutManager(getContext(), 4));
        MyAccountMenuAdapter adapter_distribution = new MyAccountMenuAdapter(getContext());
        adapter_distribution.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, RecyclerView.ViewHolder vh) {
                openActivity(model.loadDistribution().get(position).c);
            }
        });
        // Passes true to mark the items invalid while the user has not joined distribution.
        adapter_distribution.notifyInvalidStatus(!mIsJoinDistribution);
        adapter_distribution.setData(model.loadDistribution());
        recycle_view_distribution.setAdapter(adapter_distribution);
    }

    private void loadDistributionInfo() {
        // On success the info is stored in BaseApplication and the join flag is set to the inverse
        // of showJoinDistribution. A failure leaves the flag and the menu unchanged.
        new MyDistributionAccountInfoModel().getDistributionAccountInfo(new LoadObjectListener<MyDistributionAccountInfo>() {
            @Override
            public void onSuccess(MyDistributionAccountInfo info, Object... o) {
                BaseApplication.getInstance().setMyDistributionAccountInfo(info);
                mIsJoinDistribution = !info.showJoinDistribution;
                // Skips the redraw if the views or the model are gone by the time the reply
                // arrives.
                if (mView != null && model != null)
                    showDistributionMenu();
            }

            @Override
            public void onFail(Response response, Object... o) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //判断请求码，处理扫描二维码的结果
        if (requestCode == REQUEST_CODE && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // result_type 1 carries the decoded text and 2 means decoding failed; any other
                // value is ignored.
                if (bundle.getInt("result_type") == 1) {
                    String temp = bundle.getString("result_string");
                    if (temp.contains("invitationCode")) {
                        // Takes everything after "invitationCode" plus one separator character.
                        // For "a?invitationCode=AB12", start is indexOf + 14 + 1, giving "AB12".
                        String code = temp.subSequence(temp.indexOf("invitationCode") + "invitationCode".length() + 1, temp.length()).toString();
                        // Users who have joined see whose code it is; others are asked to take its
                        // owner as their inviter.
                        if (mIsJoinDistribution)
                            showSuperiorInfo(code);
                        else
                            joinDistribution(code);
                    } else {
                        // Scanned text without an invitation code is shown as a toast.
                        showToast(temp);
                    }
                } else if (bundle.getInt("result_type") == 2) {
                    showToast("解析二维码失败");
                }
            }
        }
    }

    /**
     * Shows "<nick>'s referral code: <code>" when the lookup reports Success. Both a false Success
     * and a failed request show "referral code does not exist".
     */
    private void showSuperiorInfo(final String code) {
        model.showSuperiorInfo(code, new LoadObjectListener<SuperiorInfo>() {
            @Override
            public void onSuccess(SuperiorInfo info, Object... o) {
                if (info.Success) {
                    DialogUtils.showSimpleDialog(getFragmentManager(), info.nick + " 的引荐码 : " + code);
                } else {
                    ToastUtils.showToast("引荐码不存在");
                }
            }

            @Override
            public void onFail(Response response, Object... o) {
                ToastUtils.showToast("引荐码不存在");
            }
        });
    }

    /**
     * Asks for confirmation before submitting the code; the negative button does nothing. On
     * failure it shows the first extra value the listener passes, if any, or else a generic "join
     * failed, check the referral code or network" message.
     */
    public void joinDistribution(final String code) {
        DialogUtils.showDialog(getFragmentManager(), null, "引荐码 : " + code + "\n" + "您是否将他(她)设为您的邀请人", null, null,
                new DialogUtils.DialogListener() {
                    @Override
                    public void onPositiveActionClicked(SimpleDialog.Builder builder) {
                        // toggleSoftInput flips the keyboard's current visibility.
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // 切换软键盘
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                        model.JoinDistribution(code, new LoadObjectListener<BaseBean>() {
                            @Override
                            public void onSuccess(BaseBean result, Object... o) {

                                showToast(getResources().getString(R.string.text_join_seccuss));

                            }

                            @Override
                            public void onFail(Response response, Object... o) {
                                if (o != null && o.length > 0) {
                                    showToast(o[0] + "");
                                } else {
                                    showToast("加入失败,请检查引荐码或者网络连接.");
                                }

                            }
                        });
                    }

                    @Override
                    public void onNegativeActionClicked() {

                    }
                });
    }

    @OnClick(R.id.portrait)
    @OnLogin
    public void toPersonInfo() {
        Intent intent = new Intent(getActivity(), PersonInfoActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.txt_login)
    @OnLogin
    public void toLoginOrRegister() {
        // Tapping the login text opens the same personal info screen as tapping the avatar.
        Intent intent = new Intent(getActivity(), PersonInfoActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.layout_trolley)
    @OnLogin
    public void toTrolley() {
        Intent intent = new Intent(getActivity(), TrolleyActivity.class);
        startActivity(intent);
    }

    @OnLogin
    public void toFeedBack() {
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        // The feedback list URL is filled in with the cached user's id.
        intent.putExtra("url", String.format(Urls.URL_FEEDBACK_LIST, ((Userinfo) BaseApplication.getInstance()
                .getUserData()).id));
        startActivity(intent);
    }

    /**
     * 打开Activtiy，并设置requestCode 当requestCode==null时，不需进行回调
     *
     * @param clazz
     * @param requestCode
     */
    @OnLogin
    private void openActivity(Class clazz, Integer requestCode) {
        // A null class is ignored. A null request code starts the screen plainly, and any other
        // code starts it for a result delivered to onActivityResult.
        if (clazz != null) {
            Intent intent = new Intent(getActivity(), clazz);
            if (requestCode == null)
                startActivity(intent);
            else
                startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 显示跳转界面
     *
     * @param clazz
     */
    protected void openActivity(Class clazz) {
        // Passes null, so no result is expected.
        openActivity(clazz, null);
    }

    private void toSetting() {
        Intent intent = new Intent(getActivity(), SettingActivity.class);
        startActivity(intent);
    }

    private void toService() {
        BaseApplication.getInstance().callService(getActivity());
    }

    @OnLogin
    private void toJoinDistribution() {
        Intent intent = new Intent(getActivity(), JoinDistributionActivity.class);
        // Tells the join screen whether the user has already joined distribution.
        intent.putExtra(JoinDistributionActivity.IS_JOIN, mIsJoinDistribution);
        startActivity(intent);
    }

    @OnLogin
    private void toMyDistributionBusinessCard() {
        Intent intent = new Intent(getActivity(), MyDistributionBusinessCardActivity.class);
        startActivity(intent);
    }


    private void loadAccountInfo() {
        // The loading dialog stays up until either callback dismisses it.
        DialogUtils.showLoadingDialog(getContext());
        OkGo.get("https://api.learning-portal.example/BaseUser/BaseUser/GetUserInfo").execute(new JsonCallback<Userinfo>() {
            @Override
            public void onSuccess(Userinfo info, Call call, Response response) {
                DialogUtils.disMissLoadingDialog();
                // The user object itself is carried in the response's Data field.
                Userinfo userinfo = info.Data;
                //将用户信息存入本地
                BaseApplication.getInstance().saveUserData(userinfo);
                // Redisplays only with real data and while views are still bound; txt_login is
                // null after unbind.
                if (userinfo != null && txt_login != null) showAccountInfo();
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                // The base callback's error handling runs before the dialog is dismissed.
                super.onError(call, response, e);
                DialogUtils.disMissLoadingDialog();
            }
        });
    }
}
