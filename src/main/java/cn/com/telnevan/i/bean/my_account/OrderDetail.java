/*
 * Holds an order's detail in Data: amounts as double, gift products, phone, times and a list of
 * line items, each with a price, class name and course names. The nested classes are static, and
 * neither implements Serializable nor extends BaseBean.
 */
package cn.com.telnevan.i.bean.my_account;

import cn.com.telnevan.i.base.BaseBean;
import cn.com.telnevan.i.bean.products.ProductShoppingCar;

import java.util.List;

public class OrderDetail extends BaseBean {

    public OrderBean Data;

    public static class OrderBean {

        public List<ProductShoppingCar.GiftClass> GiftProductsList;//赠送的产品
        public double CouponPay;//优惠券支付金额
        public double CardPay;//学习卡支付金额
        public double NeedPay;//还需支付金额
        public String Phone;//手机号
        public String ValidTime;//有效时间
        public String orderNo;
        public double BalancePay;//余额支付
        public int State;
        public String PayPatternName;
        public double TotalPrice;//总价
        public String CreatedTime;
        public List<OrderItemsBean> lstOrderItems;
    }

    public static class OrderItemsBean {

        public double Price;
        public String ClassName;
        public String SubName;
        /**
         * A list, so one line item can name several courses.
         */
        public List<String> CourseName;
    }
}
