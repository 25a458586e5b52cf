/*
 * Sets up the process-wide services when the app starts and holds the session state that the other
 * screens share. onCreate configures OkGo networking first, because Fresco is then built on OkGo's
 * OkHttpClient. It then sets up the theme, the GreenDao session, crash handling, the QR and video
 * libraries, the default refresh styles and the Umeng pre-init. The logged-in user is cached in
 * memory and in ACache under the key "user", next to the distribution account and agreement data.
 * A main-thread Handler turns message 0 into a logout and a return to MainActivity. initUmeng must
 * be called separately to finish analytics and social-login setup.
 */
package cn.com.telnevan.i.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDexApplication;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.LoginOrRegisterActivity;
import cn.com.telnevan.i.activity.MainActivity;
import cn.com.telnevan.i.bean.AgreementBean;
import cn.com.telnevan.i.bean.my_account.Userinfo;
import cn.com.telnevan.i.bean.my_account.distribution.MyDistributionAccountInfo;
import cn.com.telnevan.i.bean.products.User;
import cn.com.telnevan.i.event.LogoutEvent;
import cn.com.telnevan.i.gen.DaoMaster;
import cn.com.telnevan.i.gen.DaoSession;
import cn.com.telnevan.i.okhttp.ECookieStore;
import cn.com.telnevan.i.okhttp.EInterceptor;
import cn.com.telnevan.i.okhttp.ServerOriginInterceptor;
import cn.com.telnevan.i.utils.ACache;
import cn.com.telnevan.i.utils.CrashHandler;
import cn.com.telnevan.i.utils.EduGreenDaoOpenHelper;
import cn.com.telnevan.i.utils.EduSharedPreferences;
import cn.com.telnevan.i.utils.RxBus;
import cn.com.telnevan.i.utils.SDCardUtils;

