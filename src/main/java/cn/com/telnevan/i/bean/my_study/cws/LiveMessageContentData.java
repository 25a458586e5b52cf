/*
 * Holds one message body as a type string and a text string.
 */
package cn.com.telnevan.i.bean.my_study.cws;

import cn.com.telnevan.i.base.BaseBean;

public class LiveMessageContentData extends BaseBean {
    public String type;
    public String text;
}
