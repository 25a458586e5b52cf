/*
 * Wraps a list of ClassData under Data, the same shape as ClassList.
 */
package cn.com.telnevan.i.bean.my_study;

import cn.com.telnevan.i.base.BaseBean;

import java.util.List;

public class SubClassList extends BaseBean {
    public List<ClassData> Data;
}
