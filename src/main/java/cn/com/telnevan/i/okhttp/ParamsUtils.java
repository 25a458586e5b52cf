/*
 * Creates a fresh request parameter map that holds only the current user id from
 * EduSharedPreferences under "userId".
 */
package cn.com.telnevan.i.okhttp;

import cn.com.telnevan.i.utils.EduSharedPreferences;

import java.util.HashMap;

public class ParamsUtils {

    public static HashMap<String, Object> getMap(){
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", EduSharedPreferences.getUserId());
        return params;
    }
}
