/*
 * Purchase-agreement list; each entry pairs a product_id with its agreement url.
 */
package cn.com.telnevan.i.bean;

import java.util.List;

/**
 * 购买协议列表
 */
public class AgreementBean {

    public List<ItemBean> data;

    public static class ItemBean {
        public String product_id;
        public String url;
    }
}
