/*
 * Converts an OkGo response either into the data inside the server's success/message/data wrapper
 * or into any other type named by the converter's type argument. The wrapper's success flag is
 * checked. A false flag or a parse error is reported through ErrorModel and surfaces as an
 * IllegalStateException.
 */
package cn.com.telnevan.i.okhttp;

import cn.com.telnevan.i.bean.BaseResponse;
import cn.com.telnevan.i.model.ErrorModel;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.convert.Converter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Response;

public class JsonConvert<T> implements Converter<T> {

    @Override
    public T convertSuccess(Response response) throws Exception {

        // This works only on a subclass that fixes the argument, such as new
        // JsonConvert<BaseResponse<User>>(){}. A plain instance has Object as its superclass, and
        // the cast throws before the try.
        Type genType = getClass().getGenericSuperclass();
        /**
         * 这里获取的要抛给数据处理的类型，
         * 实现ParameterizedType接口
         * 第一个getActual是非所有类，即父类，一般为Entity，需要的格式
         * 第二个getActual是实际所需字段类型
         */
        Type type = ((ParameterizedType) genType).getActualTypeArguments()[0];

        String data = response.body().string();
        data = data.trim();
        try{
        if (type instanceof ParameterizedType) {
            /**这里判断上面获取父类是否为
             * 实现ParameterizedType接口类，
             * 即基础实体类，
             * 然后解析对应的字段数据类型，（String||Entity||List<Entity>）
             * */
            Type[] childType = ((ParameterizedType) type).getActualTypeArguments();
            BaseResponse<T> baseResponse;
            // A String payload maps the whole body straight onto BaseResponse. Otherwise data is
            // parsed separately as childType[0], so {"success":true,"data":{"id":1}} with
            // BaseResponse<User> yields a User with id 1.
            if (childType[0].toString().contains("java.lang.String")) {
                baseResponse = JSON.parseObject(data, BaseResponse.class);
            } else {
                baseResponse = new BaseResponse<T>();
                Map<String, Object> map = (Map<String, Object>) JSON.parse(data);
                if (map.get("message") != null) {
                    baseResponse.Msg = map.get("message").toString();
                }
                if (map.get("success") != null) {
                    baseResponse.Success = Boolean.parseBoolean(map.get("success").toString());
                }
                if (map.get("data") != null) {
                    baseResponse.Data = JSON.parseObject(map.get("data").toString(), childType[0]);
                }
                map.clear();
            }

            response.close();

            if (!baseResponse.Success) {
                ErrorModel errorModel = new ErrorModel();
                errorModel.sendError(response, data);
                throw new IllegalStateException(baseResponse.Msg);
            } else {
                return baseResponse.Data;
            }
        } else {
            T t = JSON.parseObject(data, type);
            return t;
        }
        }catch (IllegalStateException e){
            throw e;
        }catch (Exception e){
            try {
                ErrorModel errorModel = new ErrorModel();
                errorModel.sendError(response,data);
            }catch (Exception e1){
                e1.printStackTrace();
            }
            throw new IllegalStateException("请求失败");//convertSuccess类型转换异常
        }
    }

}
