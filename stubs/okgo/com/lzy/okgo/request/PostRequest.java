/* Stand-in for OkGo 2.x (not served by any registry), written from the app's calls. */
package com.lzy.okgo.request;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** POST: form params, multipart with files; upJson / requestBody replace the form. */
public class PostRequest extends BaseRequest<PostRequest> {
    private RequestBody requestBody;

    public PostRequest(String url) {
        super(url, "POST");
    }

    public PostRequest upJson(String json) {
        requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        return this;
    }

    public PostRequest requestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    public PostRequest addFileParams(String key, List<File> files) {
        params.putFiles(key, files);
        return this;
    }

    @Override
    protected RequestBody body() {
        return requestBody != null ? requestBody : super.body();
    }
}
