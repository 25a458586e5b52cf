package cn.com.telnevan.i.bean.products;

import java.io.Serializable;

/** 商品（Type_Products.product） */
public class Product implements Serializable {
}
