/*
 * Describes a card with its class choices and form fields; FieldsBean.value is an Object, so any
 * value type fits.
 */
package cn.com.telnevan.i.bean.my_account;

import cn.com.telnevan.i.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class CourseCardInfo extends BaseBean {

    public int cardId;
    public boolean isCreate;
    public Object entityID;
    /**
     * A plain int; nothing checks it against the size of clazzes.
     */
    public int requiredOptionCount;
    public List<ClazzesBean> clazzes;
    public List<FieldsBean> fields;

    public static class ClazzesBean implements Serializable {
        public int id;
        public String name;
    }

    public static class FieldsBean implements Serializable {
        public String name;
        public boolean hidden;
        public Object value;
    }
}
