package com.galtevel.player.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import j.a0;
import j.b0;
import j.q;
import j.v;
import j.w;
import j.x;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {
    static {
        v.a("application/json; charset=utf-8");
    }

    public static String fetchSellerAd(String path, String tvCode) {
        try {
            x client = new x();

            w b = new w.a()
                    .a(w.f)
                    .a("tvcode",  "YOUR_TV_CODE")
                    .a("require", "seller_ad")
                    .a("access_token", "YOUR_ACCESS_TOKEN")
                    .a();

            a0.a builder = new a0.a();
            q.a formBody = new q.a();
            formBody.a("tvcode",  tvCode);
            formBody.a("require","seller_ad");
            formBody.a("access_token", "YOUR_ACCESS_TOKEN");
            q formBodys = formBody.a();
            //创建一个请求
            a0 request = builder.b(path).a("POST", b0.a(null, new byte[0])).b(formBodys).a();
            //创建一个Call，获取返回的数据
            String s = client.a(request).c().a().f();
            return s;

        } catch (Exception e) {
            return e.toString();
        }

    }

    public static Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        try {
            //需要把URL转成输入流
            //实例化一个URL对象
            URL mUrl = new URL(url);
            //打开连接
            HttpURLConnection connection = (HttpURLConnection)mUrl.openConnection();
            //设置连接超时时间
            connection.setConnectTimeout(6000);
            //设置可以读取流
            connection.setDoInput(true);
            //不设置缓存
            connection.setUseCaches(false);
            connection.connect();
            //获得一个输入流
            InputStream is = connection.getInputStream();
            //把流转换Bitmap
            bitmap = BitmapFactory.decodeStream(is);
            //不要忘记释放资源
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }
}
