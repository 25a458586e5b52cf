/*
 * Promotion record used by JoinPromotion. Numeric type, favour and condition codes each sit beside
 * a name string, with a long time window and a status. It is a separate class from the identically
 * shaped Promotion in the promotions package and has its own serialVersionUID, so the two are not
 * interchangeable.
 */
package cn.com.telnevan.i.bean.creadt_order.orderItems;

import java.io.Serializable;

public class Promotion implements Serializable {


    private static final long serialVersionUID = 57044307L;

    public long id;
    public long moduleId;
    public String name;
    public String description;
    public long type;
    public String typeName;
    public long favourType;
    public String favourTypeName;
    public double favourValue;
    public long conditionType;
    public String conditionTypeName;
    public long priority;
    public String priorityName;
    public long beginTime;
    public long endTime;
    public Object productClasses;
    public long creatorId;
    public String creatorName;
    public long createdTime;
    public long status;
    public String statusName;
    public boolean active;
    public Object minTime;
    public Object maxTime;

}
