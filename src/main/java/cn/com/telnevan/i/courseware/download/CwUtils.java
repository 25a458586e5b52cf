/*
 * Builds the on-disk layout and identifiers for courseware downloads: a "cws" root, then one
 * folder level each for user, class, courseware and item, file names taken from URL paths, MD5
 * task tags, the mobile-data preference and the video-info request.
 */
package cn.com.telnevan.i.courseware.download;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.com.telnevan.i.base.BaseApplication;
import cn.com.telnevan.i.bean.my_study.cws.VideoInfo;
import cn.com.telnevan.i.okhttp.JsonCallback;
import cn.com.telnevan.i.utils.MD5Utils;
import cn.com.telnevan.i.utils.SDCardUtils;
import cn.com.telnevan.i.utils.Urls;

import com.lzy.okgo.OkGo;

import java.io.File;

/**
 * 课件工具类
 */
public class CwUtils {
    public static final String FOLDER_NAME = "cws";

    /**
     * 获取课件下载根路径
     */
    public static String getCwsRootPath() {
        return SDCardUtils.SDPath(BaseApplication.getInstance(), FOLDER_NAME);
    }

    /**
     * 构建文件夹路径
     *
     * @param userId       用户id
     * @param classId      class id
     * @param coursewareId 课件id
     * @param itemId       课件小项id
     */
    public static String buildFolderPath(String userId, String classId, String coursewareId, String itemId) {
        // The root path is joined directly to userId with no separator added between them. The
        // result ends with a separator, so a file name can be appended as is.
        return getCwsRootPath() + userId + File.separator + classId + File.separator
                + coursewareId + File.separator + itemId + File.separator;
    }

    /**
     * 构建CC文件
     *
     * @param videoId      视频id
     * @param userId       用户id
     * @param classId      class id
     * @param coursewareId 课件id
     * @param itemId       课件小项id
     */
    public static String buildCcFilePath(String videoId, String userId, String classId, String coursewareId, String itemId) {
        String path = buildFolderPath(userId, classId, coursewareId, itemId);
        String ccVideoId = videoId + ".mp4";
        return path + ccVideoId;
    }

    /**
     * 返回url的无参版本
     */
    public static String getUrlNoArgs(String url) {
        // Cuts at the last "?", so "a/b.mp4?x=1" becomes "a/b.mp4". A URL without "?" is returned
        // unchanged.
        int index = url.lastIndexOf("?");
        if (index != -1) {
            url = url.substring(0, index);
        }
        return url;
    }

    /**
     * 获取文件名
     */
    public static String getNetFileName(String url) {
        String tempUrl = getUrlNoArgs(url);
        int index = tempUrl.lastIndexOf(File.separator);
        tempUrl = tempUrl.substring(index + 1);
        return tempUrl;
    }

    /**
     * MD5任务的tag
     *
     * @param userId 用户id
     */
    public static String buildTaskTag(String userId, String classId, String coursewareId, String itemId, String url) {
        // Joins the five fields with ";" and hashes the result, so the same inputs always give the
        // same tag, which lets later pause and delete calls find the task started earlier.
        String str = userId + ";" + classId + ";" + coursewareId + ";" + itemId + ";" + url;
        return MD5Utils.encodeMD5String(str);
    }

    /**
     * 是否能使用3g进行下载
     */
    public static boolean canUse3G() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
        // Defaults to false when the preference has never been set.
        boolean canUse3G = sp.getBoolean("use_network", false);
        return canUse3G;
    }

    /**
     * 请求视频信息
     */
    public static void requestVideoInfo(String mediaId, JsonCallback<VideoInfo> listener) {
        // Formats mediaId into the video-info URL, and the callback receives the parsed result.
        String url = String.format(Urls.URL_VIDEO_INFO, mediaId);
        OkGo.get(url).execute(listener);
    }
}
