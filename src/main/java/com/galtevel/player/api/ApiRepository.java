package com.galtevel.player.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galtevel.player.DB.OnLinePaypalResult;
import com.galtevel.player.DB.RenewInfoQHD;
import com.galtevel.player.DB.RenewProductsNew;
import com.galtevel.player.DB.RenewResult;
import com.galtevel.player.MApplication;
import com.galtevel.player.model.Channels;
import com.galtevel.player.model.IPEntry;
import com.galtevel.player.model.NewCodeEntry;
import com.galtevel.player.model.PackageFilmList;
import com.galtevel.player.model.PackageList;
import com.galtevel.player.model.PackageSeriesList;
import com.galtevel.player.model.UserInfo;
import com.galtevel.player.model.VersionInfo;
import com.galtevel.player.model.VodChannels;
import com.galtevel.player.session.CryptoUtil;
import com.galtevel.player.session.DbManager;
import com.galtevel.player.session.LogUtil;
import com.galtevel.player.session.Preferences;
import com.galtevel.playerqur.R;
import com.google.android.exoplayer2.util.Log;

import j.a0;
import j.c0;
import j.d0;
import j.l_2;
import j.m_2;
import j.t;
import j.u;
import j.v;
import j.x;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import k.s;

public class ApiRepository {

    private static x httpClient;
    private static x httpClientAlt;
    private static RawGetService ipService;
    private static DynamicGetService checkService;
    private static VersionApi updateService;
    private static RenewApi renewService;
    private static RenewApi codeService;
    private static RenewApi paypalService;
    private static ChannelPackService channelService;
    private static ChannelApi vodService;


    public static i.a.e<VersionInfo> checkVersion() {
        return updateService.getVersionInfo()
                .a(new i.a.m.c<VersionInfo>() {
                    @Override
                    public void accept(VersionInfo info) throws Exception {
                        // the version info is only passed on to the subscriber
                    }
                })
                .b(i.a.q.a.a())
                .a(i.a.j.b.a.a());
    }

    public static i.a.e<d0> authenticate(UserInfo auth) {
        String url = "auth.php?" + CryptoUtil.encrypt(auth.activeCode + "*" + auth.mac + "*" + auth.serial + "*" + auth.model);
        return channelService.fetchUrl(url)
                .b(i.a.q.a.a())
                .a(i.a.j.b.a.a());
    }

    public static i.a.e<d0> refreshIpEntryAuth(UserInfo auth) {
        String url = "auth.php?" + CryptoUtil.encrypt(auth.activeCode + "*" + auth.mac + "*" + auth.serial + "*" + auth.model);
        return channelService.fetchUrl(url)
                .b(i.a.q.a.a())
                .a(i.a.j.b.a.a());
    }

    public static i.a.e<d0> checkCode(String code) {
        String url = "checkcode2.php?" + CryptoUtil.encrypt(code + "*" + "YOUR_CHECK_CODE_SALT");
        return ipService.fetchRaw(url)
                .b(i.a.q.a.a())
                .a(i.a.j.b.a.a());
    }

    public static i.a.e<d0> checkTime(UserInfo auth, String s, Long l) {
        String url = "checkt.php?" + CryptoUtil.encrypt(auth.activeCode + "*" + auth.serial + "*" + s + "*" + l);
        return checkService.fetchUrl(url)
                .b(i.a.q.a.a())
                .a(i.a.j.b.a.a());
    }

