/*
 * Starts playback of a courseware item by choosing a screen from its numeric type. The launch
 * intent is filled with class details and a resume point taken from the local learning record. For
 * one type, the code instead fetches player configuration over HTTP and hands it to an external
 * player builder. The request helpers issue GET calls through OkGo and report back to the caller's
 * callback.
 */
package cn.com.telnevan.i.courseware;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.cws.FlashPlayerActivity;
import cn.com.telnevan.i.activity.cws.HtmlPlayerActivity;
import cn.com.telnevan.i.activity.cws.LiveActivity;
import cn.com.telnevan.i.activity.cws.OtherCompatCwActivity;
import cn.com.telnevan.i.activity.cws.VideoCwActivity;
import cn.com.telnevan.i.base.BaseApplication;
import cn.com.telnevan.i.bean.my_account.Userinfo;
import cn.com.telnevan.i.bean.my_study.cws.Courseware;
import cn.com.telnevan.i.bean.my_study.cws.CoursewareInitResult;
import cn.com.telnevan.i.bean.my_study.cws.Token;
import cn.com.telnevan.i.dao.CwsPlayRecord;
import cn.com.telnevan.i.event.cws.NewPlayerEvent;
import cn.com.telnevan.i.okhttp.JsonCallback;
import cn.com.telnevan.i.utils.FileUtils;
import cn.com.telnevan.i.utils.RxBus;
import cn.com.telnevan.i.utils.ToastUtils;

import com.edu.hxdd_player.utils.StartPlayerUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.orhanobut.logger.Logger;

import okhttp3.Call;
import okhttp3.Response;

/**
 *
 * 课程播放帮助类
 */
public class CoursewarePlayHelper {
    /**
     * Tag under which Logger output from this class appears.
     */
    private static final String TAG = "CoursewarePlayHelper";

    /**
     * 播放课程
     *
     * @param classId          所属班级id
     * @param courseware       课程
     * @param authSourceType   班级所属用户类型
     * @param expireTimestamp  用户班级到期时间
     */
    public static void toPlay(Context activity, String classId, Courseware courseware, String itemId, String itemName, int authSourceType, long expireTimestamp, String className) {
        // Types 1 to 4 and 10 each open their own activity. Types 5 and 6 only show a toast, 11
        // goes to toNewPlayer, and any other value leaves intent null, so nothing starts.
        final int coursewareType = courseware.coursewareType;
        Logger.t(TAG).i("课程类型：" + coursewareType);
        Intent intent = null;
        if (coursewareType == 1) {
            intent = new Intent(activity, FlashPlayerActivity.class);
        } else if (coursewareType == 2) {
            intent = new Intent(activity, HtmlPlayerActivity.class);
        } else if (coursewareType == 3) {
            intent = new Intent(activity, VideoCwActivity.class);
        } else if (coursewareType == 4) {
            intent = new Intent(activity, OtherCompatCwActivity.class);
        } else if (coursewareType == 5 || coursewareType == 6) {
            ToastUtils.showToastInUIQueue("暂不支持该类型课件！");
            return;
        } else if (coursewareType == 10) {
            intent = new Intent(activity, LiveActivity.class);
        } else if (coursewareType == 11) {
            toNewPlayer(activity, courseware.tenantCoursewareId + "");
            return;
        }

        if (intent != null) {
            // Nothing is launched when the application holds no user data, since the record lookup
            // needs the user id.
            final Userinfo user = (Userinfo) BaseApplication.getInstance().getUserData();
            if (user != null) {
                //班级id
                intent.putExtra("class_id", classId);
                //课程
                intent.putExtra("courseware", courseware);
                //user type
                intent.putExtra("class_authsourcetype", authSourceType);
                intent.putExtra("class_name", className);
                intent.putExtra("class_expireTimestamp", expireTimestamp);

                String itemIdTmp = itemId;

                //userId
                final String userId = user.id;
                //保存的学习记录
                final CwsPlayRecord cwsPlayRecord = LearnRecordDBHelper.getInstance().latestUpdateTime(userId, courseware.tenantCoursewareId);
                if (cwsPlayRecord != null) {
                    String playingItemId = cwsPlayRecord.getPlayingItemId();
                    // With a requested item, the saved time is used only if the record is for that
                    // same item. Asking for item a with a record for a resumes playback; with a
                    // record for b it starts fresh. With no requested item, the record's item and
                    // time are both used.
                    if (!TextUtils.isEmpty(itemIdTmp)) {
                        if (playingItemId.equals(itemIdTmp)) {
                            intent.putExtra("last_play_time", cwsPlayRecord.getLastPlatingTime());
                        }
                    } else {
                        itemIdTmp = playingItemId;
                        intent.putExtra("last_play_time", cwsPlayRecord.getLastPlatingTime());
                    }
                }

                // The item extras are left out when neither the caller nor a record supplies an
                // item. itemName is sent as given, so it is null when the item came from the
                // record through the short overload.
                if (!TextUtils.isEmpty(itemIdTmp)) {
                    //目录栏目id
                    intent.putExtra("courseware_item_id", itemIdTmp);
                    intent.putExtra("courseware_item_name", itemName);
                }

                activity.startActivity(intent);
            }
        }
    }

    /**
     * 播放课程
     */
    public static void toPlay(Context activity, String classId, Courseware courseware, int authSourceType, long expireTimestamp, String className) {
       // Opens the courseware without a chosen item, so any resume point comes only from the saved
       // record.
       toPlay(activity, classId, courseware, null, null, authSourceType, expireTimestamp, className);
    }

    public static void toNewPlayer(final Context context, final String coursewareId) {
        // NewPlayerEvent(true) is posted before the request, and NewPlayerEvent(false) after
        // either success or error, so subscribers can show and hide progress.
        RxBus.getDefault().post(new NewPlayerEvent(true));

        initCourseware(coursewareId, new JsonCallback<CoursewareInitResult>() {
            @Override
            public void onSuccess(CoursewareInitResult coursewareInitResult, Call call, Response response) {
                RxBus.getDefault().post(new NewPlayerEvent(false));

                // The player starts only when the result reports success and carries server data;
                // otherwise the call ends without any message.
                if (coursewareInitResult.Success) {
                    if (coursewareInitResult.coursewareServer != null) {
                        new StartPlayerUtils(context, coursewareInitResult.coursewareServer)
                                .colorPrimary(context.getResources().getColor(R.color.primary))
                                .videoPath(FileUtils.getVideoPath())
                                .downLoad(true)
                                .play();
                    }
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                RxBus.getDefault().post(new NewPlayerEvent(false));
            }
        });
    }

    public static void initCourseware(String coursewareId, JsonCallback<CoursewareInitResult> callback){
        // The courseware id is placed into the request path, with credit requested as a query
        // parameter.
        String url = String.format("https://api.learning-platform.example/cws/home/couresware/play/json/%s?credit=true", coursewareId);
        OkGo.get(url).execute(callback);
    }

    /**
     * Fetches the runtime manifest XML, delivered to the callback as a string.
     */
    public static void getCatalog(StringCallback callback){
        String url = "https://api.learning-platform.example/cws/home/couresware/runtime/manifest/xml";
        OkGo.get(url).execute(callback);
    }

    /**
     * Fetches the playback token, which the callback parses into a Token.
     */
    public static void loadToken(JsonCallback<Token> callback){
        String url = "https://api.learning-platform.example/cws/home/couresware/runtime/auth/token";
        OkGo.get(url).execute(callback);
    }
}
