/*
 * Extends BaseBean and adds a Data list of NewClassBean groups, each with its own ClassItem list.
 */
package cn.com.telnevan.i.bean.new_course;

import cn.com.telnevan.i.base.BaseBean;

import java.util.List;

public class NewClassBean_dkb extends BaseBean {
    public List<NewClassBean> Data;
}
