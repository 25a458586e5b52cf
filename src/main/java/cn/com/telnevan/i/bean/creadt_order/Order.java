/*
 * Carries order fields as public values. Many are typed Object, so they hold any value type.
 * Amounts such as totalPrice and the balance, card and coupon parts are double, while actualPay
 * and totalPriceName are String. There are no methods, so nothing here ties these amounts to one
 * another.
 */
package cn.com.telnevan.i.bean.creadt_order;

import java.io.Serializable;

public class Order  implements Serializable
{

        /**
         * Fixed so that serialized instances stay readable across compatible changes; altering it
         * makes earlier serialized data fail to deserialize.
         */
        private static final long serialVersionUID = 824968568L;

        public Object id;
        public Object serialNo;
        public Object moduleId;
        public Object orderLocation;
        public Object accountId;
        public Object accountIdName;
        public Object phone;
        public Object minCreatedTime;
        public Object maxCreatedTime;
        public Object finishTime;
        public Object dueTime;
        public String totalPriceName;
        public Object orderItemNames;
        public Object status;
        public Object statusName;
        public Object minPayTime;
        public Object maxPayTime;
        public Object cardId;
        /**
         * Primitive fields such as this start at 0.0 or false when unassigned, while the Object
         * fields start null.
         */
        public double favourValue;
        public Object payPatternType;
        public Object payPatternName;
        public Object payPatternSubCode;
        public Object orderIp;
        public Object adSource;
        public Object paySource;
        public Object needPay;
        public Object accountAlias;
        public double originPrice;
        public double couponPay;
        public double balancePay;
        public double cardPay;
        public String actualPay;
        public Object confirmUser;
        public Object userId;
        public double totalPrice;
        public Object couponId;
        public Object orderItems;
        public Object cardIds;
        public Object paySetting;
        public boolean valid;
        public Object createdTime;
        public boolean limitCardPay;
        public boolean hasLimitProductCoupon;
        public boolean hasLimitCouponProduct;
        public boolean limitCouponPay;

}
