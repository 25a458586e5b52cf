/*
 * Static accessors over one private preferences file; each call opens the file again, and every
 * write uses commit, which blocks until the value is on disk. clearUser removes login data, token,
 * user id, school and search history together, while the selected exam, news id, course id and
 * self flag stay until clear or a removal by key.
 */
package cn.com.telnevan.i.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.telnevan.i.base.BaseApplication;

/**
 * 应用配置（SharedPreferences "configure"）：登录信息、token、所选考试等
 */
public class EduSharedPreferences {

    private static final String FILE_NAME = "configure";

    /*用户名 密码*/
    public static final String KEY_USER_NAME = "user_name";// 用户名
    public static final String KEY_PASS_WORD = "pass_word";// 登录密码
    public static final String KEY_NOTICE = "KEY_NOTICE";
    public static final String KEY_TOKEN = "KEY_TOKEN";// 登录token（退出时 BaseApplication 按 "KEY_TOKEN" 清除）
    public static final String KEY_USER_ID = "user_id";// 用户id
    public static final String KEY_SCHOOL = "school";// 学校
    public static final String KEY_PROVINCE = "province";// 省份
    public static final String KEY_COURSE_SEARCH_HISTORY = "course_search_history";
    /*所选考试项目（SelectExamAdapter 保存）*/
    public static final String KEY_CHECKED_SUBJECT = "KEY_CHECKED_SUBJECT";
    public static final String KEY_CHECKED_SUBJECT_ID = "KEY_CHECKED_SUBJECT_ID";
    public static final String KEY_CHECKED_NEWS_ID = "KEY_CHECKED_NEWS_ID";
    public static final String KEY_IS_SELF = "KEY_IS_SELF";
    public static final String KEY_COURSE_ID = "KEY_COURSE_ID";


    /**
     * Each call is a separate commit, so saving several keys in a row writes the file several
     * times.
     */
    public static void saveValue(String key, String value) {
        SharedPreferences mySharedPreferences = BaseApplication.getInstance()
                .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void saveValue(String key, int value) {
        SharedPreferences mySharedPreferences = BaseApplication.getInstance()
                .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Missing keys give "" rather than null; a key stored through saveValue(String, int) throws
     * ClassCastException here.
     */
    public static String getValue(String key) {
        String result = BaseApplication.getInstance()
                .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key,
                        "");
        return result;
    }

    public static String getToken() {
        // Returns "" when no token has been saved, or after clearUser.
        return getValue(KEY_TOKEN);
    }

    public static void saveToken(String token) {
        saveValue(KEY_TOKEN, token);
    }

    public static String getUserId() {
        return getValue(KEY_USER_ID);
    }

    public static void saveUserId(String userId) {
        saveValue(KEY_USER_ID, userId);
    }

    public static String getSelectExamID() {
        return getValue(KEY_CHECKED_SUBJECT_ID);
    }

    public static String getSelectExamName() {
        return getValue(KEY_CHECKED_SUBJECT);
    }

    public static String getNewsId() {
        return getValue(KEY_CHECKED_NEWS_ID);
    }

    public static String getCourseID() {
        return getValue(KEY_COURSE_ID);
    }

    public static void saveCourseID(String courseId) {
        saveValue(KEY_COURSE_ID, courseId);
    }

    public static boolean getIsSelf() {
        return BaseApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_IS_SELF, false);
    }

    public static void saveIsSelf(Boolean isSelf) {
        // A null argument is stored as false.
        BaseApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_IS_SELF, isSelf != null && isSelf).commit();
    }

    public static int getValueInt(String key) {
        SharedPreferences sharedPreferences = BaseApplication.getInstance()
                .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Returns 0 when the key is missing.
        int result = sharedPreferences.getInt(key, 0);
        return result;
    }
    /**
     * 保存登录信息（token 另由 saveToken 保存）
     */
    public static void saveLoginInfo(String userName, String passWord) {
        // clearUser also removes the token, user id, school and search history, so the token has
        // to be saved again with saveToken afterwards.
        clearUser();
        saveValue(KEY_USER_NAME, userName);
        saveValue(KEY_PASS_WORD, passWord);
    }

    /**
     * 保存登录信息
     *
     * @param token
     */
    public static void saveLoginInfo(String userName, String passWord, String token) {
        // Clears the same keys as the two-argument version; the token is written last, after
        // clearUser has removed the old one.
        clearUser();
        saveValue(KEY_USER_NAME, userName);
        saveValue(KEY_PASS_WORD, passWord);
        saveValue(KEY_TOKEN, token);
    }

    public static void clear() {
        SharedPreferences sharedPreferences = BaseApplication.getInstance()
                .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Removes every key in the file, including the selected exam, course and self flag.
        editor.clear();
        editor.commit();
    }

    public static void clearUser() {
        SharedPreferences sharedPreferences = BaseApplication.getInstance()
                .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(KEY_USER_NAME);
        editor.remove(KEY_PASS_WORD);
        editor.remove(KEY_SCHOOL);
        editor.remove(KEY_TOKEN);
        editor.remove(KEY_USER_ID);
        // KEY_PROVINCE, KEY_NOTICE and the selected exam keys are not removed here.
        editor.remove(KEY_COURSE_SEARCH_HISTORY);
        editor.commit();
    }

    public static void clearForKey(String key) {
        SharedPreferences sharedPreferences = BaseApplication.getInstance()
                .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * Does the same single-key delete as clearForKey.
     */
    public static void remove(String key) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.commit();
    }


}
