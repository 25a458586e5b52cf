/*
 * Swaps scheme, host and port of a URL for those of an address read from a system property, for
 * both outgoing requests and cookie lookups. The property is read again on each call, so a change
 * applies to the next request.
 */
package cn.com.telnevan.i.okhttp;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 服务器设置：系统属性 telnevan.server（如 http://127.0.0.1:8080）设置后，
 * 所有请求改发到该地址，路径和参数不变；未设置时不做任何事。
 */
public class ServerOriginInterceptor implements Interceptor {
    public static final String SERVER_PROPERTY = "telnevan.server";

    /** 设置的服务器地址，未设置返回 null */
    public static HttpUrl origin() {
        String server = System.getProperty(SERVER_PROPERTY);
        // A value HttpUrl cannot parse gives null, which is treated like an unset property.
        return server == null || server.isEmpty() ? null : HttpUrl.parse(server);
    }

    public static HttpUrl rewrite(HttpUrl url) {
        HttpUrl origin = origin();
        if (origin == null || url == null) {
            return url;
        }
        return url.newBuilder().scheme(origin.scheme()).host(origin.host()).port(origin.port()).build();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = rewrite(request.url());
        // rewrite returns the same object only when no origin is set, and then the original
        // request is forwarded as is.
        return chain.proceed(url == request.url() ? request : request.newBuilder().url(url).build());
    }
}
