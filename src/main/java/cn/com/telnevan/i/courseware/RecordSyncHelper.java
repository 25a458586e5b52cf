/*
 * Keeps locally cached courseware learning records in step with the remote record service. After
 * startSyncTask, a Timer calls submitSurplusRecourd every five minutes; that method reads the
 * pending SCO record and time record for the current user, courseware and item from
 * LearnRecordDBHelper. It posts each one as form parameters to the save endpoint and deletes or
 * flags the local rows once the server reports success. Every save carries an _act/_key/_value set
 * plus a _token, and a sequenceToken returned by one save is passed as the token of later saves in
 * the same chain. Callback-based saves run through OkGo StringCallbacks, while the
 * String-returning overloads block and return the raw response body.
 */
package cn.com.telnevan.i.courseware;

import android.content.Context;

import cn.com.telnevan.i.base.BaseApplication;
import cn.com.telnevan.i.bean.my_account.Userinfo;
import cn.com.telnevan.i.bean.my_study.cws.CoursewareInitResult;
import cn.com.telnevan.i.bean.my_study.cws.SaveRecord;
import cn.com.telnevan.i.dao.CwsObjRecord;
import cn.com.telnevan.i.dao.CwsScoRecord;
import cn.com.telnevan.i.dao.CwsTimeRecord;
import cn.com.telnevan.i.model.ErrorModel;
import cn.com.telnevan.i.okhttp.JsonCallback;
import cn.com.telnevan.i.utils.NetUtils;
import cn.com.telnevan.i.utils.StringUtils;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学习记录同步工具类
 */

public class RecordSyncHelper {
    /**
     * In milliseconds. It serves as both the first delay and the period of the Timer, and as the
     * upper limit on HTML session time in syncOnlyHaveHtmlCourseware.
     */
    private static final int SYNCHRONIZATION_TIME = 5 * 60 * 1000;  //同步时间间隔，5分钟同步一次
    private Context ctx;
    private long coursewareId;  //课件CoursewareID
    private String itemId;
    private String userId;
    private Timer timer;
    /**
     * In seconds, so 10800. It caps the SCO learn duration sent as session.time.
     */
    private final int MAX_SYNTIME = 3 * 60 * 60;   //同步最大值（单位秒）
    public ArrayList<Integer> startTimeList = new ArrayList<>();
    public ArrayList<Integer> stopTimeList = new ArrayList<>();
    /**
     * Path suffixes that are appended to the service host. URL_GET_RECORD ends with "_node=", so
     * the SCO id is appended directly after it.
     */
    public static String URL_SAVE_RECORD = "/cws/home/couresware/runtime/record/save";    // 存储学习记录
    public static String URL_GET_RECORD = "/cws/home/couresware/runtime/node/record/init?_node="; //     <-- scoid

    private LearnRecordDBHelper dbHelper;

    /**
     * Takes the user id from the application's user data, cast to Userinfo. startSyncTask later
     * replaces it.
     */
    public RecordSyncHelper() {
        dbHelper = LearnRecordDBHelper.getInstance();
        this.userId = ((Userinfo) BaseApplication.getInstance().getUserData()).id;
    }


    /**
     * The Timer task reads userId, coursewareId and itemId each time it fires. Calling this again
     * while a timer exists updates those ids but keeps the existing schedule.
     */
    public void startSyncTask(String userId, long coursewareId, String itemId) {
        this.userId = userId;
        this.coursewareId = coursewareId;
        this.itemId = itemId;
        startTimer();
    }

    /**
     * A cancelled Timer cannot be rescheduled, so the field is cleared and the next startTimer
     * creates a fresh Timer.
     */
    public void stopSyncTask(){
        if(timer!=null){
            timer.cancel();
            timer.purge();
            timer = null;
        }

    }

