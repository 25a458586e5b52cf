package cn.com.telnevan.i.bean.teacher;

import java.io.Serializable;

/**
 * Serializable bean. The block below shows one sample record and its field values.
 */
public class Courses implements Serializable {
/**
 * code : IN-JC-07-H05U
 * name : .NET Framework 编程与开发应用
 * textbook : 自编
 * description : null
 * bookAuthor : 自编
 * learningDomain : 软件与信息服务 > 软件设计与开发技术服务
 * serialNo : null
 * introUrl : null
 * catalogs : null
 * nameFirstCharPinyin : NETFrameBCYYFZYY ( .NET Framework 编程与开发应用 )
 * lastUpdate : 1468502653843
 * catalogsName : null
 * courseId : 2831749436
 * id : 2828930215
 * moduleId : 0
 */

    private static final long serialVersionUID = 923589058L;

    /**
     * 教材代码
     */
    public String code;
    /**
     * 教材名称
     */
    public String name;

    public String textbook;

    public String description;
    /**
     * 主编
     */
    public String bookAuthor;
    /**
     * 课程所属领域
     */
    public String learningDomain;
    public String serialNo;

    public String introUrl;

    /**
     * Typed as Object. The sample only ever shows it as null, so no element type is fixed here.
     */
    public Object catalogs;
    /**
     * 码K目索拼音
     */
    public String nameFirstCharPinyin;

    /**
     * A long, so values beyond the int range fit, such as the sample's 1468502653843.
     */
    public long lastUpdate;
    /**
     * 所属领域
     */
    public String catalogsName;
    /**
     * 课程ID
     */
    public long courseId;
    /**
     * 教师名称
     */
    public String teacher;
    /**
     * 教材ID
     */
    public long id;

    /**
     * Zero in the sample record.
     */
    public long moduleId;

}
