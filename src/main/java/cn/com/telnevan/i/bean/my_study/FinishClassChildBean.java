/*
 * Holds a list of ClazzesBean entries, each a class with status, expiry, ids, flags and a score.
 */
package cn.com.telnevan.i.bean.my_study;

import cn.com.telnevan.i.base.BaseBean;

import java.util.List;

public class FinishClassChildBean extends BaseBean {

    public List<ClazzesBean> clazzes;

    /**
     * Static nested, so instances can be created without a FinishClassChildBean.
     */
    public static class ClazzesBean extends BaseBean {
        /**
         * status is a String, so it is compared as text such as "1" or "2", not as a number.
         */
        public String status;//"1" 整个班级的状态，1表示正常 未到过期时间，2表示过期
        public String expireTime;//"10/06/2019" 过期时间
        public String clazzName;//"03-2017-07-06 共和国发展七十年" 名称
        public int clazzId;//3087 班级id
        public int cuId;//696490 打开班级接口需要用到这个id
        public boolean clazzOption;//false
        public boolean clazzHasRule;//false 该项目下面有没有历年成绩，进入历年成绩和添加成绩用
        public double score;//100.0 该项目的成绩
    }
}
