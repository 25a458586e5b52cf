/*
 * Wraps a list of LearnSCORecord entries.
 */
package cn.com.telnevan.i.bean.my_study.cws;

import cn.com.telnevan.i.base.BaseBean;

import java.util.List;

/**
 * 描述：返回的scorm数据集合
 */

public class LearnSCORecords extends BaseBean {

    /**
     * A fixed serialization version id, so adding or removing fields does not change it by itself.
     */
    private static final long serialVersionUID = 1L;

    public List<LearnSCORecord> records;
}
