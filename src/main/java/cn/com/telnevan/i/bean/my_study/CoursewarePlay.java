/*
 * Holds descriptive fields for courseware shown on a third-party playback screen. It has no
 * methods, so it does no formatting or checking of its own.
 */
package cn.com.telnevan.i.bean.my_study;

import cn.com.telnevan.i.base.BaseBean;

/**
 * 描述：第三方播放界面数据
 */

public class CoursewarePlay extends BaseBean {
    public String authInfo;//null
    /**
     * Several fields are declared as Object, so their runtime type depends on whatever filled
     * them, and readers must check or cast before use.
     */
    public Object canEdit;
    public int category;//1
    public String categoryName;//视频课件
    public long createTime;//1468991913000
    public int creatorId;//1006
    public String description;//互动大讲堂第58期
    public String developer;
    public Object htmlUrl;
    public Object innerHtmlUrl;
    public long lastUpdateTime;//1517297380000
    /**
     * lastUpdateTimeName is a long like the other time fields, not a String.
     */
    public long lastUpdateTimeName;//1471854586000
    public Object learnTime;
    public String name;//互动大讲堂第58期
    public Object searchCreateTimeEnd;
    public Object searchCreateTimeStart;
    public Object sharedStatus;
    public String sharedStatusName;//未发布
    public Object srcModuleId;
    public String tag;//{}
    public String teacherName;
    public String tenantCode;//CCW
    public Object tryUrl;
    public int type;//7
    public String typeName;//视频课件（支持旧格式）
    public String version;//v1.3

}
