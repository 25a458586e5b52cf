/*
 * Parses a response body with fastjson into a target that is given as a Class, as a Type, or as
 * the subclass's own type argument.
 */
package cn.com.telnevan.i.okhttp;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class JsonCallback<T> extends CommonCallback<T>  {
    private Type type;
    private Class<T> clazz;

    public JsonCallback(Type type) {
        this.type = type;
    }

    public JsonCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    /**
     * Reading the generic superclass needs a subclass such as new JsonCallback<User>(){}. A
     * parameterized argument like List<User> fails the cast to Class.
     */
    public JsonCallback() {
        Type genType = getClass().getGenericSuperclass();
        Type type = ((ParameterizedType) genType).getActualTypeArguments()[0];

        clazz = (Class<T>) type;
    }

    @Override
    public T convertSuccess(Response response) throws Exception {
        String s = response.body().string();
        T t = null;
        // An empty body or any status other than 200 gives null. clazz is checked before type, and
        // String returns the raw text.
        if (TextUtils.isEmpty(s)) {
            return t;
        }
        if (response.code() == 200) {
            if (clazz == String.class){
                t = (T)s;
            }else if (clazz != null) {
                t = JSON.parseObject(s, clazz);
            } else if (type != null) {
                t = JSON.parseObject(s, type);
            }

        } else if (response.code() == 401) {

        }
        return t;
    }

}
