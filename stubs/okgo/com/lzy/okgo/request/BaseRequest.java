/* Stand-in for OkGo 2.x (not served by any registry), written from the app's calls. */
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.cache.CacheManager;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One HTTP request handed to OkGo's OkHttpClient. GET/HEAD put params in the query, the others send them as a form
 * (multipart when files are present). HTTP 404 and >= 500 count as errors; other codes go to convertSuccess.
 */
public abstract class BaseRequest<R extends BaseRequest<R>> {
    protected final String url;
    protected final String method;
    protected Object tag;
    protected final HttpParams params = new HttpParams();

    protected BaseRequest(String url, String method) {
        this.url = url;
        this.method = method;
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    /** isReplace (default true): replace an earlier value of the key */
    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace.length == 0 || isReplace[0]);
        return self();
    }

    public R params(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, long value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, boolean value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, File file) {
        params.putFiles(key, Collections.singletonList(file));
        return self();
    }

    protected String urlWithParams() {
        if (params.urlParamsMap.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url).append(url.indexOf('?') >= 0 ? '&' : '?');
        try {
            for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
                for (String value : entry.getValue()) {
                    sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(value == null ? "" : value, "UTF-8")).append('&');
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        sb.setLength(sb.length() - 1);
        return sb.toString();
    }

    protected RequestBody body() {
        if (params.fileParamsMap.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
                for (String value : entry.getValue()) {
                    form.add(entry.getKey(), value == null ? "" : value);
                }
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            for (String value : entry.getValue()) {
                multipart.addFormDataPart(entry.getKey(), value == null ? "" : value);
            }
        }
        for (Map.Entry<String, List<File>> entry : params.fileParamsMap.entrySet()) {
            for (File file : entry.getValue()) {
                String type = URLConnection.guessContentTypeFromName(file.getName());
                multipart.addFormDataPart(entry.getKey(), file.getName(),
                        RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file));
            }
        }
        return multipart.build();
    }

    protected Request buildRequest() {
        boolean query = "GET".equals(method) || "HEAD".equals(method);
        return new Request.Builder()
                .url(query ? urlWithParams() : url)
                .method(method, query ? null : body())
                .tag(tag)
                .build();
    }

    private static void checkCode(Response response) {
        if (response.code() == 404 || response.code() >= 500) {
            throw new IllegalStateException("服务器数据异常，响应码：" + response.code());
        }
    }

    /** synchronous; no retry, no cache */
    public Response execute() throws IOException {
        return OkGo.getInstance().getOkHttpClient().newCall(buildRequest()).execute();
    }

    /** synchronous execute + convert (used by call adapters) */
    public <T> T executeAndConvert(Converter<T> converter) throws Exception {
        Response response = execute();
        try {
            checkCode(response);
            return converter.convertSuccess(response);
        } finally {
            response.close();
        }
    }

    public <T, E> E getCall(Converter<T> converter, CallAdapter<E> adapter) {
        return adapter.adapt(this, converter);
    }

    /** asynchronous: convertSuccess on a worker thread, the other callbacks on the main thread; cancelled calls report
     *  nothing; a null callback sends the request and ignores the answer */
    public <T> void execute(AbsCallback<T> callback) {
        if (callback == null) {
            execute(new com.lzy.okgo.callback.StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                }
            });
            return;
        }
        // The callback's onBefore and onAfter are never called in this stub, unlike OkGo 2.x,
        // which calls onBefore before sending and onAfter once the request has finished.
        OkGo okGo = OkGo.getInstance();
        // Only REQUEST_FAILED_READ_CACHE uses the cache here; other OkGo modes such as
        // FIRST_CACHE_THEN_REQUEST or IF_NONE_CACHE_REQUEST act like NO_CACHE in this stub, while
        // OkGo 2.x reads and writes the cache for each of them.
        String cacheKey = okGo.getCacheMode() == CacheMode.REQUEST_FAILED_READ_CACHE ? method + " " + urlWithParams() : null;
        Call call;
        try {
            call = okGo.getOkHttpClient().newCall(buildRequest());
        } catch (Exception e) {
            deliverError(callback, null, null, e, cacheKey);
            return;
        }
        enqueue(call, callback, cacheKey, okGo.getRetryCount());
    }

    private static <T> void enqueue(Call call, final AbsCallback<T> callback, final String cacheKey, final int retries) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) {
                    return;
                }
                if (retries > 0) {
                    enqueue(call.clone(), callback, cacheKey, retries - 1);
                } else {
                    deliverError(callback, call, null, e, cacheKey);
                }
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try {
                    checkCode(response);
                    final T data = callback.convertSuccess(response);
                    if (cacheKey != null && data != null) {
                        // The entry is kept only in memory for the life of the process, unlike
                        // OkGo 2.x, which stores cache entries in its database.
                        CacheManager.INSTANCE.put(cacheKey, data);
                    }
                    OkGo.getInstance().getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!call.isCanceled()) {
                                callback.onSuccess(data, call, response);
                            }
                        }
                    });
                } catch (Exception e) {
                    if (!call.isCanceled()) {
                        deliverError(callback, call, response, e, cacheKey);
                    }
                } finally {
                    response.close();
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliverError(final AbsCallback<T> callback, final Call call, final Response response,
                                         final Exception e, String cacheKey) {
        final Object cached = cacheKey == null ? null : CacheManager.INSTANCE.get(cacheKey, OkGo.getInstance().getCacheTime());
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, response, e);
                if (cached != null) {
                    callback.onCacheSuccess((T) cached, call);
                }
            }
        });
    }
}
