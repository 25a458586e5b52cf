/*
 * Pairs a moduleUserId with its list of Courseware entries.
 */
package cn.com.telnevan.i.bean.my_study.cws;

import cn.com.telnevan.i.base.BaseBean;

import java.util.List;

public class CoursewareList extends BaseBean {

    public int moduleUserId;//696490
    public List<Courseware> coursewares;//课件列表

}
