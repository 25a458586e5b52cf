/*
 * Serializable request carrying an OrderCartId string and a CourseList of strings.
 */
package cn.com.telnevan.i.bean.request;

import java.io.Serializable;
import java.util.List;

public class DeleteShoppingCarRequest implements Serializable{
    public String OrderCartId;
    public List<String> CourseList;
}
