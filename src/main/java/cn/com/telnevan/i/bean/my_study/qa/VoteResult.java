/*
 * Holds one vote option's count, order, content and ratio.
 */
package cn.com.telnevan.i.bean.my_study.qa;

import cn.com.telnevan.i.base.BaseBean;

public class VoteResult extends BaseBean {

    public int count;
    public int orderIndex;
    public String content;
    public int ratio;

}
