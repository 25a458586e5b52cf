/*
 * Stores an OkGo request's URL, method name, headers, params and cache settings as a Serializable
 * record, and converts between request subclasses and method names. getMethod and createRequest
 * are inverses over six lowercase names: getMethod turns a request into its name for storage, and
 * createRequest rebuilds a fresh request of that kind from a URL.
 */
package cn.com.telnevan.i.okhttp.download.db;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.HeadRequest;
import com.lzy.okgo.request.OptionsRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;

import java.io.Serializable;

/**
 * 用于创建不同请求方法的类，持久化到数据库
 */
public class DownloadRequest implements Serializable {
    private static final long serialVersionUID = -6883956320373276785L;

    public String url;
    public String method;
    public HttpHeaders headers;
    public HttpParams params;
    public String cacheKey;
    public CacheMode cacheMode;
    public long cacheTime;

    public DownloadRequest() {
    }

    /**
     * Tests the concrete class in a fixed order and returns its lowercase name. Any other
     * subclass, or null, falls through to the empty string, which createRequest turns into null.
     */
    public static String getMethod(BaseRequest baseRequest) {
        if (baseRequest instanceof GetRequest) {
            return "get";
        } else if (baseRequest instanceof PostRequest) {
            return "post";
        } else if (baseRequest instanceof PutRequest) {
            return "put";
        } else if (baseRequest instanceof DeleteRequest) {
            return "delete";
        } else if (baseRequest instanceof OptionsRequest) {
            return "options";
        } else if (baseRequest instanceof HeadRequest) {
            return "head";
        }
        return "";
    }

    /**
     * Matching is exact and case-sensitive, so "GET" or "" returns null, and a null method throws
     * NullPointerException. Only the URL is applied; headers, params and cache fields are left for
     * the caller to set.
     */
    public static BaseRequest createRequest(String url, String method) {
        BaseRequest baseRequest = null;
        if (method.equals("get")) {
            baseRequest = new GetRequest(url);
        } else if (method.equals("post")) {
            baseRequest = new PostRequest(url);
        } else if (method.equals("put")) {
            baseRequest = new PutRequest(url);
        } else if (method.equals("delete")) {
            baseRequest = new DeleteRequest(url);
        } else if (method.equals("options")) {
            baseRequest = new OptionsRequest(url);
        } else if (method.equals("head")) {
            baseRequest = new HeadRequest(url);
        }
        return baseRequest;
    }
}
