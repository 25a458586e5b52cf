/*
 * Holds the endpoint strings the app calls, most of them String.format templates whose %s slots
 * are filled in order. The live endpoints pass through server when the class loads, so they follow
 * whatever server origin is set at that moment. server swaps only the scheme, host and port.
 * getForServerUrl reduces a URL to its site root, and getUpdateUrl returns a fixed address.
 */
package cn.com.telnevan.i.utils;

import cn.com.telnevan.i.okhttp.ServerOriginInterceptor;

import okhttp3.HttpUrl;

/**
 * 接口地址
 */
public class Urls {
    /**
     * These are base origins with path prefixes. The feedback, video and record templates use them
     * as written, while the live ones go through server.
     */
    private static final String LMS = "https://api.studyhub.example/lms";
    private static final String CWS = "https://api.learning-platform.example/cws";
    private static final String LIVE = "https://api.studyhub.example/live";

    /** 课件评价、纠错表单：coursewareId, accountId, coursewareName, source, appName, appVersion, phoneModel */
    public static final String URL_FEEDBACK_EVALUATION = CWS + "/public/feedback/evaluation?coursewareId=%s&accountId=%s&coursewareName=%s&source=%s&appName=%s&appVersion=%s&phoneModel=%s";
    public static final String URL_FEEDBACK_ERROR = CWS + "/public/feedback/error?coursewareId=%s&accountId=%s&coursewareName=%s&source=%s&appName=%s&appVersion=%s&phoneModel=%s";
    /** 我的反馈：accountId */
    public static final String URL_FEEDBACK_LIST = CWS + "/public/feedback/list?accountId=%s";
    /** 进班前完善学籍信息：clazzId（成功页 /lms/home/my/userinfo/clzz/base/success） */
    public static final String URL_STATUS_INFORMATION = LMS + "/home/my/userinfo/clzz/base/form/%s";
    /** 视频信息：mediaId */
    public static final String URL_VIDEO_INFO = CWS + "/home/couresware/runtime/video/info/%s";
    /** 当前课件的学习记录 */
    public static final String URL_RECORDS = CWS + "/home/couresware/runtime/records/json";

    // 直播（按服务器设置改写）
    /** + "/" + channelId */
    public static final String URL_CHANNEL_INFO = server(LIVE + "/api/channel");
    /** channelId */
    public static final String LIVE_CHAT_STATUS = server(LIVE + "/api/channel/%s/status");
    /** chatroom */
    public static final String LIVE_CHAT_PEOPLE = server(LIVE + "/api/chatroom/%s/users");
    /** POST cid, i */
    public static final String LIVE_CHAT_HEARTBEAT = server(LIVE + "/api/chatroom/heartbeat");
    /** chatroom */
    public static final String LIVE_CHAT_MESSAGES = server(LIVE + "/api/chatroom/%s/messages");
    /** socket.io（根命名空间） */
    public static final String LIVE_CHAT_SERVER_URL = server("https://api.studyhub.example");

    /** 按服务器设置（系统属性 telnevan.server）换成该地址，路径和参数不变；未设置时原样返回 */
    public static String server(String url) {
        // origin is null when no server is set, and then the URL comes back unchanged, as it does
        // when the text has no "://".
        HttpUrl origin = ServerOriginInterceptor.origin();
        int start = url.indexOf("://");
        if (origin == null || start < 0) {
            return url;
        }
        // The path starts at the first '/' after "://". If there is none, only the new origin is
        // returned.
        int end = url.indexOf('/', start + 3);
        // The port is always written out, so an origin with scheme http, host h and port 8080
        // keeps the original path and query but replaces everything before them.
        return origin.scheme() + "://" + origin.host() + ":" + origin.port() + (end < 0 ? "" : url.substring(end));
    }

    /** 第三方登录时 CAS 的 service：登录地址所在站点 */
    public static String getForServerUrl(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        // resolve("/") keeps the scheme, host and port and drops the path, query and fragment. A
        // string that HttpUrl cannot parse is returned as given.
        return httpUrl == null ? url : httpUrl.resolve("/").toString();
    }

    /** 版本更新信息 */
    public static String getUpdateUrl() {
        return "https://api.shop-platform.example/b2c-static/ckztkapp/app/update.json";
    }
}
