package com.galtevel.player.api;

import j.a0;
import j.c0;
import j.u;

import java.io.IOException;
import java.util.Map;

public class HeaderInterceptor implements u {
    private Map<String, String> headers;

    public HeaderInterceptor(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public c0 intercept(u.a chain) throws IOException {
        a0.a requestBuilder = chain.d().f();

        if (headers != null && headers.size() > 0) {
            for (String key : headers.keySet()) {
                //往header中存入需要的参数
                requestBuilder.a(key, headers.get(key));
                requestBuilder.a();
            }
        }
        //这只是修改了原先的request然后继续交给chain，返回response
        return chain.a(requestBuilder.a());
    }
}
