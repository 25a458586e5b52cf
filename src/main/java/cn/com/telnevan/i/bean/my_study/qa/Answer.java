/*
 * Holds one answer with its author, content, time, good-answer and own flags, and attached files;
 * Data nests more answers of the same type.
 */
package cn.com.telnevan.i.bean.my_study.qa;

import cn.com.telnevan.i.base.BaseBean;

import java.util.List;

public class Answer extends BaseBean {
    public String AvatarUrl;
    public String UserName;
    public String Content;
    public String AnswerId;
    public String CreateTime;
    public boolean IsGoodAnswer;
    public boolean IsMySelf;
    public int answerType;
    public List<AttachedFile> File;
    public List<Answer> Data;
}
