/*
 * Holds one subject class entry with status, student id, score, expiry, rule and option flags,
 * cuId and a Plugin list.
 */
package cn.com.telnevan.i.bean.my_study;

import cn.com.telnevan.i.base.BaseBean;

import java.util.List;

public class SubClass extends BaseBean {

    public String status;//1
    public String studentId;//同一个班级的学员id
    public String clazzName;//科目名称
    public boolean clazzHasRule;//false 班级带规则，成绩单科显示界面是否显示带历年成绩的布局
    public String expireTime;//2020-10-14
    public double score;//87.0
    /**
     * clazzId is a String here, as in ClassData, not an int.
     */
    public String clazzId;//2514 班级id
    public boolean clazzOption;//true 成绩填写进入成绩模块还是积分，true表示成绩模块
    public int cuId;//626053
    public List<Plugin> plugins;
}