    public static void applyIpEntry(IPEntry ipEntry) {
        if (ipEntry == null && TextUtils.isEmpty(Preferences.getStringOrDefault("ipentry server type select", ""))) {
            LogUtil.logWithTag("ipEntry为空", "return");
            return;
        }
        if (ipEntry == null) {
            final String type_server_ = Preferences.getStringOrDefault("ipentry server type select", "");//读取当前server选择
            Type type_ = null;
            if (!TextUtils.isEmpty(type_server_)) {
                type_ = new h.c.c.x.a<IPEntry>() {
                }.b();
                ipEntry = (IPEntry) new h.c.c.e().a(type_server_, type_);
            }
        }

        Log.d("通过接口获取域名", "" + ipEntry.toString());

        String vodChannelUrl = TextUtils.isEmpty(ipEntry.VodChannelUrl) ? Preferences.getString2("VodChannelUrl") : ipEntry.VodChannelUrl;
        String LivechannelUrl = TextUtils.isEmpty(ipEntry.LivechannelUrl) ? Preferences.getString2("LivechannelUrl") : ipEntry.LivechannelUrl;
        String AuthUrl = TextUtils.isEmpty(ipEntry.AuthUrl) ? Preferences.getString2("AuthUrl") : ipEntry.AuthUrl;
        String AuthUrl2 = TextUtils.isEmpty(ipEntry.AuthUrl2) ? Preferences.getString2("AuthUrl2") : ipEntry.AuthUrl2;
        String updateAd = TextUtils.isEmpty(ipEntry.UpdateUrl) ? Preferences.getString2("UpdateUrl") : ipEntry.UpdateUrl;
        String renewUrl = TextUtils.isEmpty(ipEntry.RenewUrl) ? Preferences.getString2("RenewUrl") : ipEntry.RenewUrl;
        String payUrl = TextUtils.isEmpty(ipEntry.PayUrl) ? Preferences.getString2("PayUrl") : ipEntry.PayUrl;

        String AuthUrlnew = TextUtils.isEmpty(ipEntry.AuthUrlnew) ? Preferences.getString2("AuthUrlnew") : ipEntry.AuthUrlnew;


        LogUtil.log("RenewUrl:" + renewUrl);
        LogUtil.log("PayUrl: " + payUrl);
        LogUtil.log("AuthUrl: " + AuthUrl);
        LogUtil.log("AuthUrl2: " + AuthUrl2);
        LogUtil.log("LivechannelUrl: " + LivechannelUrl);
        LogUtil.log("vodChannelUrl: " + vodChannelUrl);
        LogUtil.log("updateAd: " + updateAd);
        if (!TextUtils.isEmpty(LivechannelUrl)) {
            m.n.b builder6 = new m.n.b();
            builder6.a(httpClient);
            builder6.a(m.r.a.a.a());
            builder6.a(m.q.a.h_2.a());
            builder6.a(LivechannelUrl);
            m.n retrofit6 = builder6.a();
            checkService = retrofit6.a(DynamicGetService.class);
        }


        if (!TextUtils.isEmpty(AuthUrl)) {
        }

        if (!TextUtils.isEmpty(vodChannelUrl)) {
            m.n.b builder = new m.n.b();
            builder.a(httpClient);
            builder.a(m.r.a.a.a());
            builder.a(m.q.a.h_2.a());
            builder.a(vodChannelUrl);
            m.n retrofit = builder.a();
            OldVodApi vodService_old = retrofit.a(OldVodApi.class);


            m.n.b builder6 = new m.n.b();
            builder6.a(httpClient);
            builder6.a(m.r.a.a.a());
            builder6.a(m.q.a.h_2.a());
            builder6.a(vodChannelUrl);
            m.n retrofit6 = builder6.a();
            vodService = retrofit6.a(ChannelApi.class);
        }


        if (!TextUtils.isEmpty(AuthUrl2)) {
        }

        if (!TextUtils.isEmpty(AuthUrlnew)) {
            m.n.b builder = new m.n.b();
            builder.a(httpClient);
            builder.a(m.r.a.a.a());
            builder.a(m.q.a.h_2.a());
            builder.a(AuthUrlnew);
            m.n retrofit = builder.a();
            channelService = retrofit.a(ChannelPackService.class);


            m.n.b builder6 = new m.n.b();
            builder6.a(httpClient);
            builder6.a(m.r.a.a.a());
            builder6.a(m.q.a.h_2.a());
            builder6.a(AuthUrlnew);
            m.n retrofit6 = builder6.a();
            checkService = retrofit6.a(DynamicGetService.class);
        }


        if (!TextUtils.isEmpty(updateAd)) {
            m.n.b builder2 = new m.n.b();
            builder2.a(httpClient);
            builder2.a(m.r.a.a.a());
            builder2.a(m.q.a.h_2.a());
            builder2.a(updateAd);
            m.n retrofit2 = builder2.a();
            updateService = retrofit2.a(VersionApi.class);
        }

        if (!TextUtils.isEmpty(renewUrl)) {
            m.n.b builder3 = new m.n.b();
            builder3.a(httpClient);
            builder3.a(m.r.a.a.a());
            builder3.a(m.q.a.h_2.a());
            builder3.a(renewUrl);
            m.n retrofit3 = builder3.a();
            renewService = retrofit3.a(RenewApi.class);
        }

        if (!TextUtils.isEmpty(payUrl)) {
            m.n.b builder4 = new m.n.b();
            builder4.a(httpClientAlt);
            builder4.a(m.r.a.a.a());
            builder4.a(m.q.a.h_2.a());
            builder4.a(payUrl);
            m.n retrofit4 = builder4.a();
            codeService = retrofit4.a(RenewApi.class);


            m.n.b builder2 = new m.n.b();
            builder2.a(httpClientAlt);
            builder2.a(m.r.a.a.a());
            builder2.a(m.q.a.h_2.a());
            builder2.a(payUrl);
            m.n retrofit2 = builder2.a();
            RenewApi renewApi2 = retrofit2.a(RenewApi.class);


            m.n.b builder3 = new m.n.b();
            builder3.a(httpClientAlt);
            builder3.a(m.r.a.a.a());
            builder3.a(m.q.a.h_2.a());
            builder3.a(payUrl);
            m.n retrofit3 = builder3.a();
            paypalService = retrofit3.a(RenewApi.class);
        }

        Type type = new h.c.c.x.a<IPEntry>() {
        }.b();
        Preferences.putString2("ipentry server type select", new h.c.c.e().a(ipEntry, type));
    }

