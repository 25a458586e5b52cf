/*
 * A named group of CourseInfo entries, kept as an ArrayList.
 */
package cn.com.telnevan.i.bean.products;

import java.io.Serializable;
import java.util.ArrayList;

public class CourseType implements Serializable {

    public String courseTypeName;
    public ArrayList<CourseInfo> courseList;
}
