/*
 * Holds one remark on a question: its id, question id, author id and alias, time and text.
 */
package cn.com.telnevan.i.bean.my_study.qa;

import cn.com.telnevan.i.base.BaseBean;

public class Remark extends BaseBean {
    public int id;
    public int questionId;
    public int accountId;
    public String accountAlias;
    public long createTime;
    public String content;
}
