/*
 * Holds a cart total price and a list of product-class entries. Each entry has ids, a code, names,
 * a price, begin and expire times, flags and a nested product record. Many of the product's fields
 * are typed Object, so their values stay untyped.
 */
package cn.com.telnevan.i.bean.my_account.trolley;

import cn.com.telnevan.i.base.BaseBean;

import java.util.List;

public class TrolleySeverBean extends BaseBean {
  public double totalPrice;
  public List<ProductClassesBean> productClasses;

  public class ProductClassesBean {
    public long id;
    public long productId;
    public long classId;
    public String code;
    public String className;
    public long moduleId;
    public String priceName;
    public String orderNum;
    public long parentId;
    public double price;
    public long beginTime;
    public long expireTime;
    /**
     * required is a String, while programClass and enabled are booleans.
     */
    public String required;
    public String productName;
    public boolean programClass;
    public boolean enabled;
    public ProductBean product;

    /**
     * Only id, name, the picture names and paths, price, priceFloatName, priceName and
     * hasPromotion are typed; every other field is Object.
     */
    public class ProductBean {
      public int id;
      public String name;
      public Object code;
      public String smallPic;
      public String smallPicPath;
      public String bigPic;
      public String bigPicPath;
      public double price;
      public Object originalPrice;
      public String priceFloatName;
      public Object priceFloat;
      public String priceName;
      public boolean hasPromotion;
      public Object namePinYinFirstChar;
      public Object experienceTime;
      public Object experience;
      public Object tag;
      public Object tryTag;
      public Object videoUrl;
      public Object teachers;
      public Object description;
      public Object shortDesc;
      public Object keywords;
      public Object mobileDescription;
      public Object statusName;
      public Object status;
      public Object minCreatedTime;
      public Object maxCreatedTime;
      public Object createdTime;
      public Object lastUpdateTime;
      public Object classType;
      public Object classTypeAlias;
      public Object templateId;
      public Object templateName;
      public Object limitCouponPay;
      public Object limitCouponPayView;
      public Object limitCardPay;
      public Object limitCardPayView;
      public Object noJoinAd;
      public Object noJoinAdView;
      public Object memo;
      public Object suitableUsers;
      public Object productPic;
      public Object shareDoc;
      public Object targetId;
      public Object targetType;
      public Object targetAlias;
      public Object productTarget;
      public Object productSystems;
      public Object productSystemNames;
      /**
       * This moduleId is an Object, while the enclosing entry's moduleId is a long.
       */
      public Object moduleId;
      public Object limitDays;
    }
  }
}