import com.edu.videoplayer_lib.DWMediaManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheManager;
import com.lzy.okgo.cache.CacheMode;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.rey.material.app.ThemeManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.tauth.Tencent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import okhttp3.OkHttpClient;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BaseApplication extends MultiDexApplication {
    /**
     * Database file name given to the GreenDao open helper in initGreenDao.
     */
    private static String GREEN_DB = "edu_green.db";

    private Handler logoutHandler;

    /**
     * Assigned in the constructor, so getInstance returns non-null as soon as the framework
     * creates the application, before onCreate runs.
     */
    private static BaseApplication mBaseApplication;

    /**
     * In-memory copy of the user, loaded lazily from ACache by getUserData and kept in step by
     * saveUserData and clearUserData.
     */
    private Userinfo user;

    private DaoSession daoSession;

    private MyDistributionAccountInfo myDistributionAccountInfo;//分销账户信息

    private UMShareAPI umShareAPI;

    /**
     * Built once in initUmengChannelTag as the UMENG_CHANNEL meta-data value, an underscore, then
     * a package string.
     */
    public static String sUmengChannel = "";

    public String areaId;

    public String phone;

    @Override
    public void onCreate() {
        super.onCreate();
        initUmengChannelTag();
        // Must run before initFresco, which reads OkGo's OkHttpClient and would otherwise get a
        // client that OkGo has not yet configured.
        initOkhttp();
        initMaterial();
        initFresco();
        initGreenDao();
        // Logger output is switched off from this point on.
        Logger.init().logLevel(LogLevel.NONE);
        // The crash handler gets the context first and is then installed as the default handler
        // for uncaught exceptions on every thread.
        CrashHandler.getInstance().init(this);
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance());
        ZXingLibrary.initDisplayOpinion(this);
        DWMediaManager.init(this, "YOUR_DW_USER_KEY", "YOUR_DW_USER_ID");

        // Created inside onCreate on the main thread, so the handler is bound to the main looper
        // and may start activities from any thread that posts to it.
        logoutHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // The shared isCreate flag is set before relaunching, so several logout
                        // messages in a row clear the session and open the login flow only once.
                        if (!LoginOrRegisterActivity.isCreate) {
                            LoginOrRegisterActivity.isCreate = true;
                            clearInfo();
                            Intent intent = new Intent();
                            intent.setClass(getInstance(), MainActivity.class);
                            // NEW_TASK is required because the activity is started from the
                            // application context, not from an activity; CLEAR_TOP with SINGLE_TOP
                            // reuses an existing MainActivity and removes any screens above it.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra(LoginOrRegisterActivity.LOGIN, true);
                            // The message text travels in the Message's Bundle under
                            // LOGIN_MESSAGE; when the sender set no data, getData returns an empty
                            // Bundle and the extra is null.
                            intent.putExtra(LoginOrRegisterActivity.LOGIN_MESSAGE, msg.getData().getString(LoginOrRegisterActivity.LOGIN_MESSAGE));
                            getInstance().startActivity(intent);
                        }

                        break;
                    default:
                        break;
                }
            }
        };
        initRefreshStyle();
        SDCardUtils.init(this);
        // Only the pre-init runs at startup; the full Umeng init happens when initUmeng is called.
        preUmeng();

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public BaseApplication() {
        mBaseApplication = this;
    }

    public static BaseApplication getInstance() {
        return mBaseApplication;
    }

    private void initFresco() {
        // Reusing OkGo's client lets image loads share its timeouts, cookie store and
        // interceptors.
        OkHttpClient okHttpClient = OkGo.getInstance().getOkHttpClient();
        ImagePipelineConfig config = OkHttpImagePipelineConfigFactory
                .newBuilder(this, okHttpClient)
                .build();
        Fresco.initialize(this, config);
    }

    public void initOkhttp() {
        OkGo.init(this);
        // Timeouts are in milliseconds: 30 000 for connect and read, 60 000 for write.
        OkGo.getInstance().setConnectTimeout(30 * 1000)               //全局的连接超时时间
                .setReadTimeOut(30 * 1000)                  //全局的读取超时时间
                .setWriteTimeOut(60 * 1000)                  //全局的写入超时时间
                .setCookieStore(ECookieStore.getInstance())                     //设置cookie
                .addInterceptor(new ServerOriginInterceptor())       //服务器设置 telnevan.server
                .addInterceptor(new EInterceptor())
                .setRetryCount(2)                             //网络请求重连次数
                .setCacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)   //请求失败时读取缓存
                .setCacheTime(7 * 24 * 60 * 60 * 1000L);  //缓存时间为 7 天
    }

    private void initMaterial() {
        ThemeManager.init(this, 2, 0, null);
    }

    private void preUmeng() {
        UMConfigure.preInit(this, null, null);
    }

    /**
     * Until this runs, umShareAPI is null and the social platforms have no keys, so getUmShareAPI
     * must not be relied on before it.
     */
    public void initUmeng() {
        UMConfigure.init(this, null, null, UMConfigure.DEVICE_TYPE_PHONE, null);
        initUmengLogin();
    }

    private void initUmengLogin() {
        umShareAPI = UMShareAPI.get(this);
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "https://api.weibo.com/oauth2/default.html");
        // The QQ platform takes getQQKey() as its app id.
        PlatformConfig.setQQZone(getQQKey(), "YOUR_QQ_APP_KEY");
        Tencent.setIsPermissionGranted(true);
    }

    public String getQQKey() {
            return "YOUR_QQ_APP_ID";
    }

    private void initGreenDao() {
        EduGreenDaoOpenHelper helper = new EduGreenDaoOpenHelper(this, GREEN_DB);
        SQLiteDatabase db = helper.getWritableDatabase();
        // onUpgrade is called directly from the current stored version to 5 on every launch, not
        // only when the open helper detects a version change, so its migration steps run each
        // time.
        helper.onUpgrade(db, db.getVersion(), 5);
        DaoMaster daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * Any error while reading the cache is swallowed, so this returns null both when nothing is
     * stored and when the stored object cannot be read; after the first successful load, the field
     * is returned without touching disk.
     */
    public Userinfo getUserData() {
        if (user == null) {
            try {
                user = (Userinfo) ACache.get(this).getAsObject("user");
            } catch (Exception ex) {

            }
        }
        return user;
    }

    /**
     * Writes to disk first, then replaces the in-memory copy, so the next getUserData returns this
     * object.
     */
    public void saveUserData(Userinfo user) {
        ACache.get(getInstance()).put("user", user);
        this.user = user;
    }

    public void clearUserData() {
        user = null;
        ACache.get(getInstance()).remove("user");
    }

    /**
     * The write runs on the io scheduler and the method returns before it finishes;
     * insertOrReplace overwrites an existing row with the same key.
     */
    public void saveUserNameAndPassword(final String userName, final String password) {
        Observable.just(null)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        getInstance().getDaoSession().getUserDao().insertOrReplace(new User(userName, password));
                    }
                });

    }

    public void clearHeadCache() {

    }

    public Handler getLogoutHandler() {
        return logoutHandler;
    }

    public UMShareAPI getUmShareAPI() {
        return umShareAPI;
    }


    public MyDistributionAccountInfo getMyDistributionAccountInfo() {
        return myDistributionAccountInfo;
    }

    public void setMyDistributionAccountInfo(MyDistributionAccountInfo myDistributionAccountInfo) {
        this.myDistributionAccountInfo = myDistributionAccountInfo;
    }


    /**
     * Opens the dialer on a tel: URI built from R.string.phone; no NEW_TASK flag is set, so the
     * caller should pass an Activity context.
     */
    public void callService(Context context) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse("tel:" + getString(R.string.phone));
        intent.setData(content_url);
        context.startActivity(intent);
    }

    ///清空登录信息
    public void clearInfo() {
        BaseApplication.getInstance().clearUserData();
        EduSharedPreferences.clearUser();
        EduSharedPreferences.remove("KEY_TOKEN");
        EduSharedPreferences.remove("user_name");
        EduSharedPreferences.remove("pass_word");
        EduSharedPreferences.remove("open_id");
        EduSharedPreferences.remove("accessToken");
        EduSharedPreferences.remove("quick_login_url");
        OkGo.getInstance().getCookieJar().getCookieStore().removeAllCookie();
        CacheManager.INSTANCE.clear();
        RxBus.getDefault().post(new LogoutEvent());
    }

    /**
     * Every SmartRefreshLayout created after this without its own header or footer uses a classic
     * header and a white classic footer, both with the Scale spinner style.
     */
    private void initRefreshStyle() {
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                ClassicsHeader classicsHeader = new ClassicsHeader(context);
                classicsHeader.setSpinnerStyle(SpinnerStyle.Scale);
                return classicsHeader;
            }

        });

        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                ClassicsFooter classicsFooter = new ClassicsFooter(context);
                classicsFooter.setBackgroundResource(android.R.color.white);
                classicsFooter.setSpinnerStyle(SpinnerStyle.Scale);
                return classicsFooter;
            }
        });
    }

    private void initUmengChannelTag() {
        String packagName = "cn.com.telnevan.jyykt";

        if ("cn.com.telnevan.i".equals(packagName)) {
            packagName = "edu";
        }

        // For example, a channel of "abc" gives "abc_cn.com.telnevan.jyykt"; if the meta-data
        // lookup returns null, string concatenation makes the tag start with "null".
        sUmengChannel = getUmengChannelTag()+"_"+packagName;
    }

    /**
     * Reads UMENG_CHANNEL from the application's manifest meta-data and returns "" when the
     * package lookup fails.
     */
    private String getUmengChannelTag() {
        String res = "";
        String packageName = BaseApplication.getInstance().getPackageName();
        try {
            ApplicationInfo appInfo = BaseApplication.getInstance().getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            res = appInfo.metaData.getString("UMENG_CHANNEL");
            Logger.i("友盟渠道：%s", res);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return res;
    }

    //协议

    private AgreementBean agreementBean;

    public void saveAgreement(AgreementBean agreementBean) {
        this.agreementBean = agreementBean;
    }

    /**
     * Returns null when no agreement list is saved or it is empty; otherwise it scans the items in
     * order and returns the first whose product_id equals the argument, or null if none match.
     */
    public AgreementBean.ItemBean getAgreement(String product_id) {
        if (agreementBean == null || (agreementBean.data == null || agreementBean.data.size() == 0)) {
            return null;
        }

        for (AgreementBean.ItemBean itemBean : agreementBean.data) {
            if (itemBean.product_id.equals(product_id)) {
                return itemBean;
            }
        }
        return null;
    }
}
