/*
 * Holds one reply with its target account, creator, content, and a creation time kept as text.
 */
package cn.com.telnevan.i.bean.my_study.qa;

import cn.com.telnevan.i.base.BaseBean;

public class Reply extends BaseBean {

    public String replyAccountId;
    public String replyAccountAlias;
    public String content;
    public String createTime;
    public String creatorId;
    public String creatorAlias;
}