    public static i.a.e<Channels> loadChannels(final Long packId, UserInfo auth) {
        return channelService.fetchChannels(auth.activeCode, auth.mac, packId, auth.serial, auth.model)
                .a(new i.a.m.c<Channels>() {
                    @Override
                    public void accept(Channels channels) {
                        DbManager.replaceChannels(channels.channels, packId);
                    }
                })
                .b(i.a.q.a.a())
                .a(i.a.j.b.a.a());
    }

    public static i.a.e<VodChannels> loadVodChannels(final Long packId, UserInfo auth) {
        return vodService.getChannels(auth.activeCode, auth.mac, packId, auth.serial, auth.model)
                .a(new i.a.m.c<VodChannels>() {
                    @Override
                    public void accept(VodChannels channels) {
                        DbManager.replaceVodChannels(channels.channels, packId);
                    }
                })
                .b(i.a.q.a.a())
                .a(i.a.j.b.a.a());
    }

    public static i.a.e<PackageList> loadPackages(final Long packId, UserInfo auth) {
        return channelService.fetchPackages(auth.activeCode, auth.mac, packId, auth.serial, auth.model)
                .a(new i.a.m.c<PackageList>() {
                    @Override
                    public void accept(PackageList packages) {
                        DbManager.replacePackages(packages.bouquets, packId == null ? -1 : packId);
                    }
                })
                .b(i.a.q.a.a())
                .a(i.a.j.b.a.a());
    }

    public static i.a.e<PackageFilmList> loadPackageFilms(final Long packId, UserInfo auth) {
        return vodService.getPackageFilms(auth.activeCode, auth.mac, packId, auth.serial, auth.model)
                .a(new i.a.m.c<PackageFilmList>() {
                    @Override
                    public void accept(PackageFilmList packageFilms) {
                        DbManager.replacePackageFilms(packageFilms.bouquets, packId);
                    }
                })
                .b(i.a.q.a.a())
                .a(i.a.j.b.a.a());
    }

    public static i.a.e<PackageSeriesList> loadPackageSeries(final Long packId, UserInfo auth) {
        return vodService.getPackageSeries(auth.activeCode, auth.mac, packId, auth.serial, auth.model)
                .a(new i.a.m.c<PackageSeriesList>() {
                    @Override
                    public void accept(PackageSeriesList packageSeries) {
                        DbManager.replacePackageSeries(packageSeries.bouquets, packId);
                    }
                })
                .b(i.a.q.a.a())
                .a(i.a.j.b.a.a());
    }

    public static i.a.e<RenewInfoQHD> renewByKey(String type, String key) {
        return renewService.getRenewInfo(type, key, "YOUR_RENEW_API_KEY")
                .b(i.a.q.a.a())
                .a(i.a.j.b.a.a());
    }

    public static i.a.e<RenewProductsNew> loadProducts(String serial) {
        return codeService.getProducts(serial)
                .b(i.a.q.a.a())
                .a(i.a.j.b.a.a());
    }

    public static i.a.e<NewCodeEntry> fetchNewCode(String serial) {
        return codeService.getSyncCode(serial)
                .b(i.a.q.a.a())
                .a(i.a.j.b.a.a());
    }

