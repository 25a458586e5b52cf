/*
 * Holds what courseware initialisation returns: a CtxBean context describing the courseware, and a
 * GetChapter object for the server.
 */
package cn.com.telnevan.i.bean.my_study.cws;

import cn.com.telnevan.i.base.BaseBean;

import com.edu.hxdd_player.bean.parameters.GetChapter;

import java.io.Serializable;

public class CoursewareInitResult extends BaseBean {
    public CtxBean ctx;//课件数据上下文对象
    public GetChapter coursewareServer;

    /**
     * Non-static inner class, so it keeps a reference to its enclosing CoursewareInitResult and
     * needs one to be created with new.
     */
    public class CtxBean implements Serializable {
        public String template;//课件模板，作为课件模板匹配
        /**
         * Declared as an int while the sample shows the value quoted, so whatever fills it must
         * convert text to a number. moduleCoursewareId, moduleId and coursewareId work the same
         * way.
         */
        public int coursewareType;//"coursewareType":"1",//课件类型，当前1表示scorm课件
        public String coursewareName;//"coursewareName":"Scorm课件",
        public int moduleCoursewareId;//"moduleCoursewareId":"0",
        public int moduleId;//"moduleId":"11",
        public String teacherName;
        public Object learnTimeFormat;//"learnTimeFormat":null,
        public String thirdPartToken;//第三方段token值
        public boolean mobile;//"mobile":false,//是否支持移动端
        public String coursewareAuthInfo;//课件授权信息
        public boolean experience;//"experience":false,//是否支持试听课件
        public int coursewareId;//"coursewareId":"1515",
        public String baseServiceUrl;//课件第三方服务base地址
        /**
         * An int, the same type as SaveRecord.sequenceToken.
         */
        public int sequenceToken;//序号Token值
        public Object record;
        public boolean credit;
        public String description;//描述
        public Object learnTime;
        public Object coursewareHtmlUrl;
    }

}
