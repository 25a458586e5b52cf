package cn.com.telnevan.i.bean.my_study.qa;

import cn.com.telnevan.i.base.BaseBean;

import java.util.List;

/*
 * {
 Success : true
 Message : "单选投票"
 userInfo: []
 label:"单选投票"
 }
 */
public class VoteUserInfo extends BaseBean {

    /**
     * May be an empty list, as the sample above shows.
     */
    public List<String> userInfo;
    public String label;
}
