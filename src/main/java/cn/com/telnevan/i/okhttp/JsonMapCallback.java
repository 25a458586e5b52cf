/*
 * Turns a 200 response into a list of BaseBean rows through Json2Entity.json2Entity, reading the
 * array under the configured key.
 */
package cn.com.telnevan.i.okhttp;

import android.text.TextUtils;

import cn.com.telnevan.i.base.BaseBean;

import java.util.List;

import okhttp3.Response;

public abstract class JsonMapCallback<T extends BaseBean> extends CommonCallback<List<T>> {
    private Class<T> entityClass;
    /**
     * Rows are read from "body" unless the two-argument constructor names another key.
     */
    private String key = "body";

    public JsonMapCallback(Class<T> entityClass) {
        super();
        this.entityClass = entityClass;
    }

    public JsonMapCallback(Class<T> entityClass,String key) {
        super();
        this.entityClass = entityClass;
        this.key = key;
    }

    @Override
    public List<T> convertSuccess(Response response) throws Exception {
        List<T> t = null;
        String s = response.body().string();
        // An empty body, a non-200 status or a null entity class gives null, as does any failure
        // inside json2Entity.
        if (!TextUtils.isEmpty(s)) {
            if (response.code() == 200) {
                if (entityClass != null ) {
                    t = Json2Entity.json2Entity(s, entityClass,key);
                }
            } else if (response.code() == 401) {

            }
        }
        return t;
    }
}
