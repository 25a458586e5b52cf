/*
 * Holds one class entry as public fields with no logic: ids, name, type, status, score, expiry and
 * a list of Plugin entries.
 */
package cn.com.telnevan.i.bean.my_study;

import cn.com.telnevan.i.base.BaseBean;

import java.util.List;

public class ClassData extends BaseBean {
    public int authSourceType;//5
    public boolean clazzHasRule;//false
    /**
     * clazzId is a String here, while FinishClassBean and FinishClassChildBean hold the class id
     * as an int, so values passed between them need conversion.
     */
    public String clazzId;//"3087"
    public String classGradeId;
    public String clazzName;//"03-学习情况跟踪（教学手段）"
    public Object clazzOption;
    public int clazzType;//1
    public String CourseID;
    public int cuId;//638382
    public boolean enterEditRequired;//false
    public String expireTime;//""
    public long expireTimestamp;//-1
    public List<Plugin> plugins;
    public boolean requiresUserInfo;//false
    public float score;//0.0
    public int status;//1
    public String statusMsg;
    public String studentId;
}
