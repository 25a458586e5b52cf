/*
 * Carries profile and website ids plus a sourceList of GroupData entries.
 */
package cn.com.telnevan.i.bean.products;

import cn.com.telnevan.i.base.BaseBean;

import java.util.List;

public class GroupBean extends BaseBean {
    public String profileId;
    public String websiteId;

    public List<GroupData> sourceList;
}
