/*
 * Holds a user's invitation code and link, a product id, and a flag that defaults to false.
 */
package cn.com.telnevan.i.bean.my_account.distribution;

import cn.com.telnevan.i.base.BaseBean;

public class MyDistributionAccountInfo extends BaseBean {
    /**
     * A string equal to the invitationCode field's name, usable as a key.
     */
    public static final String INVITATION_CODE_KEY = "invitationCode";

    public String invitationCode;
    public String invitationURL;
    public boolean showJoinDistribution = false;
    public String productId;
}
