/*
 * Two blocking HTTP helpers: fetchSellerAd posts a form and returns the reply as text, and
 * downloadBitmap fetches an image and decodes it. Neither throws; a failure comes back as error
 * text or null.
 */
package com.galtevel.player.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {
    static {
        MediaType.parse("application/json; charset=utf-8");
    }

    public static String fetchSellerAd(String path, String tvCode) {
        try {
            // The request is synchronous: execute() blocks until the whole body is read, so
            // callers must run this off the Android main thread.
            OkHttpClient client = new OkHttpClient();

            Request.Builder builder = new Request.Builder();
            FormBody.Builder formBody = new FormBody.Builder();
            formBody.add("tvcode",  tvCode);
            formBody.add("require","seller_ad");
            formBody.add("access_token", "YOUR_ACCESS_TOKEN");
            FormBody formBodys = formBody.build();
            //创建一个请求
            Request request = builder.url(path).method("POST", RequestBody.create(null, new byte[0])).post(formBodys).build();
            //创建一个Call，获取返回的数据
            String s = client.newCall(request).execute().body().string();
            return s;

        } catch (Exception e) {
            // Any failure yields the exception's toString() text in place of the body, so callers
            // get error text and server text as the same kind of String.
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
            // Only connecting is limited to 6000 ms; no read timeout is set.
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

        // Null when the request fails or when BitmapFactory cannot decode the bytes as an image.
        return bitmap;
    }
}
