/*
 * Fetches an XML document from url and passes its text to CoursewareCatalogParse as a UTF-8 byte
 * stream to extract an FLV address. That address, or the request error, is forwarded to the
 * caller's StringCallback.
 */
package cn.com.telnevan.i.model.my_study;

import cn.com.telnevan.i.courseware.CoursewareCatalogParse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import okhttp3.Call;
import okhttp3.Response;

public class FlashCwModle {
    public static void getFlvPath(String url, final StringCallback listener) {
        OkGo.<String>get(url).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    // The parser reads an InputStream, so the string is turned back into UTF-8
                    // bytes; every JVM supports UTF-8, so this encoding is always available.
                    InputStream xml = new ByteArrayInputStream(s.getBytes("UTF-8"));
                    String flvUrl = CoursewareCatalogParse.parseFlashFlvUrl(xml);
                    listener.onSuccess(flvUrl, call, response);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                listener.onError(call, response, e);
            }
        });
    }
}
