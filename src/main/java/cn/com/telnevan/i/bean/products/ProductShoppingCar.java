/*
 * A cart entry for one class, holding prices, gifts and its courses. It also works as an
 * expandable list group: getChildItemList exposes lstCourse as the children, and mExpanded holds
 * the open state. Both the entry and each CourseShopping carry their own checked and editChecked
 * flags.
 */
package cn.com.telnevan.i.bean.products;

import cn.com.telnevan.i.view.expandable_recyclerview.model.ExpandableListItem;

import java.io.Serializable;
import java.util.List;

public class ProductShoppingCar implements Serializable, ExpandableListItem {

    public boolean checked;

    public String Level;
    public String ClassName;
    public String OrderCartId;
    public String OldPriceName;
    public List<CourseShopping> lstCourse;
    public List<GiftClass> GiftProductsList;
    public float OldPrice;
    public float ServicePrice;
    public String roomTypeName;
    public float Price;
    public int Type;
    public String PriceName;

    public boolean editChecked;

    /**
     * Returns the lstCourse field itself, so it returns null when the course list is absent.
     */
    @Override
    public List<?> getChildItemList() {
        return lstCourse;
    }

    /**
     * Starts collapsed, and only setExpanded changes it.
     */
    private boolean mExpanded = false;

    @Override
    public boolean isExpanded() {
        return mExpanded;
    }

    @Override
    public void setExpanded(boolean isExpanded) {
        mExpanded = isExpanded;
    }


    public static class GiftClass implements Serializable {
        public String ClassGradeId;
        public String Title;
        public String GivenType;
        public String GivenTypeName;
        public String PresentSourceId;
        public String productId;
    }

    public static class CourseShopping implements Serializable {
        public String CourseName;
        public float Price;
        public String PriceName;
        public String CourseID;
        public int type;

        public boolean checked;
        public boolean editChecked;

    }
}
