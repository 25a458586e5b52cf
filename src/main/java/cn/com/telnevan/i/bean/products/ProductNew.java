/*
 * Full product detail: display names, prices kept both as floats and as display strings, discount
 * terms, teachers, gifts, areas and class grade options. The nested types carry the list entries.
 * getShowName and ClassGradeItem.getSelectExplain turn empty values into display text. All fields
 * are public and have no checks, so any of them may be null or zero.
 */
package cn.com.telnevan.i.bean.products;

import android.text.TextUtils;

import java.util.List;

public class ProductNew {
    public ProductPic videoCover;  //视频封面对象
    public int type;   // 招生类型   0-网络课程，1-面授课程，2-网教，3-函授

    public String code;  // 课程编号
    public String crowd; // 招生人群
    public long seconds;  //倒计时时间
    public String showOldPrice; // 原价显示

    public String activeTag;  //活动标签
    public String classGradeId; // 班级编号
    public String classGradeName; // 班级名称

    public String typeName; // 没有班级名字时，显示类型名称
    public float serviceCharge; //服务费
    public String shareUrl; // 分享链接

    public String activeTypeName; // 活动类型名称
    public int isActive; // 是否活动
    public String roomTypeId;  // 班外房

    public int isNewRoomType;  // 是否新班外房

    public List<GiftBean> gift; // 赠品

    public String teachMaterial;

    public String validPeriod;

    public String notes;       //备注
    public String content;     //课程介绍(html)
    public String showPrice;  //套餐前端显示的价格
    public List<TeacherItem> teacher;   // 课程教师
    public List<String> pledge;  //服务保障
    public List<String> specialService;   //特色服务
    public float singlePrice;         //单科价格
    public List<AreaItem> areas;
    /**
     * These numeric prices sit beside the showPrice and showOldPrice strings, and this class does
     * not derive either form from the other.
     */
    public float price;
    public float oldPrice;

    public int DiscountType;   //优惠类型

    public String DiscountTypeName;     //促销描述
    public float CutMoney;   //减
    public float FullMoney;   //满
    public float DisCount;   //折

    public List<ClassGradeItem> classGrade;

    /**
     * Uses typeName when classGradeName is null or empty. For example, classGradeName "" with
     * typeName "X" gives "X".
     */
    public String getShowName() {
        return TextUtils.isEmpty(classGradeName) ? typeName : classGradeName;
    }

    /**
     * One class grade option of the product. check is a selection flag, and service starts at 0.0f
     * until it is set.
     */
    public static class ClassGradeItem {
        public String SchoolId; //院校编号
        public String activeTypeName; // 活动类型名称
        public String showOldPrice; // 原价显示
        public String code;    //课程编号
        public String SelectExplain; //选择指导
        public String showPrice;   //套餐前端显示的价格
        public String kcxz;  //课程性质
        public String Id;
        public String title; // 专业

        public float oldPrice;
        public float service = 0.0f;

        public String oldTitle; // 旧专业
        public String credit; //学分
        public float price;
        public int isActive;
        public String cosPeriodNum;
        public String durationH;  // 课表时长
        public boolean check;

        /**
         * Returns a fixed placeholder text when SelectExplain is null or empty, and SelectExplain
         * unchanged otherwise.
         */
        public String getSelectExplain() {
            return TextUtils.isEmpty(SelectExplain) ? "无" : SelectExplain;
        }
    }

    public static class ProductPic {
        public String catalogId;  //课程版本id
        public String coverUrl; //  封面
        public String videoUrl; // 视频或直播间链接
        public String title; //宣传片名字
        public int type; //    1-视频，2-图片
    }

    public static class TeacherItem {
        public String Synopsis; //格言
        public String Name;
        public String Introduce;
        public String Title;  //副标题
        public String Photo; //头像
    }

    /**
     * Groups the gift items given with one class grade id.
     */
    public static class GiftBean {
        public String classGradeId;
        public List<GiftItem> giftList;

        /**
         * This is an inner class, not a static one, so a GiftItem can only be created through a
         * GiftBean instance.
         */
        public class GiftItem {
            public String ClassGradeId;  //赠送课程Id
            public String productId;      //产品商品类Id
            public String PresentSourceId; //赠品课程 id
            public String Title;      //赠品课程名称
            public int GivenType;        //0：次卡，1：现金，2：优惠券
            public String GivenTypeName; // 赠送课程名称

        }
    }

    /**
     * Ties an area to a major and a school.
     */
    public static class AreaItem {
        public String areaId; // 地区ID
        public String areaName; // 地区名称
        public String majorId; // 专业ID
        public String SchoolId; // 学校
    }
}
