/*
 * Builds the OkHttp clients and Retrofit services that reach the backend, and wraps each remote
 * call as an RxJava Observable that works on the io scheduler and delivers on the Android main
 * thread. initHttpClients must run first: it creates the two shared clients, binds the raw lookup
 * service to a randomly chosen base URL and binds the version service. applyIpEntry then rebinds
 * the channel, VOD, check, update, renew and payment services to the server addresses carried by
 * an IPEntry or kept in preferences, and saves that entry so refreshIpEntry can apply it again.
 * The load methods write each fetched list into DbManager before the subscriber sees it, and
 * downloadFile streams a file to disk while ProgressResponseBody and ProgressSource report
 * progress.
 */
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.logging.HttpLoggingInterceptor;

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

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiRepository {

    /**
     * Both clients are built the same way in initHttpClients, each with its own cookie store; only
     * the payment services use httpClientAlt, and every other service uses httpClient.
     */
    private static OkHttpClient httpClient;
    private static OkHttpClient httpClientAlt;
    /**
     * ipService is bound in initHttpClients and moved to another base URL by switchIpService; the
     * fields below stay null until applyIpEntry finds a non-empty address for them, so the
     * wrappers that use them need applyIpEntry to have run first.
     */
    private static RawGetService ipService;
    /**
     * checkService can be assigned twice in one applyIpEntry call, first from LivechannelUrl and
     * then from AuthUrlnew, so a non-empty AuthUrlnew wins.
     */
    private static DynamicGetService checkService;
    private static VersionApi updateService;
    private static RenewApi renewService;
    /**
     * codeService and paypalService are both bound to payUrl over httpClientAlt; they differ only
     * in which wrapper methods call them.
     */
    private static RenewApi codeService;
    private static RenewApi paypalService;
    private static ChannelPackService channelService;
    private static ChannelApi vodService;


    /**
     * updateService is always set by initHttpClients, so this call works before applyIpEntry;
     * applyIpEntry may later point it at the UpdateUrl from the server entry.
     */
    public static Observable<VersionInfo> checkVersion() {
        return updateService.getVersion()
                .doOnNext(new Consumer<VersionInfo>() {
                    @Override
                    public void accept(VersionInfo info) throws Exception {
                        // the version info is only passed on to the subscriber
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The four user fields are joined with '*' and passed through CryptoUtil.encrypt, and the
     * result goes after "auth.php?" as a relative URL that Retrofit resolves against the
     * AuthUrlnew base; for example code "A1", mac "M", serial "S" and model "X" give "A1*M*S*X"
     * before encryption, and a null field is joined as the text "null".
     */
    public static Observable<ResponseBody> authenticate(UserInfo auth) {
        String url = "auth.php?" + CryptoUtil.encrypt(auth.activeCode + "*" + auth.mac + "*" + auth.serial + "*" + auth.model);
        return channelService.fetchUrl(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends exactly the same request as authenticate through the same channelService.
     */
    public static Observable<ResponseBody> refreshIpEntryAuth(UserInfo auth) {
        String url = "auth.php?" + CryptoUtil.encrypt(auth.activeCode + "*" + auth.mac + "*" + auth.serial + "*" + auth.model);
        return channelService.fetchUrl(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uses ipService, which initHttpClients binds, so this check works before any IPEntry is
     * applied; the code is joined with a fixed suffix and encrypted the same way as in
     * authenticate.
     */
    public static Observable<ResponseBody> checkCode(String code) {
        String url = "checkcode2.php?" + CryptoUtil.encrypt(code + "*" + "YOUR_CHECK_CODE_SALT");
        return ipService.fetchRaw(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Goes through checkService, which resolves against AuthUrlnew, or LivechannelUrl when
     * AuthUrlnew was empty; the Long is joined as its decimal text, and a null value as "null".
     */
    public static Observable<ResponseBody> checkTime(UserInfo auth, String s, Long l) {
        String url = "checkt.php?" + CryptoUtil.encrypt(auth.activeCode + "*" + auth.serial + "*" + s + "*" + l);
        return checkService.fetchUrl(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static void applyIpEntry(IPEntry ipEntry) {
        // With no entry passed in and none saved, there is nothing to build services from, so
        // every service keeps its current binding.
        if (ipEntry == null && TextUtils.isEmpty(Preferences.getStringOrDefault("ipentry server type select", ""))) {
            LogUtil.logWithTag("ipEntry为空", "return");
            return;
        }
        // A null argument means the last saved entry is read back from its JSON in preferences and
        // applied again.
        if (ipEntry == null) {
            final String type_server_ = Preferences.getStringOrDefault("ipentry server type select", "");//读取当前server选择
            Type type_ = null;
            if (!TextUtils.isEmpty(type_server_)) {
                type_ = new TypeToken<IPEntry>() {
                }.getType();
                ipEntry = new Gson().fromJson(type_server_, type_);
            }
        }

        Log.d("通过接口获取域名", "" + ipEntry.toString());

        // Each address is taken from the entry, or from the preference of the same name when the
        // entry's field is empty; for example, an entry with an empty PayUrl and a stored PayUrl
        // still rebinds the payment services.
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
        // Every block below runs only for a non-empty address, so a service whose address is
        // missing keeps its previous binding; Retrofit rejects a base URL whose path does not end
        // in '/'.
        if (!TextUtils.isEmpty(LivechannelUrl)) {
            Retrofit.Builder builder6 = new Retrofit.Builder();
            builder6.client(httpClient);
            builder6.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            builder6.addConverterFactory(GsonConverterFactory.create());
            builder6.baseUrl(LivechannelUrl);
            Retrofit retrofit6 = builder6.build();
            checkService = retrofit6.create(DynamicGetService.class);
        }


        if (!TextUtils.isEmpty(AuthUrl)) {
        }

        // vodService serves loadVodChannels, loadPackageFilms and loadPackageSeries.
        if (!TextUtils.isEmpty(vodChannelUrl)) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.client(httpClient);
            builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            builder.addConverterFactory(GsonConverterFactory.create());
            builder.baseUrl(vodChannelUrl);
            Retrofit retrofit = builder.build();
            ChannelApi vodService_old = retrofit.create(ChannelApi.class);


            Retrofit.Builder builder6 = new Retrofit.Builder();
            builder6.client(httpClient);
            builder6.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            builder6.addConverterFactory(GsonConverterFactory.create());
            builder6.baseUrl(vodChannelUrl);
            Retrofit retrofit6 = builder6.build();
            vodService = retrofit6.create(ChannelApi.class);
        }


        if (!TextUtils.isEmpty(AuthUrl2)) {
        }

        // channelService serves authenticate, refreshIpEntryAuth, loadChannels and loadPackages,
        // and checkService is rebound here as well, replacing the LivechannelUrl binding made
        // above.
        if (!TextUtils.isEmpty(AuthUrlnew)) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.client(httpClient);
            builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            builder.addConverterFactory(GsonConverterFactory.create());
            builder.baseUrl(AuthUrlnew);
            Retrofit retrofit = builder.build();
            channelService = retrofit.create(ChannelPackService.class);


            Retrofit.Builder builder6 = new Retrofit.Builder();
            builder6.client(httpClient);
            builder6.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            builder6.addConverterFactory(GsonConverterFactory.create());
            builder6.baseUrl(AuthUrlnew);
            Retrofit retrofit6 = builder6.build();
            checkService = retrofit6.create(DynamicGetService.class);
        }


        // Replaces the version service that initHttpClients bound to the stored or built-in update
        // address.
        if (!TextUtils.isEmpty(updateAd)) {
            Retrofit.Builder builder2 = new Retrofit.Builder();
            builder2.client(httpClient);
            builder2.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            builder2.addConverterFactory(GsonConverterFactory.create());
            builder2.baseUrl(updateAd);
            Retrofit retrofit2 = builder2.build();
            updateService = retrofit2.create(VersionApi.class);
        }

        // renewService serves renewByKey only.
        if (!TextUtils.isEmpty(renewUrl)) {
            Retrofit.Builder builder3 = new Retrofit.Builder();
            builder3.client(httpClient);
            builder3.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            builder3.addConverterFactory(GsonConverterFactory.create());
            builder3.baseUrl(renewUrl);
            Retrofit retrofit3 = builder3.build();
            renewService = retrofit3.create(RenewApi.class);
        }

        // The payment services use httpClientAlt, so cookies set by the payment host live in that
        // client's own store and not in the main client's.
        if (!TextUtils.isEmpty(payUrl)) {
            Retrofit.Builder builder4 = new Retrofit.Builder();
            builder4.client(httpClientAlt);
            builder4.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            builder4.addConverterFactory(GsonConverterFactory.create());
            builder4.baseUrl(payUrl);
            Retrofit retrofit4 = builder4.build();
            codeService = retrofit4.create(RenewApi.class);


            Retrofit.Builder builder2 = new Retrofit.Builder();
            builder2.client(httpClientAlt);
            builder2.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            builder2.addConverterFactory(GsonConverterFactory.create());
            builder2.baseUrl(payUrl);
            Retrofit retrofit2 = builder2.build();
            RenewApi renewApi2 = retrofit2.create(RenewApi.class);


            Retrofit.Builder builder3 = new Retrofit.Builder();
            builder3.client(httpClientAlt);
            builder3.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            builder3.addConverterFactory(GsonConverterFactory.create());
            builder3.baseUrl(payUrl);
            Retrofit retrofit3 = builder3.build();
            paypalService = retrofit3.create(RenewApi.class);
        }

        // The entry is saved as it was received, not with the fallback values merged in; empty
        // fields stay empty, and the next call fills them again from the per-name preferences.
        Type type = new TypeToken<IPEntry>() {
        }.getType();
        Preferences.putString2("ipentry server type select", new Gson().toJson(ipEntry, type));
    }

    /**
     * doOnNext sits upstream of observeOn, so the database replace runs on the io thread and
     * finishes before the subscriber receives the same Channels object.
     */
    public static Observable<Channels> loadChannels(final Long packId, UserInfo auth) {
        return channelService.fetchChannels(auth.activeCode, auth.mac, packId, auth.serial, auth.model)
                .doOnNext(new Consumer<Channels>() {
                    @Override
                    public void accept(Channels channels) {
                        DbManager.replaceChannels(channels.channels, packId);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<VodChannels> loadVodChannels(final Long packId, UserInfo auth) {
        return vodService.getChannels(auth.activeCode, auth.mac, packId, auth.serial, auth.model)
                .doOnNext(new Consumer<VodChannels>() {
                    @Override
                    public void accept(VodChannels channels) {
                        DbManager.replaceVodChannels(channels.channels, packId);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<PackageList> loadPackages(final Long packId, UserInfo auth) {
        return channelService.fetchPackages(auth.activeCode, auth.mac, packId, auth.serial, auth.model)
                .doOnNext(new Consumer<PackageList>() {
                    @Override
                    public void accept(PackageList packages) {
                        // Unlike the other load methods, a null packId is stored under -1 here
                        // rather than passed through as null.
                        DbManager.replacePackages(packages.bouquets, packId == null ? -1 : packId);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<PackageFilmList> loadPackageFilms(final Long packId, UserInfo auth) {
        return vodService.getPackageFilms(auth.activeCode, auth.mac, packId, auth.serial, auth.model)
                .doOnNext(new Consumer<PackageFilmList>() {
                    @Override
                    public void accept(PackageFilmList packageFilms) {
                        DbManager.replacePackageFilms(packageFilms.bouquets, packId);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<PackageSeriesList> loadPackageSeries(final Long packId, UserInfo auth) {
        return vodService.getPackageSeries(auth.activeCode, auth.mac, packId, auth.serial, auth.model)
                .doOnNext(new Consumer<PackageSeriesList>() {
                    @Override
                    public void accept(PackageSeriesList packageSeries) {
                        DbManager.replacePackageSeries(packageSeries.bouquets, packId);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<RenewInfoQHD> renewByKey(String type, String key) {
        // The third argument is a fixed key sent with every renew lookup.
        return renewService.getRenewInfo(type, key, "YOUR_RENEW_API_KEY")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<RenewProductsNew> loadProducts(String serial) {
        // Goes to payUrl through httpClientAlt; the serial is the only input.
        return codeService.getProducts(serial)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<NewCodeEntry> fetchNewCode(String serial) {
        return codeService.getSyncCode(serial)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<RenewResult> submitRenew(String pid, String mac, String seconds, String amount, String code, String name, String note, String device, String day, String promo) {
        // All ten strings are passed through unchanged, in the same order, to the payment service.
        return paypalService.createPaypalOrder(pid, mac, seconds, amount, code, name, note, device, day, promo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<OnLinePaypalResult> submitPaypalOrder(String pid, String mac, String seconds, String amount, String code, String first, String last, String phone, String day, String title, String year, String month, String promo) {
        // Same as submitRenew's path, with a fixed order description added as the last argument.
        return paypalService.createOnlinePaypalOrder(pid, mac, seconds, amount, code, first, last, phone, day, title, year, month, promo, "all products in your cart")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<RenewResult> submitRenewExtended(String pid, String activationCode, String mac, String device, String code, String first, String last, String phone, String day, String title, String year, String month, String promo, String packageNo, String amt, String nbmonths, String password, String email) {
        // Passes the eighteen values unchanged to postOrder on the payment service.
        return paypalService.postOrder(pid, activationCode, mac, device, code, first, last, phone, day, title, year, month, promo, packageNo, amt, nbmonths, password, email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<OnLinePaypalResult> submitPaypalCart(String pid, String mac, String seconds, String amount, String code, String first, String last, String phone, String day, String title, String year, String month, String promo) {
        // Same arguments as submitPaypalOrder, with the same fixed description, but sent to the
        // Stripe order endpoint.
        return paypalService.createOnlineStripeOrder(pid, mac, seconds, amount, code, first, last, phone, day, title, year, month, promo, "all products in your cart")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<RenewResult> submitRenewFull(String pid, String activationCode, String mac, String device, String code, String first, String last, String phone, String day, String title, String year, String month, String promo, String packageNo, String amt, String nbmonths, String password, String email, String tokenId, String appVersion, String myDns, String ipService, String streamService) {
        // Passes all its values unchanged to createEccOrder; the parameter named ipService here
        // hides the static field of the same name inside this method.
        return paypalService.createEccOrder(pid, activationCode, mac, device, code, first, last, phone, day, title, year, month, promo, packageNo, amt, nbmonths, password, email, tokenId, appVersion, myDns, ipService, streamService)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static void refreshIpEntry() {
        // Applies the saved entry again; it does nothing when no entry has been saved yet.
        applyIpEntry(null);
    }


    /**
     * Must run before any other call in this class, because the services and downloadFile all
     * depend on the clients built here; each call uses up one entry of the MApplication base URL
     * list.
     */
    public static void initHttpClients() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                try {
                    LogUtil.logDetail("http请求 log：" + message);
                } catch (RuntimeException ex) {
                    LogUtil.log("http请求 catch log：" + message);
                }
            }
        });


        // The User-Agent is the system http.agent, the app name and a fixed version, joined by
        // commas, as in "sysUA,AppName,1.8.6"; an unset http.agent yields the text "null" at the
        // start.
        String sysUA = System.getProperty("http.agent");
        String appUA = sysUA + "," + MApplication.getInstance().getString(R.string.app_name) + ",1.8.6";
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("User-Agent", appUA);
        HeaderInterceptor headerIn = new HeaderInterceptor(headerMap);

        // At level NONE the logging interceptor passes requests through without calling the logger
        // above.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.connectTimeout(30000L, TimeUnit.MILLISECONDS);
        httpClientBuilder.readTimeout(30000L, TimeUnit.MILLISECONDS);
        // cookies are kept in memory per host
        httpClientBuilder.cookieJar(new CookieJar() {
            private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                // A host that has set no cookies gets an empty list; each response replaces that
                // host's whole list rather than merging with it.
                List<Cookie> cookies = cookieStore.get(url.host());
                return cookies == null ? new ArrayList<Cookie>() : cookies;
            }

            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                cookieStore.put(url.host(), cookies);
            }
        });
        // Interceptors run in the order added, so the logger sees each request before
        // HeaderInterceptor adds the User-Agent.
        httpClientBuilder.addInterceptor(logging);
        httpClientBuilder.addInterceptor(headerIn);
        httpClient = httpClientBuilder.build();

        OkHttpClient.Builder httpClientBuilder2 = new OkHttpClient.Builder();
        httpClientBuilder2.connectTimeout(30000L, TimeUnit.MILLISECONDS);
        httpClientBuilder2.readTimeout(30000L, TimeUnit.MILLISECONDS);
        // Same timeouts and interceptors as the first client, but a separate cookie store
        // instance.
        httpClientBuilder2.cookieJar(new CookieJar() {
            private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                List<Cookie> cookies = cookieStore.get(url.host());
                return cookies == null ? new ArrayList<Cookie>() : cookies;
            }

            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                cookieStore.put(url.host(), cookies);
            }
        });
        httpClientBuilder2.addInterceptor(logging);
        httpClientBuilder2.addInterceptor(headerIn);
        httpClientAlt = httpClientBuilder2.build();

        String ipUrl3;
        Random rand = new Random();
        // Random.nextInt throws when the list is empty, so at least one base URL must be present
        // here; with three URLs n is 0, 1 or 2, and the chosen one is removed so switchIpService
        // never picks it again.
        int n = rand.nextInt(MApplication.getBaseUrls().size());
        ipUrl3 = MApplication.getBaseUrls().get(n);
        MApplication.removeBaseUrl(n);

        LogUtil.log("ipUrl3 " + ipUrl3);

        Retrofit.Builder builder3 = new Retrofit.Builder();
        builder3.client(httpClient);
        builder3.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder3.addConverterFactory(GsonConverterFactory.create());
        builder3.baseUrl(ipUrl3);
        Retrofit retrofit3 = builder3.build();
        ipService = retrofit3.create(RawGetService.class);

        // The update base comes from the stored UpdateUrl when one is kept, otherwise from a
        // built-in default.
        String updateAd = TextUtils.isEmpty(Preferences.getString2("UpdateUrl")) ? "http://ota-update.example/" : Preferences.getString2("UpdateUrl");

        Retrofit.Builder builder2 = new Retrofit.Builder();
        builder2.client(httpClient);
        builder2.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder2.addConverterFactory(GsonConverterFactory.create());
        builder2.baseUrl(updateAd);
        Retrofit retrofit2 = builder2.build();
        updateService = retrofit2.create(VersionApi.class);
    }

    /**
     * Moves ipService to another base URL not yet used; once the list is empty, the current
     * binding stays.
     */
    public static void switchIpService() {
        Random rand = new Random();
        if (MApplication.getBaseUrls().size() > 0) {
            int n = rand.nextInt(MApplication.getBaseUrls().size());
            String ipUrl3 = MApplication.getBaseUrls().get(n);
            MApplication.removeBaseUrl(n);

            LogUtil.log("ipUrl3 " + ipUrl3);
            // An empty entry is still removed from the list, so the next call moves on to a
            // different URL while ipService stays as it was.
            if (TextUtils.isEmpty(ipUrl3)) {
                return;
            }

            Retrofit.Builder builder3 = new Retrofit.Builder();
            builder3.client(httpClient);
            builder3.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            builder3.addConverterFactory(GsonConverterFactory.create());
            builder3.baseUrl(ipUrl3);
            Retrofit retrofit3 = builder3.build();
            ipService = retrofit3.create(RawGetService.class);
        }
    }



    /**
     * Every method is called on the main thread; onProgress receives the bytes read so far and the
     * body's content length, which OkHttp gives as -1 when unknown.
     */
    public interface DownloadCallback {
        void onProgress(long curr, long all);

        void onComplete();

        void onError(Exception ex);
    }

    public static void downloadFile(final String url, final String apkFile, final DownloadCallback callback) {
        // The download client is derived from httpClient, so it shares that client's timeouts,
        // cookies and interceptors and adds only the progress wrapper.
        OkHttpClient.Builder httpClientBuilder = httpClient.newBuilder();

        // A network interceptor replaces the response body with one that counts bytes as the
        // caller reads it.
        httpClientBuilder.addNetworkInterceptor(new Interceptor() {

            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {

                Response originalResponse = chain.proceed(chain.request());

                Response.Builder builder = originalResponse.newBuilder();
                builder.body(new ProgressResponseBody(originalResponse.body(), callback));

                return builder.build();
            }
        });

        OkHttpClient client_ = httpClientBuilder.build();

        Request.Builder request_ = new Request.Builder();
        request_.url(url);

        // enqueue runs the request on an OkHttp worker thread, so results are posted back to the
        // main thread before reaching the callback.
        client_.newCall(request_.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException ex) {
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
            public void onResponse(Call call, Response response) throws IOException {
                // The file is written in 2 KB chunks, and the progress source reports each read as
                // it happens.
                byte[] buf = new byte[2048];
                int len;
                InputStream is = response.body().byteStream();
                File file = new File(apkFile);
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    // A non-success status is thrown into the same catch as read and write errors,
                    // so every failure reaches the caller through onError.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                } catch (IOException ex) {
                    // Calling onFailure directly posts onError to the main thread, and the return
                    // skips onComplete; the finally block still closes both streams first.
                    onFailure(call, ex);
                    return;
                } finally {
                    fos.close();
                    is.close();
                }
                // onComplete is posted only after the whole body has been copied and flushed.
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

    /**
     * Passes content type and length through from the wrapped body and counts bytes as they are
     * read; ProgressSource and ProgressNotifier read its fields directly.
     */
    static class ProgressResponseBody extends ResponseBody {
        final ResponseBody responseBody;
        final DownloadCallback callback;

        public ProgressResponseBody(ResponseBody responseBody, DownloadCallback callback) {
            this.responseBody = responseBody;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            // The wrapped source is created once and cached, so repeated calls share one
            // ProgressSource and one byte count.
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
            }
            return bufferedSource;
        }

        private BufferedSource bufferedSource;

        private Source wrapSource(Source source) {
            return new ProgressSource(this, source);
        }

        /**
         * One handler on the main looper, shared by all downloads, carries every progress post.
         */
        static Handler mainHandler = new Handler(Looper.getMainLooper());
    }

}
