/*
 * One group entry with a title, ordinal, count and group codes.
 */
package cn.com.telnevan.i.bean.products;

import cn.com.telnevan.i.base.BaseBean;

public class GroupData extends BaseBean {
    public String title;
    public int ordinal;
    public int count;
    public String groupCodes;
}
