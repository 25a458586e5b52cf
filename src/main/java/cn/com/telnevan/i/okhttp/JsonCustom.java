/*
 * Builds one BaseBean from a 200 response through Json2Entity.json2Entity4Custom. It uses the key,
 * the extra top-level keys and, optionally, custom pair field names from the constructor.
 */
package cn.com.telnevan.i.okhttp;

import android.text.TextUtils;

import cn.com.telnevan.i.base.BaseBean;

import java.lang.reflect.ParameterizedType;

import okhttp3.Response;

public abstract class JsonCustom<T extends BaseBean> extends CommonCallback<T> {
    private Class<T> entityClass;
    private String[] keys;
    private String key = null;
    private String name;
    private String value;

    public JsonCustom(String key, String[] keys) {
        super();
        // The entity class comes from the subclass's type argument, so each instance must be a
        // subclass that names a concrete class.
        entityClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        this.key = key;
        this.keys = keys;
    }
    public JsonCustom(String key,String name,String value, String[] keys) {
        super();
        entityClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        this.key = key;
        this.keys = keys;
        this.name = name;
        this.value = value;
    }

    @Override
    public T convertSuccess(Response response) throws Exception {
        T t = null;
        String s = response.body().string();
        if (!TextUtils.isEmpty(s)) {
            if (response.code() == 200) {
                // An empty key, an empty body or a non-200 status leaves the result null. Without
                // a name, the pair fields default to "name" and "value".
                if (entityClass != null && !TextUtils.isEmpty(key)) {
                    if(!TextUtils.isEmpty(name)){
                        t = Json2Entity.json2Entity4Custom(s,entityClass,key,keys,name,value);
                    }else {
                        t = Json2Entity.json2Entity4Custom(s, entityClass, key, keys);
                    }
                }
            } else if (response.code() == 401) {

            }
        }
        return t;
    }
}
