/*
 * Order preview before submission, holding the payable total and the account and study-card
 * balances as float amounts. It also holds the available coupons in lstCouponRet and the cart
 * products in lstOrderCartRet.
 */
package cn.com.telnevan.i.bean;

import cn.com.telnevan.i.bean.my_account.Discount;
import cn.com.telnevan.i.bean.products.ProductShoppingCar;

import java.io.Serializable;
import java.util.List;

/**
 * 提交订单前的订单信息
 */
public class CreateOrder implements Serializable {

    public float PayTotal;          //应付总额
    public float Balance;           //账户余额
    public float LearnCardBalance;  //学习卡余额
    public List<Discount> lstCouponRet;
    public List<ProductShoppingCar> lstOrderCartRet;
}
