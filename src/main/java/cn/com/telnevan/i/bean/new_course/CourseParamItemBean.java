/*
 * One pickable entry with id, title and level id, plus an int selectIndex.
 */
package cn.com.telnevan.i.bean.new_course;

public class CourseParamItemBean {
    public String Id;
    public String Title;
    public String LevelId;

    public int selectIndex;
}
