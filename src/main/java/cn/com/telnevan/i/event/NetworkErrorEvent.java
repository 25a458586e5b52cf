/*
 * Bundles a failed request's OkHttp response and exception with a string event type so a page can
 * react to it. The three-argument constructor leaves eventBlock null, and the four-argument one
 * also sets it.
 */
package cn.com.telnevan.i.event;

import okhttp3.Response;

/**
 * 网络请求请求错误的时候页面上需要发广播的事件对象
 * <p>
 */
public class NetworkErrorEvent {

    public Response response;
    public Exception exception;
    public String eventType;
    public String eventBlock;

    public NetworkErrorEvent(Response response, Exception exception, String eventType) {
        this.response = response;
        this.exception = exception;
        this.eventType = eventType;
    }

    public NetworkErrorEvent(Response response, Exception exception, String eventType, String eventBlock) {
        this.response = response;
        this.exception = exception;
        this.eventType = eventType;
        this.eventBlock = eventBlock;
    }
}
