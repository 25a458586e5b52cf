/*
 * String keys used to pass values, such as courseware, class, student and URL data, between app
 * components.
 */
package cn.com.telnevan.i.utils;

/***
 * 传递key
 * ****/
public class IntentKey {
    public final static String COURSEWARE = "courseware";
    public final static String COURSEWARE_ID = "courseware_id";
    public final static String COURSEWARE_TYPE = "courseware_type";
    public final static String COURSEWARE_NAME = "courseware_name";
    public final static String LAST_PLAY_TIME = "last_play_time";
    public final static String COURSEWARE_ITEM_ID = "courseware_item_id";
    public final static String COURSEWARE_ITEM_NAME = "courseware_item_name";
    public final static String CLASS_AUTHSOURCETYPE = "class_authsourcetype";
    public final static String CLASS_ID = "class_id";
    public final static String CLASS_NAME = "class_name";
    public final static String TO_INIT_RECORSD = "to_init_record";
    public final static String STUDENT_ID = "studentId";
    public final static String PLAYBACK = "playback";
    public final static String CLASS_EXPIRETIMESTAMP = "class_expireTimestamp";
    public final static String HTML_URL = "html_url";
    public final static String CLASS_PLUGINS = "class_plugins";
    public final static String MODULE_USER_ID = "module_user_id";
    /**
     * This is the only key not declared final, so any assignment to it changes the key for every
     * later reader.
     */
    public static String STUDY_FEEDBACK_TYPE = "study_feedback_type";
}
