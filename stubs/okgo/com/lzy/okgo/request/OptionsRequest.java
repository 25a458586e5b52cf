/* Stand-in for OkGo 2.x (not served by any registry), written from the app's calls. */
package com.lzy.okgo.request;

public class OptionsRequest extends BaseRequest<OptionsRequest> {
    public OptionsRequest(String url) {
        super(url, "OPTIONS");
    }
}
