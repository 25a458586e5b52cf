/*
 * Holds a plugin's code, display name and authority, all kept as text.
 */
package cn.com.telnevan.i.bean.my_study;

import cn.com.telnevan.i.base.BaseBean;

public class Plugin extends BaseBean {

    public String code;//"ZG.Check"
    public String name;//"默认资料"
    public String authority;//"NONE"
}
