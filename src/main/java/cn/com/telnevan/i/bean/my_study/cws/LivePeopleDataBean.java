/*
 * Holds one person entry with user id, _id and nick, all as Strings.
 */
package cn.com.telnevan.i.bean.my_study.cws;

import cn.com.telnevan.i.base.BaseBean;

public class LivePeopleDataBean extends BaseBean {
    public String userId;
    public String _id;
    public String nick;
}
