package cn.com.telnevan.i.bean.products;

import java.io.Serializable;

/**
 * With favourType 1, a 0.85 rate is stored in favourValue as 8.5; with type 2 it holds the amount,
 * with type 3 the credits. minTime, maxTime and productClasses are typed Object, so check the
 * runtime type before casting.
 */
public class Promotion implements Serializable {
    /**
     * Changing this value makes previously serialized Promotion data fail to deserialize.
     */
    private static final long serialVersionUID = 1721731633;

    /**
     * 营销id
     */
    public long id;

    /**
     * 营销名称
     */
    public String name;

    /**
     * 营销描述
     */
    public String description;

    /**
     * 营销类型
     * 1 =》 限时优惠
     * 2 =》 满减优惠
     * 3 =》 套餐组合
     */
    public long type;

    /**
     * 营销类型名称
     */
    public String typeName;

    /**
     * 条件方式：
     * 0（一口价）【1.如果无单科营销,可选此方式; 2.直接支付价格即优惠价格】
     * 1（满减优惠）
     */
    public long conditionType;

    /**
     * 条件方式名称
     */
    public String conditionTypeName;

    /**
     * 优惠方式：
     * 0（没有优惠【满减优惠的第一档】）
     * 1（折扣）
     * 2（减金额）
     * 3（减学分）
     * 优惠方式只能是：金额、折扣、学分中的其中一种。
     */
    public long favourType;

    /**
     * 优惠方式名称
     */
    public String favourTypeName;

    /**
     * 优惠值
     * 1.优惠方式为：折扣：存储为折扣乘以10；
     * 2.优惠方式为：金额：存储为原金额；
     * 3.优惠方式为：学分：存储为学分原值。
     */
    public double favourValue;

    /**
     * 开始时间
     */
    public long beginTime;

    /**
     * 结束时间
     */
    public long endTime;

    /**
     * 优惠限定最少时间
     */
    public Object minTime;

    /**
     * 优惠限定最多时间
     */
    public Object maxTime;

    /**
     * 关联班级id
     */
    public Object productClasses;

    /**
     * 优惠状态：0（可用）、1（停用）
     */
    public long status;

    /**
     * 优惠状态名称
     */
    public String statusName;

    /**
     * 优先级：0（无优先级）、1（高优先级）
     */
    public long priority;

    /**
     * 优先级名称
     */
    public String priorityName;

    /**
     * 是否激活
     */
    public boolean active;

    /**
     * 创建人id
     */
    public long creatorId;

    /**
     * 创建人
     */
    public String creatorName;

    /**
     * 创建时间
     */
    public long createdTime;

    /**
     * 模块id
     */
    public long moduleId;
}
