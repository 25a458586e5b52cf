/* Stand-in for OkGo 2.x (not served by any registry), written from the app's calls. */
package com.lzy.okgo.request;

public class HeadRequest extends BaseRequest<HeadRequest> {
    public HeadRequest(String url) {
        super(url, "HEAD");
    }
}
