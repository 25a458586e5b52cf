/*
 * Data carries a single int like count in CounterBean.
 */
package cn.com.telnevan.i.bean.products;

import cn.com.telnevan.i.base.BaseBean;

public class LikeResult extends BaseBean {
    public CounterBean Data;

    public static class CounterBean {
        public int likeCount;
    }
}