    public static i.a.e<RenewResult> submitRenew(String pid, String mac, String seconds, String amount, String code, String name, String note, String device, String day, String promo) {
        return paypalService.postRenew(pid, mac, seconds, amount, code, name, note, device, day, promo)
                .b(i.a.q.a.a())
                .a(i.a.j.b.a.a());
    }

    public static i.a.e<OnLinePaypalResult> submitPaypalOrder(String pid, String mac, String seconds, String amount, String code, String first, String last, String phone, String day, String title, String year, String month, String promo) {
        return paypalService.postPaypalOrder(pid, mac, seconds, amount, code, first, last, phone, day, title, year, month, promo, "all products in your cart")
                .b(i.a.q.a.a())
                .a(i.a.j.b.a.a());
    }

    public static i.a.e<RenewResult> submitRenewExtended(String pid, String activationCode, String mac, String device, String code, String first, String last, String phone, String day, String title, String year, String month, String promo, String packageNo, String amt, String nbmonths, String password, String email) {
        return paypalService.postRenewExtended(pid, activationCode, mac, device, code, first, last, phone, day, title, year, month, promo, packageNo, amt, nbmonths, password, email)
                .b(i.a.q.a.a())
                .a(i.a.j.b.a.a());
    }

    public static i.a.e<OnLinePaypalResult> submitPaypalCart(String pid, String mac, String seconds, String amount, String code, String first, String last, String phone, String day, String title, String year, String month, String promo) {
        return paypalService.postPaypalCart(pid, mac, seconds, amount, code, first, last, phone, day, title, year, month, promo, "all products in your cart")
                .b(i.a.q.a.a())
                .a(i.a.j.b.a.a());
    }

    public static i.a.e<RenewResult> submitRenewFull(String pid, String activationCode, String mac, String device, String code, String first, String last, String phone, String day, String title, String year, String month, String promo, String packageNo, String amt, String nbmonths, String password, String email, String tokenId, String appVersion, String myDns, String ipService, String streamService) {
        return paypalService.postRenewFull(pid, activationCode, mac, device, code, first, last, phone, day, title, year, month, promo, packageNo, amt, nbmonths, password, email, tokenId, appVersion, myDns, ipService, streamService)
                .b(i.a.q.a.a())
                .a(i.a.j.b.a.a());
    }

    public static void refreshIpEntry() {
        applyIpEntry(null);
    }


    public static void initHttpClients() {
        j.h0.a logging = new j.h0.a(new j.h0.a.b() {
            @Override
            public void a(String message) {
                try {
                    LogUtil.logDetail("http请求 log：" + message);
                } catch (RuntimeException ex) {
                    LogUtil.log("http请求 catch log：" + message);
                }
            }
        });


        String sysUA = System.getProperty("http.agent");
        String appUA = sysUA + "," + MApplication.getInstance().getString(R.string.app_name) + ",1.8.6";
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("User-Agent", appUA);
        HeaderInterceptor headerIn = new HeaderInterceptor(headerMap);

        logging.a(j.h0.a.a_2.NONE);

        x.b httpClientBuilder = new x.b();
        httpClientBuilder.a(30000L, TimeUnit.MILLISECONDS);
        httpClientBuilder.b(30000L, TimeUnit.MILLISECONDS);
        // cookies are kept in memory per host
        httpClientBuilder.a(new m_2() {
            private final HashMap<String, List<l_2>> cookieStore = new HashMap<>();

            @Override
            public List<l_2> a(t url) {
                List<l_2> cookies = cookieStore.get(url.g());
                return cookies == null ? new ArrayList<l_2>() : cookies;
            }

            @Override
            public void a(t url, List<l_2> cookies) {
                cookieStore.put(url.g(), cookies);
            }
        });
        httpClientBuilder.a(logging);
        httpClientBuilder.a(headerIn);
        httpClient = httpClientBuilder.a();

        x.b httpClientBuilder2 = new x.b();
        httpClientBuilder2.a(30000L, TimeUnit.MILLISECONDS);
        httpClientBuilder2.b(30000L, TimeUnit.MILLISECONDS);
        httpClientBuilder2.a(new m_2() {
            private final HashMap<String, List<l_2>> cookieStore = new HashMap<>();

            @Override
            public List<l_2> a(t url) {
                List<l_2> cookies = cookieStore.get(url.g());
                return cookies == null ? new ArrayList<l_2>() : cookies;
            }

            @Override
            public void a(t url, List<l_2> cookies) {
                cookieStore.put(url.g(), cookies);
            }
        });
        httpClientBuilder2.a(logging);
        httpClientBuilder2.a(headerIn);
        httpClientAlt = httpClientBuilder2.a();

        String ipUrl3;
        Random rand = new Random();
        int n = rand.nextInt(MApplication.getBaseUrls().size());
        ipUrl3 = (String) MApplication.getBaseUrls().get(n);
        MApplication.removeBaseUrl(n);

        LogUtil.log("ipUrl3 " + ipUrl3);

        m.n.b builder3 = new m.n.b();
        builder3.a(httpClient);
        builder3.a(m.r.a.a.a());
        builder3.a(m.q.a.h_2.a());
        builder3.a(ipUrl3);
        m.n retrofit3 = builder3.a();
        ipService = retrofit3.a(RawGetService.class);

        String updateAd = TextUtils.isEmpty(Preferences.getString2("UpdateUrl")) ? "http://ota-update.example/" : Preferences.getString2("UpdateUrl");

        m.n.b builder2 = new m.n.b();
        builder2.a(httpClient);
        builder2.a(m.r.a.a.a());
        builder2.a(m.q.a.h_2.a());
        builder2.a(updateAd);
        m.n retrofit2 = builder2.a();
        updateService = retrofit2.a(VersionApi.class);
    }

