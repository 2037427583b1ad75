/*
 * OkHttp interceptor that copies a fixed map of headers onto every request before it goes on down
 * the chain.
 */
package com.galtevel.player.api;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.Map;

public class HeaderInterceptor implements Interceptor {
    private Map<String, String> headers;

    public HeaderInterceptor(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request().newBuilder();

        // A null or empty map lets the request pass on unchanged.
        if (headers != null && headers.size() > 0) {
            // addHeader keeps any header already present under the same name and adds this value
            // beside it.
            for (String key : headers.keySet()) {
                //往header中存入需要的参数
                requestBuilder.addHeader(key, headers.get(key));
            }
        }
        //这只是修改了原先的request然后继续交给chain，返回response
        return chain.proceed(requestBuilder.build());
    }
}
