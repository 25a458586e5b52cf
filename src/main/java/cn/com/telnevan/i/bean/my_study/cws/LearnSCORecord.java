package cn.com.telnevan.i.bean.my_study.cws;

import cn.com.telnevan.i.base.BaseBean;

/**
 * scorm记录
 *
 */
public class LearnSCORecord extends BaseBean {

    /**
     * Keep it fixed. Changing it makes records serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    public long id;//": 7394488,
    public int accountId;
    public String accountAlias;
    public int moduleId;//": 51,
    /**
     * moduleUserId is typed Object, so check its runtime type before casting.
     */
    public Object moduleUserId;
    //@1 课件id
    public long coursewareId;//": 35342,
    //@2 课件名
    public String coursewareName;//": "医疗器械经营注册",
    public String scoId;//同SCORM Common Data Model,集群ID标识。
    //@3 完成记录
    public int completionStatus = 0;//: 1,已完成：1，已注册：2、学习中：3、未开始：4
    //@4 已学时长
    public int learnDuration = 0;//": 28,       已学时长（单位：秒）
    public String formatLearnDuration;//" 已学时长",        < SCORM 2005 >
    //@5 学习开始时间
    public long lastLearnTime;//": 1454488620000,      进入时间
    public String learnDurationStr;//": "0000:00:04",    SCORM 2004 时为总时长，SCORM 2005时为url访问次数
    public int objectivesScore;//": 60,      学习的所有目标相加，满足全部目标为100分。
    public String exitNodeId;//": "1",    进入报告的classid cx
    public String exitNodeName;//": "进入报告",    进入资源名称
    public int completedObjectivesNum;//": 0,    学习目标完成数
    public int masteredObjectivesNum;//": 0, 学习目标完成数
    //@6 课程学习记录
    public int learnTimes;//": 6    学习次数
}
