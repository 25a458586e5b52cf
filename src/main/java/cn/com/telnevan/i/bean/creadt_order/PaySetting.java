/*
 * Serializable holder of one payment method's settings in string, long and Object fields, with no
 * logic.
 */
package cn.com.telnevan.i.bean.creadt_order;

import java.io.Serializable;

public class PaySetting implements Serializable {

    private static final long serialVersionUID = 305183492L;

    public String partener;//商户ID
    public String rsaKey; //私钥
    public String accountName;
    public String app_id;
    public String statusName;//状态名称
    public String validTime;
    public Object accountBank;//开户行
    public String accountId;//商户编号
    public String sellerId; //商户uid
    public String payPattern;//支付方式
    public String payPatternType;//支付类别
    public String payPatternName;//支付方式名称
    public String tags;

    /**
     * Typed Object, so any value type may be stored here.
     */
    public Object key;

    /**
     * The numeric ids and counts are long and stay 0 when unset.
     */
    public long id;
    public long moduleId;
    public long status;
    public long validHours;

}