    /**
     * 启动Timer
     */
    private void startTimer() {
        // This guard keeps repeated starts from stacking several timers on the same helper.
        if (timer == null) {
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    submitSurplusRecourd();
                    Logger.i("自动同步学习记录-5min");
                }
            };
            timer = new Timer();
            // The first sync runs only after a full five minutes, not immediately. It then repeats
            // every five minutes on the Timer's own background thread.
            timer.schedule(task, SYNCHRONIZATION_TIME, SYNCHRONIZATION_TIME);
        }
    }

    /**
     * 提交所有学习缓存
     */
    public void submitSurplusRecourd() {
        // Both early returns leave the records in the database, so the next timer run tries them
        // again.
        if (!NetUtils.isConnected()) {
            Logger.e("无网络连接");
            return;
        }

        if (StringUtils.isEmpty(itemId)) {
            Logger.e("同步itemId为空");
            return;
        }

        Logger.i("开始同步学习记录：" + itemId);
        //查询SCO学习记录
        CwsScoRecord cwsScoDao = dbHelper.listNotSyncScoRecord(userId, coursewareId, itemId);
        // The DB helper hands back a single pending SCO record, so at most one SCO record is
        // synced per pass.
        if (cwsScoDao != null) {//有未同步的SCO记录
            Logger.i("开始SCO同步");
            syncScoRecord(cwsScoDao);
        }

        //查询TIME学习记录
        CwsTimeRecord cwsTimeRecord = dbHelper.listNotSyncTimeRecord(userId, coursewareId, itemId);
        // syncScoRecord returns at once while its requests are still pending, but this call
        // blocks. With hasWebRecord false, the time sent is the local value only, without the
        // server's learnTime merged in.
        if (cwsTimeRecord != null) {
            Logger.i("开始TIME同步");
            syncTimeRecord(cwsTimeRecord, false);
        }

    }


    /**
     * 存储学习记录
     */
    private void saveRecord(Map<String, String> params, StringCallback stringCallback) {
        // Copies each map entry into the POST form. Because callers pass a HashMap, the parameter
        // order is unspecified.
        String url = "https://records.example" + URL_SAVE_RECORD;
        PostRequest postRequest = OkGo.post(url);
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            String value = entry.getValue();
            postRequest.params(key, value);
        }
        postRequest.execute(stringCallback);
    }


    /**
     * Blocking variant. It returns "" when any exception occurs, so callers must treat an empty or
     * unparseable body as a failed save.
     */
    private String saveRecord(Map<String, String> params) {
        String result = "";
        try {
            String url = "https://records.example" + URL_SAVE_RECORD;
            PostRequest postRequest = OkGo.post(url);
            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                String value = entry.getValue();
                postRequest.params(key, value);
            }
            Response response = postRequest.execute();
            result = response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 累计学习时间
     */
    private void saveSessionTime(String sco, String value, String token, StringCallback stringCallback) {
        // The SCO-level key session.time; the value is a number of seconds given as a string.
        Map<String, String> params = new HashMap<>();
        params.put("_act", "sco");
        params.put("_key", "session.time");
        params.put("_sco", sco);
        params.put("_value", value);
        params.put("_token", token);
        saveRecord(params, stringCallback);
    }


    /**
     * 存储交互点
     */
    private void saveMasterStatus(String masterId, String value, String token, StringCallback stringCallback) {
        // The objective-level key master.status. It identifies the target through _obj instead of
        // _sco.
        Map<String, String> params = new HashMap<>();
        params.put("_act", "obj");
        params.put("_key", "master.status");
        params.put("_obj", masterId);
        params.put("_value", value);
        params.put("_token", token);
        saveRecord(params, stringCallback);
    }


    /**
     * 存储学习时间
     */
    private void saveSuspendData(String sco, String value, String token, StringCallback stringCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("_act", "sco");
        params.put("_key", "suspend.data");
        params.put("_sco", sco);
        params.put("_value", value);
        params.put("_token", token);
        saveRecord(params, stringCallback);
    }

    /**
     * Blocking overload with the same parameters, returning the raw response body, or "" on
     * failure.
     */
    private String saveSuspendData(String sco, String value, String token) {
        Map<String, String> params = new HashMap<>();
        params.put("_act", "sco");
        params.put("_key", "suspend.data");
        params.put("_sco", sco);
        params.put("_value", value);
        params.put("_token", token);
        return saveRecord(params);
    }

    /**
     * 存儲完成狀態
     */
    private void saveCompletionStatus(String sco, String value, String token, StringCallback stringCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("_act", "sco");
        params.put("_key", "completion.status");
        params.put("_sco", sco);
        params.put("_value", value);
        params.put("_token", token);
        saveRecord(params, stringCallback);
    }

    /**
     * Blocking overload used by syncTimeRecord so that the completion result can be checked
     * inline.
     */
    private String saveCompletionStatus(String sco, String value, String token) {
        Map<String, String> params = new HashMap<>();
        params.put("_act", "sco");
        params.put("_key", "completion.status");
        params.put("_sco", sco);
        params.put("_value", value);
        params.put("_token", token);
        return saveRecord(params);
    }

    /**
     * 存儲分数
     */
    private void saveScoreData(String obj, String value, String token, StringCallback stringCallback) {
        // Objective-level score save. syncScose pairs it with a master status save.
        Map<String, String> params = new HashMap<>();
        params.put("_act", "obj");
        params.put("_key", "score");
        params.put("_obj", obj);
        params.put("_value", value);
        params.put("_token", token);
        saveRecord(params, stringCallback);
    }


    /**
     * 获取sco学习记录
     */
    private void getScoRecord(String scoId, StringCallback stringCallback) {
        // The SCO id is concatenated into the query string unencoded.
        String url = "https://records.example" + URL_GET_RECORD + scoId;
        OkGo.get(url).execute(stringCallback);
    }


    /**
     * Returns "" on an IOException. Passing "" to JSONObject throws, and the caller's catch block
     * absorbs that, leaving the local time unchanged.
     */
    private String getScoRecord(String scoId) {
        Logger.i("获取服务器学习记录");
        String getUrl = "https://records.example" + URL_GET_RECORD + scoId;
        Response response;
        String requestResultString = "";
        try {
            response = OkGo.get(getUrl).execute();
            requestResultString = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return requestResultString;
    }

    /**
     * 同步sco学习记录
     */
    private void syncScoRecord(final CwsScoRecord record) {

        if (record == null) {
            return;
        }
        // Overwrites the shared coursewareId field with the record's own value. Both
        // listObjectiveComplete below and later timer runs then use this value.
        coursewareId = record.getCoursewareId();
        // The courseware must be initialised on the server first; if that does not succeed,
        // nothing is sent and the record stays unsynced.
        CoursewarePlayHelper.initCourseware(coursewareId + "", new JsonCallback<CoursewareInitResult>() {
            @Override
            public void onSuccess(CoursewareInitResult coursewareInitResult, Call call, Response response) {
                if (coursewareInitResult == null || !coursewareInitResult.Success) {
                    return;
                }
                // The first save in a chain always uses token 0; later saves use the sequenceToken
                // returned by the server.
                int token = 0;
                final Long id = record.getId();
                // The duration is narrowed to int before the cap is applied. For example, 15000 s
                // becomes 10800 s, while 600 s is sent unchanged as "600".
                long timeSpan = (int) record.getLearnDuration();   //SCO累计学习时间
                final String scoId = record.getScoId();
                // A zero or negative duration sends nothing, so the record stays unsynced and is
                // queried again on the next pass.
                if (timeSpan > 0) {
                    if (timeSpan > MAX_SYNTIME) {
                        timeSpan = MAX_SYNTIME;
                    }
                    Logger.i("学习时长：" + timeSpan + "秒");
                    saveSessionTime(scoId, timeSpan + "", token + "", new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            SaveRecord result = JSON.parseObject(s, SaveRecord.class);
                            if (result != null && result.Success) {//保存成功
                                //更新同步状态
                                dbHelper.updateScoHasSync(id);
                                // This token from the session save is reused for every objective
                                // save in the loop below, and the loop does not advance it.
                                Integer sequenceToken = result.sequenceToken;
                                int token = 0;
                                if (sequenceToken != null) {
                                    token = Integer.parseInt("" + sequenceToken);
                                }

                                // Completed objectives are sent only after the session time save
                                // succeeds and the SCO row has been marked as synced.
                                List<CwsObjRecord> cwsObjList = dbHelper.listObjectiveComplete(coursewareId, userId, scoId);
                                //同步习题
                                if (cwsObjList != null && cwsObjList.size() > 0) {
                                    for (int i = 0; i < cwsObjList.size(); i++) {
                                        final CwsObjRecord obj = cwsObjList.get(i);
                                        String masterId = obj.getObjId();

                                        // Each objective is posted with status "1". Its local row
                                        // is deleted only when that post succeeds, so failed ones
                                        // remain for a later pass.
                                        saveMasterStatus(masterId, "1", token + "", new StringCallback() {
                                            @Override
                                            public void onSuccess(String s, Call call, Response response) {
                                                SaveRecord result = JSON.parseObject(s, SaveRecord.class);
                                                if (result != null && result.Success) {
                                                    Logger.i("完成交互点：" + obj.getObjId());
                                                    Integer sequenceToken = result.sequenceToken;
                                                    if (sequenceToken != null) {
                                                        Integer.parseInt(sequenceToken + "");
                                                    }
                                                    //删除已经同步的习题记录
                                                    dbHelper.delObjectiveRecord(obj.getId());
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    });
                }
            }
        });


    }


    /**
     * 同步mp4学习记录
     *
     * @param hasWebRecord 是否先合并服务器上的学习时间
     */
    private void syncTimeRecord(CwsTimeRecord record, boolean hasWebRecord) {
        // Uses only blocking requests, so the caller's thread waits for every round trip.
        Logger.i("同步学习时间");
        if (record == null) {
            return;
        }
        int token = 0;
        long id = record.getId(); //记录条Id
        String scoId = record.getScoId();
        String timeSpanStr = record.getTimeSpan();
        int lastPlayTime = record.getLastPlayingTime();
        int maxTime = record.getTotalTime();
        boolean updateScoSuccess = false;
        // Merge path: fetch the course initialisation, then the server's suspendData, and combine
        // its learnTime with the local span through LearnTimeCulation.getTimeSpan. If any step
        // fails or a field is missing, the local span is kept.
        if (hasWebRecord) {
            coursewareId = record.getCoursewareId();
            String initCoursewareUrl = String.format("https://records.example/cws/home/couresware/play/json/%s?credit=true", "" + coursewareId);
            try {
                Response response = OkGo.get(initCoursewareUrl).execute();
                String initCoursewareJson = response.body().string();
                CoursewareInitResult initResult = JSON.parseObject(initCoursewareJson, CoursewareInitResult.class);
                if (initResult != null && initResult.Success) {
                    String courseRecordJson = getScoRecord(scoId);
                    JSONObject item = null;
                    try {
                        item = new JSONObject(courseRecordJson);
                        // getBoolean throws when "success" is absent; the exception is caught
                        // below and the merge is skipped.
                        if (item.getBoolean("success")) {
                            if (item.has("suspendData")) {
                                String suspendDataStr = item.getString("suspendData");
                                JSONObject suspendData = new JSONObject(suspendDataStr);
                                String timeSpan = suspendData.getString("learnTime");
                                timeSpanStr = LearnTimeCulation.getTimeSpan(timeSpanStr, timeSpan);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Suspend data is sent only when a positive last play position exists. For example, 120
        // and span S give {"lastTime":"120","learnTime":"S"}.
        if (lastPlayTime > 0) {
            String suspendDataJson = "{\"lastTime\":\"" + lastPlayTime + "\",\"learnTime\":\"" + timeSpanStr + "\"}";
            String result4 = saveSuspendData(scoId, suspendDataJson, token + "");
            Logger.i(suspendDataJson);

            // An empty result means saveRecord caught an exception, so the parse is skipped.
            if (!StringUtils.isEmpty(result4)) {
                SaveRecord saveRecord = JSON.parseObject(result4, SaveRecord.class);
                if (saveRecord != null && saveRecord.Success) {
                    Logger.i("同步json数据：" + suspendDataJson);
                    Integer sequenceToken = saveRecord.sequenceToken;
                    if (sequenceToken != null) {
                        // A successful save counts toward deleting the local row only if the
                        // server also returned a sequenceToken. That token then becomes the token
                        // for the completion save.
                        token = Integer.parseInt(sequenceToken + "");
                        updateScoSuccess = true;
                    }
                }
            }
        }

        // The record counts as complete at 70% of the total time, truncated. With maxTime 1000 the
        // threshold is 700, so a playTime of 700 qualifies. With maxTime 0 the threshold is 0, so
        // any non-negative playTime qualifies.
        int playTime = LearnTimeCulation.getVideoPlayTime(timeSpanStr);
        Logger.i("学习进度：" + playTime + "/" + maxTime);
        if (playTime >= (int) (maxTime * 0.7)) {      //播放达到70%视为完成学习记录

            String result5 = saveCompletionStatus(scoId, "1", token + "");
            SaveRecord saveRecord = null;
            // If the body cannot be parsed, for example an error page, the raw text is reported
            // through ErrorModel and saveRecord stays null.
            try {
                saveRecord = JSON.parseObject(result5, SaveRecord.class);
            } catch (Exception e) {
                new ErrorModel().sendError(null,result5);
            }

            if (saveRecord != null && saveRecord.Success) {
                Logger.i("同步完成学习进度：" + playTime + "/" + maxTime);

                Integer sequenceToken = saveRecord.sequenceToken;
                if (sequenceToken != null) {
                    Integer.parseInt(sequenceToken + "");
                    updateScoSuccess = true;
                }
            }
        }

        // The local time record is deleted when either save returned success with a non-null
        // sequenceToken. Otherwise it is kept and retried on a later pass.
        if (updateScoSuccess) {
            //删除已经同步的TIME学习记录
            dbHelper.deleteItemTimeRecord(id);
        }
    }

    /**
     * weblearnTime is a millisecond timestamp, and the elapsed seconds are posted against the
     * "__default__" SCO with token 0. For example, a start 90000 ms ago sends "90". No callback is
     * passed, so the result is never checked.
     */
    public void syncTime(long coursewareId, long weblearnTime) {

        CoursewarePlayHelper.initCourseware(String.valueOf(coursewareId), new JsonCallback<CoursewareInitResult>() {
            @Override
            public void onSuccess(CoursewareInitResult coursewareInitResult, Call call, Response response) {
                if (coursewareInitResult != null && coursewareInitResult.Success) {
                    if (weblearnTime > 0) {
                        long nowdate = System.currentTimeMillis();
                        long timetemp = (nowdate - weblearnTime) / 1000;
                        String timestr = String.valueOf(timetemp);
                        saveSessionTime("__default__", timestr, "0", null);
                    }
                }
            }
        });
    }

    /**
     * Sends the time spent on an HTML-only item, then marks it complete. The duration is capped at
     * SYNCHRONIZATION_TIME milliseconds. For example, start 1000 and finish 61000 send "60", and
     * any span above 300000 ms sends "300".
     */
    public void syncOnlyHaveHtmlCourseware(final int id, long coursewareId, final String scoId, final long startTime, final long finishTime) {
        CoursewarePlayHelper.initCourseware(String.valueOf(coursewareId), new JsonCallback<CoursewareInitResult>() {
            @Override
            public void onSuccess(CoursewareInitResult coursewareInitResult, Call call, Response response) {
                if (coursewareInitResult != null && coursewareInitResult.Success) {
                    int token = 0;
                    // A startTime of zero or less means no session was recorded, so nothing is
                    // sent and the local row is kept.
                    if (startTime > 0) {
                        long dValue = finishTime - startTime;
                        if (dValue > SYNCHRONIZATION_TIME) {
                            dValue = SYNCHRONIZATION_TIME;
                        }
                        saveSessionTime(scoId, String.valueOf(dValue / 1000), token + "", new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                SaveRecord result = JSON.parseObject(s, SaveRecord.class);
                                if (result != null && result.Success) {//保存成功
                                    Logger.i("同步SessionTime成功");
                                    Integer sequenceToken = result.sequenceToken;
                                    // The local row is deleted as soon as the session time is
                                    // saved, before the completion status is sent. A failed
                                    // completion save is therefore not retried from this row.
                                    dbHelper.deleteHtmlItemRecord(id);
                                    if (sequenceToken != null) {
                                        int token = Integer.parseInt("" + sequenceToken);
                                        // The completion status is sent only when the session save
                                        // returned a sequenceToken, and it uses that token.
                                        saveCompletionStatus(scoId, "1", String.valueOf(token), new StringCallback() {
                                            @Override
                                            public void onSuccess(String s, Call call, Response response) {
                                                Logger.i("同步CompletionStatus成功");
                                                SaveRecord result = JSON.parseObject(s, SaveRecord.class);
                                                if (result != null && result.Success) {
                                                    Integer sequenceToken = result.sequenceToken;
                                                    if (sequenceToken != null) {
                                                        Integer.parseInt("" + sequenceToken);
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });


    }

    /**
     * Posts the score and master status "1" for one objective, both with token 0. The two requests
     * run independently, with no ordering between them and no callback.
     */
    public void syncScose(String id, String score) {
        saveScoreData(id, score, "0", null);
        saveMasterStatus(id, "1", "0", null);
    }

    /**
     * 获取sco学习时间记录
     *
     * @param onResponseListener
     */
    public void getLearnTimeString(final OnResponseListener<String> onResponseListener) {
        // Looks up the current itemId as the SCO node. The listener receives the learnTime string,
        // or "" when the response reports failure or has no suspendData, together with the raw
        // body.
        getScoRecord(itemId, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject item = new JSONObject(s);
                    String learnTimeString = "";
                    if (item.getBoolean("success")) {
                        if (item.has("suspendData")) {
                            String suspendDataStr = item.getString("suspendData");
                            JSONObject suspendData = new JSONObject(suspendDataStr);
                            learnTimeString = suspendData.getString("learnTime");
                            Logger.i("learnTimeString = " + learnTimeString);
                        }
                    }
                    if (onResponseListener != null) {
                        onResponseListener.onSuccess(learnTimeString, s);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