    public static void switchIpService() {
        Random rand = new Random();
        if (MApplication.getBaseUrls().size() > 0) {
            int n = rand.nextInt(MApplication.getBaseUrls().size());
            String ipUrl3 = (String) MApplication.getBaseUrls().get(n);
            MApplication.removeBaseUrl(n);

            LogUtil.log("ipUrl3 " + ipUrl3);
            if (TextUtils.isEmpty(ipUrl3)) {
                return;
            }

            m.n.b builder3 = new m.n.b();
            builder3.a(httpClient);
            builder3.a(m.r.a.a.a());
            builder3.a(m.q.a.h_2.a());
            builder3.a(ipUrl3);
            m.n retrofit3 = builder3.a();
            ipService = retrofit3.a(RawGetService.class);
        }
    }



    public interface DownloadCallback {
        void onProgress(long curr, long all);

        void onComplete();

        void onError(Exception ex);
    }

    public static void downloadFile(final String url, final String apkFile, final DownloadCallback callback) {
        x.b httpClientBuilder = httpClient.s();

        httpClientBuilder.b(new u() {

            @Override
            public c0 intercept(u.a chain) throws IOException {

                c0 originalResponse = chain.a(chain.d());

                c0.a j0 = originalResponse.h();
                j0.a(new ProgressResponseBody(originalResponse.a(), callback));

                return j0.a();
            }
        });

        x client_ = httpClientBuilder.a();

        a0.a request_ = new a0.a();
        request_.b(url);

        client_.a(request_.a()).a(new j.f_2() {
            @Override
            public void a(j.e call, final IOException ex) {
                if (callback != null) {
                    new Handler(Looper.getMainLooper())
                            .post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onError(ex);
                                }
                            });
                }
            }

            @Override
            public void a(j.e call, c0 response) throws IOException {
                byte[] buf = new byte[2048];
                int len;
                InputStream is = response.a().a();
                File file = new File(apkFile);
                FileOutputStream fos = new FileOutputStream(file);
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                fos.flush();
                fos.close();
                is.close();
                if (null != callback) {
                    new Handler(Looper.getMainLooper())
                            .post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onComplete();
                                }
                            });
                }
            }
        });


    }

    static class ProgressResponseBody extends d0 {
        final d0 responseBody;
        final DownloadCallback callback;

        public ProgressResponseBody(d0 responseBody, DownloadCallback callback) {
            this.responseBody = responseBody;
            this.callback = callback;
        }

        @Override
        public v d() {
            return responseBody.d();
        }

        @Override
        public long c() {
            return responseBody.c();
        }

        @Override
        public k.e e() {
            if (bufferedSource == null) {
                bufferedSource = k.l_2.a(wrapSource(responseBody.e()));
            }
            return bufferedSource;
        }

        private k.e bufferedSource;

        private s wrapSource(s source) {
            return new ProgressSource(this, source);
        }

        static Handler mainHandler = new Handler(Looper.getMainLooper());
    }

}
