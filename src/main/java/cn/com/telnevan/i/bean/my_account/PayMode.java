/*
 * Pairs an order id with a list of payment settings. Each setting is a BaseBean with the same
 * fields as creadt_order.PaySetting, except accountBank, which is a String here rather than an
 * Object.
 */
package cn.com.telnevan.i.bean.my_account;

import cn.com.telnevan.i.base.BaseBean;

import java.util.List;

public class PayMode extends BaseBean {

    public String orderId;
    public List<PaySettingBean> paySetting;

    public static class PaySettingBean extends BaseBean {

        public String accountBank;
        public String accountId;
        public String accountName;
        public String app_id;
        public long id;
        /**
         * Typed Object, so any value type may be stored here.
         */
        public Object key;
        public long moduleId;
        public String partener;
        public String payPattern;
        public String payPatternName;
        public String payPatternType;
        public String rsaKey;
        public String sellerId;
        public long status;
        public String statusName;
        public String tags;
        public long validHours;
        public String validTime;
    }
}
