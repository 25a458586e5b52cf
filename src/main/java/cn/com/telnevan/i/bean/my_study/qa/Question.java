/*
 * Holds one question with its text, author, counts, flags, attachments, and room and vote
 * settings.
 */
package cn.com.telnevan.i.bean.my_study.qa;

import cn.com.telnevan.i.base.BaseBean;

import java.util.List;

public class Question extends BaseBean {
    /**
     * Starts at 1 when no other type is set.
     */
    public int type = 1;
    public String Description;
    public String QuestionId;
    public String QuestionTitle;
    public int AnswerCount;
    public String UserName;
    public String AvatarUrl;
    public String CreateTime;
    public String StudentUserName;
    public int checkNum;
    public boolean IsClassic;
    public boolean IsMySelf;
    public String LastUpdateTime;
    public int QuestionAnswerNum;
    /**
     * Attachment data comes in two shapes: this parsed list, and the fileName, fileExtension,
     * filePath and file strings below.
     */
    public List<AttachedFile> File;
    /**
     * Both role flags default to false.
     */
    public boolean isAdmin = false;
    public boolean isTeacher = false;
    /**
     * Defaults to -1, which is outside the range of non-negative ids, when no target is set.
     */
    public int targetQuestionId = -1;
    public String tags;
    public String fileName;
    public String fileExtension;
    public String filePath;

    public String roomId;
    public String code;
    public String tenantCode;
    public String creatorId;
    public String file;
    public int viewNum;
    public boolean anonymousSurvey;
    public boolean viewResults;
    public boolean multiSelect;
    public String ownerUserid;

}
