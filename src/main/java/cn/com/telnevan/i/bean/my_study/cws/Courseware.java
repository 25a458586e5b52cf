/*
 * Describes one courseware item: ids, names, type code, teacher, study figures, and the GetChapter
 * parameters needed to play it.
 */
package cn.com.telnevan.i.bean.my_study.cws;

import cn.com.telnevan.i.base.BaseBean;

import com.edu.hxdd_player.bean.parameters.GetChapter;

public class Courseware extends BaseBean {

    public String coursewareHtmlUrl;//学习课件的地址（html）
    public int coursewareId;//52566 课件id
    public String coursewareName;//"1.1-帧分散-分布函数的叠层计算" 课件名称
    public int coursewareType;//type1 视频课件务必若scorm课件；type2涉及文档的课件，务必是flash课件；type3测试题；type4混合课件
    public GetChapter cws_param;//播放课件需要用到的参数
    /**
     * learnDuration, learnTime and studySpeed are Strings, so numeric use such as the sample 30
     * needs parsing, and text values like none must be handled.
     */
    public String learnDuration;//none
    public String learnTime;//'None'
    public int moduleUserId;//696490
    public String studySpeed;//30
    public String teacherName;//"]大讲堂]" 老师名。这个是要进行拼接的。
    public int tenantCoursewareId;//0
    public String tenantCoursewareName;//"测试考试模块" 这个课件的正式名称，用来作为页面显示的课件名称，而不是coursewareName。
    public int totalLeafResCount;//0 资源总数
}
