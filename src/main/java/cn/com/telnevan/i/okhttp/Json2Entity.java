/*
 * Maps server JSON shaped as {success, <key>: ...} onto BaseBean subclasses with fastjson. It
 * first builds a plain map, then re-serialises that map into the target class. json2Entity
 * flattens each row's id and its columns of name/value pairs. json2Entity4Custom builds one object
 * from the success flag, selected top-level fields, and the pairs or fields under one key. Both
 * print the stack trace and return null on any parse failure instead of throwing.
 */
package cn.com.telnevan.i.okhttp;

import cn.com.telnevan.i.base.BaseBean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Json2Entity {

    public static <T extends BaseBean> List<T> json2Entity(String str_json, Class<T> c, String key) {
        try {
            List<T> list = null;
            Map<String, Object> map_json = (Map<String, Object>) JSON.parse(str_json);
            // A success value of "false" or an absent key gives null. A missing success field
            // throws, which also ends in null through the catch.
            if(map_json.get("success").toString().equals("false")||!map_json.containsKey(key)){
                return list;
            }
            JSONArray array = JSONArray.parseArray(map_json.get(key).toString());
            list = new ArrayList<T>();
            for (Object object : array) {
                Map<String, Object> map_temp = (Map<String, Object>) object;
                Map<String, Object> map = new HashMap<String, Object>();
                //1.映射id
                map.put("id", map_temp.get("id").toString());
                //2.遍历属性数组对象
                List<TempEntity> list_temp = new ArrayList<TempEntity>(JSONArray.parseArray(map_temp.get("columns").toString(), TempEntity.class));
                for (TempEntity tempEntity : list_temp) {
                    map.put(tempEntity.name, tempEntity.value);
                }
                JSONObject json_temp = (JSONObject) (JSONObject.toJSON(map));
                list.add(JSON.parseObject(json_temp.toJSONString(), c));
            }
            return list;
        } catch (Exception e2) {
            e2.printStackTrace();
            try {
                return null;
            } catch (Exception e3) {
                e3.printStackTrace();
                return null;
            }
        }
    }

    public static <T extends BaseBean> T json2Entity4Custom(String str_json, Class<T> c, String key, String[] keys) {
        return json2Entity4Custom( str_json,  c,  key,  keys,  "name",  "value");
    }

    public static <T extends BaseBean> T json2Entity4Custom(String str_json, Class<T> c, String key, String[] keys, String name,String value) {
        try {
            Map<String, Object> map_root = (Map<String, Object>) JSON.parse(str_json);
            Map<Object, Object> map = new HashMap<Object, Object>();
            //添加成功状态
            map.put("success", map_root.get("success").toString());
            if(keys!=null) {
                for (String _key : keys) {
                    // Every name in keys must exist at the top level, otherwise toString throws
                    // and the method returns null.
                    map.put(_key, map_root.get(_key).toString());
                }
            }
            // Without the key, the object carries only success and the listed fields.
            if(map_root.get(key)==null) {
                JSONObject json_temp = (JSONObject) (JSONObject.toJSON(map));
                return JSON.parseObject(json_temp.toJSONString(), c);
            }
            // The value is first read as an array of pairs, so [{"name":"age","value":3}] adds
            // age=3. If it is not an array, the fallback copies its fields as an object, and a
            // failure there returns null.
            try {
                JSONArray array_temp = JSONArray.parseArray(map_root.get(key).toString());
                for (Object o_temp : array_temp) {
                    Map<Object, Object> map_temp = (Map<Object, Object>) o_temp;
                    map.put(map_temp.get(name), map_temp.get(value));
                }
            }catch (Exception e3){
                try {
                    Map<String, Object> map_temp = (Map<String, Object>) map_root.get(key);
                    for (Map.Entry<String,Object> entry:map_temp.entrySet()){
                        map.put(entry.getKey(),entry.getValue());
                    }
                }catch (Exception e1){
                    e1.printStackTrace();
                    return null;
                }
            }
            JSONObject json_temp = (JSONObject) (JSONObject.toJSON(map));
            return JSON.parseObject(json_temp.toJSONString(), c);
        } catch (Exception e2) {
            e2.printStackTrace();
            try {
                return null;
            } catch (Exception e3) {
                e3.printStackTrace();
                return null;
            }
        }
    }

}
