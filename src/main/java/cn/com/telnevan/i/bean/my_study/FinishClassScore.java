/*
 * Holds a total score and a list of per-module score entries with weights.
 */
package cn.com.telnevan.i.bean.my_study;

import cn.com.telnevan.i.base.BaseBean;

import java.util.List;

public class FinishClassScore extends BaseBean {

    public double totalScore;//87.0 总成绩
    public List<ScoresBean> scores;//成绩列表

    /**
     * Non-static inner class, so creating one with new needs an enclosing FinishClassScore.
     */
    public class ScoresBean {
        public double score;//60.0 分数
        /**
         * max is a String while score is a double, so comparing them needs parsing.
         */
        public String max;//"30" 最大分数
        public String moduleName;//"平时作业" 模块名称
        public int refId;//0 模块id
        public double weight;//30.0 权重
    }
}
