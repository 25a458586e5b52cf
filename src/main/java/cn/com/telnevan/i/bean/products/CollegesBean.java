/*
 * Extends BaseBean and adds a Data list of Colleges entries.
 */
package cn.com.telnevan.i.bean.products;

import cn.com.telnevan.i.base.BaseBean;

import java.util.List;

public class CollegesBean extends BaseBean {

    public List<Colleges> Data;
}
