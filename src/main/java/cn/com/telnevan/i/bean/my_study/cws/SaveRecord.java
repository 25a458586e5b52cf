/*
 * Carries only a sequenceToken int, the same type as CtxBean.sequenceToken.
 */
package cn.com.telnevan.i.bean.my_study.cws;

import cn.com.telnevan.i.base.BaseBean;

public class SaveRecord extends BaseBean {

    public int sequenceToken;

}
