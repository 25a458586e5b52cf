/*
 * Delivers a successful response's entire body as a byte array, read fully into memory.
 */
package cn.com.telnevan.i.okhttp;

import okhttp3.Response;

public abstract class ByteCallback extends CommonCallback<byte []> {

    public ByteCallback(){}

    @Override
    public byte [] convertSuccess(Response response) throws Exception {
        return response.body().bytes();
    }


}
