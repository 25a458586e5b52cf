/*
 * Holds one list of questions under the Data field.
 */
package cn.com.telnevan.i.bean.my_study.qa;

import cn.com.telnevan.i.base.BaseBean;

import java.util.List;

/**
 * 多个答疑室列表类
 */
public class QAModule extends BaseBean {
    public List<Question> Data;
}
