/*
 * Nests a score result and its ScoreRulesBean list, where each rule carries score, maximum,
 * hundred-mark score, weight and details.
 */
package cn.com.telnevan.i.bean.my_study;

import cn.com.telnevan.i.base.BaseBean;

import java.util.List;

public class FinishClassScoreDetail extends BaseBean {

    public ResultBean result;

    /**
     * Both ResultBean and ScoreRulesBean are non-static inner classes, so with new a
     * ScoreRulesBean needs a ResultBean, which in turn needs a FinishClassScoreDetail.
     */
    public class ResultBean extends BaseBean {
        /**
         * children is untyped Object, so its shape is not fixed by this class.
         */
        public Object children;
        public String description;
        public int accountId;
        public double score;
        public List<ScoreRulesBean> scoreRules;
        public String name;

        public class ScoreRulesBean extends BaseBean {
            public String description;
            public double maxScore;
            public double score;
            public double hundredMarkScore;
            public double weight;
            public String scoreDetails;
            public String code;
            public String name;
        }
    }
}
