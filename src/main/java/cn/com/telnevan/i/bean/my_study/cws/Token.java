/*
 * Holds a uid and a list of TokenBean entries, each with domain, token, dur and base kept as
 * Strings.
 */
package cn.com.telnevan.i.bean.my_study.cws;

import cn.com.telnevan.i.base.BaseBean;

import java.util.List;

/**
 * 描述：播放课件需要用到的token等数据
 */

public class Token extends BaseBean {

    public int uid;
    public List<TokenBean> token;

    /**
     * Static nested, so entries can be created without a Token; dur is text and needs parsing for
     * numeric use.
     */
    public static class TokenBean {

        public String domain;
        public String token;
        public String dur;
        public String base;
    }
}
