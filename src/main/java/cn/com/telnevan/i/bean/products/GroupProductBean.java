/*
 * Holds pictures, trial classes and a time string. Data nests another GroupProductBean of the same
 * shape.
 */
package cn.com.telnevan.i.bean.products;

import cn.com.telnevan.i.base.BaseBean;
import cn.com.telnevan.i.bean.BannerData;

import java.util.List;

public class GroupProductBean extends BaseBean {

    public String timeData;
    public List<BannerData> Pic;
    public GroupProductBean Data;
    public List<ClassInfo> tryCourse;
}
