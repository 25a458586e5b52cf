/*
 * Holds the rooms list, where each room is a module of questions.
 */
package cn.com.telnevan.i.bean.my_study.qa;

import cn.com.telnevan.i.base.BaseBean;

import java.util.List;

/**
 * 答疑室列表类
 */
public class QAData extends BaseBean {
    public List<QAModule> rooms;
}
