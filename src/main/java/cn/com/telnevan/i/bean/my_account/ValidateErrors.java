/*
 * Declares no members and takes only what BaseBean provides.
 */
package cn.com.telnevan.i.bean.my_account;

import cn.com.telnevan.i.base.BaseBean;

public class ValidateErrors extends  BaseBean{
}
