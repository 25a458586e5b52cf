/*
 * Q&A search keyword suggestions; each OptionBean carries one suggestion in value.
 */
package cn.com.telnevan.i.bean;

import cn.com.telnevan.i.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 答疑搜索关键字提示
 */
public class QaSearchTips extends BaseBean {

    public List<OptionBean> options;

    public static class OptionBean implements Serializable {
        public String value;
    }
}
