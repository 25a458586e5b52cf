/*
 * Extends BaseBean and adds a Data list of ClassInfo entries.
 */
package cn.com.telnevan.i.bean.products;

import cn.com.telnevan.i.base.BaseBean;

import java.util.List;

public class TypeProductsList extends BaseBean {

    public List<ClassInfo> Data;
}
