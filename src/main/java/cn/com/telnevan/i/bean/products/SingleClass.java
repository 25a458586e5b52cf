/*
 * A serializable class with a name, an id and its list of SingleClassType options.
 */
package cn.com.telnevan.i.bean.products;

import java.io.Serializable;
import java.util.List;

public class SingleClass implements Serializable {
    public String name;       // 班级名称
    public String courseId;      // 班级Id
    public List<SingleClassType> classType;    //  班型
}
