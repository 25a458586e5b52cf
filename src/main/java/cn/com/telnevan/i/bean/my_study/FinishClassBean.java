/*
 * Describes one finished class row with its score, type and expiry. It also holds a children list
 * and an unfold flag next to the data.
 */
package cn.com.telnevan.i.bean.my_study;

import cn.com.telnevan.i.adapter.recycle.MultiItemTypeItemView;
import cn.com.telnevan.i.base.BaseBean;

import java.util.List;

public class FinishClassBean extends BaseBean {
    public String clazzName;//"双证四期（2017冬）" 班级名称
    public String clazzCategoryName;//"岗位证书" 子列表的title
    public boolean hasRule;//false 成绩有无规则
    public int clazzId;//3145 班级id
    public boolean unfold = false;//是否展开的标识，默认false不展开
    public String expireTime;//"03/07/2019" 过期时间
    public float score;//87.0 成绩
    public int clazzType;//1实训班，2线上班
    public boolean experience;
    public boolean remarkCount;
    /**
     * Entries are MultiItemTypeItemView values rather than a bean class of this package.
     */
    public List<MultiItemTypeItemView> children;//子列表
}
