/*
 * Wraps SelectExamBean for sectioned lists. One constructor takes a header flag and header text,
 * and the other wraps a SelectExamBean item.
 */
package cn.com.telnevan.i.bean.new_course;

import com.chad.library.adapter.base.entity.SectionEntity;

public class SelectExamBeanEntity extends SectionEntity<SelectExamBean> {
    public SelectExamBeanEntity(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public SelectExamBeanEntity(SelectExamBean t) {
        super(t);
    }
}
