/* Stand-in for OkGo 2.x (not served by any registry), written from the app's calls. */
package com.lzy.okgo.request;

public class PutRequest extends BaseRequest<PutRequest> {
    public PutRequest(String url) {
        super(url, "PUT");
    }
}
