/*
 * Serializable base for server replies: a success flag that stays false until set, error texts and
 * an id.
 */
package cn.com.telnevan.i.exam_gk.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
    public String errMsg;
    //学员考试记录id
    public String id;
    public boolean success = false;
    //子流程错误信息
    public String message;
}
