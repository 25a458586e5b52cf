/*
 * Data holds one SingleClass rather than a list.
 */
package cn.com.telnevan.i.bean.products;

import cn.com.telnevan.i.base.BaseBean;

public class SingleClassBean extends BaseBean {

    public SingleClass Data;
}
