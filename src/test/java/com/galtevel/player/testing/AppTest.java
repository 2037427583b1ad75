/*
 * Base class for the app's Robolectric tests. It starts one BackendStub for each test class and
 * makes the JDK's HttpsURLConnection trust the stub's certificate. Before each test it resets the
 * app's static state and points the base hosts at the backend. Helpers bring the app into states
 * (stored code, downloaded channels) and shape the network with OkHttp interceptors. waitUntil and
 * settle run the main looper while the app's requests proceed on other threads.
 */
package com.galtevel.player.testing;

import android.content.Intent;
import android.os.Looper;

import com.galtevel.backend.BackendStub;
import com.galtevel.player.MApplication;
import com.galtevel.player.MainActivity;
import com.galtevel.player.RequestNewChannelActivity;
import com.galtevel.player.api.ApiRepository;
import com.galtevel.player.model.IPEntry;
import com.galtevel.player.session.KeyRepeatGuard;
import com.galtevel.player.session.Preferences;
import com.galtevel.player.util.DbManager;
import com.google.gson.Gson;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the app starts behind its signature check (ShadowMessageHelper), and
 * its base hosts are replaced by the backend stand-in through the app's own surface. TLS is the
 * JDK's: the Conscrypt provider breaks the JDK's TLS handshake with the stand-in's HTTPS listener.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(shadows = ShadowMessageHelper.class, instrumentedPackages = "com.galtevel.player.session")
public abstract class AppTest {
    /**
     * The field is static and shared by every test in a class, so state such as orders builds up
     * from test to test.
     */
    protected static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws IOException {
        backend = BackendStub.start();
    }

    /** The stand-in's HTTPS listener (the seller image) has a self-signed certificate: the tests' connections trust it. */
    @BeforeClass
    public static void trustBackendCertificate() throws IOException, GeneralSecurityException {
        // The keystore is PKCS12, opened with the stub's password from a file path relative to the
        // working directory.
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("stubs/backend/data/backend.p12")) {
            keyStore.load(in, BackendStub.KEYSTORE_PASSWORD.toCharArray());
        }
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keyStore);
        SSLContext context = SSLContext.getInstance("TLS");
        // The trust managers come only from that keystore, so connections through the default
        // factory trust its certificate and nothing else.
        context.init(null, trust.getTrustManagers(), null);
        // This changes only HttpsURLConnection's default factory, not the OkHttp clients.
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Static state of the app outlives a Robolectric test: its database singletons, EventBus, the last key press, the click debounce. */
    @Before
    public void freshAppState() throws ReflectiveOperationException {
        // Clears the instance and then calls getInstance, so each test starts with a newly built
        // DbManager.
        DbManager.instance = null;
        DbManager.getInstance();
        for (String name : new String[]{"daoMaster", "daoSession"}) {
            // This is the session package's DbManager, not the util one cleared above; nulling its
            // static fields makes them be built again.
            Field field = com.galtevel.player.session.DbManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Field lastPress = KeyRepeatGuard.class.getDeclaredField("lastPress");
        lastPress.setAccessible(true);
        // Sets lastPress back to 0 so a press time from an earlier test does not carry into this
        // one.
        lastPress.set(null, 0L);
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // Clearing EventBus's defaultInstance makes the next getDefault build a new bus with no
        // subscribers left over from earlier activities.
        bus.set(null, null);
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        // Butter Knife's static flag turns off after a click until the main looper turns it back
        // on; forcing it true keeps performClick working when a test ended in between.
        clicks.set(null, true);
    }

    @Before
    public void pointAtBackend() {
        MApplication.baseUrls.clear();
        MApplication.baseUrls.add(backend.url());
        // switchIpService runs after the list holds only the backend, so the app's services use
        // it.
        ApiRepository.switchIpService();
    }

    /** The state a passed licence check leaves: a stored code and the stand-in's entry applied. */
    protected void storeCode(String code) {
        Preferences.putString2("active_code", code);
        String url = backend.url();
        // Builds the entry from JSON with the same six URLs that applyEntry sets in
        // SplashFlowTest.
        IPEntry entry = new Gson().fromJson("{\"type\":\"001\",\"AuthUrlnew\":\"" + url + "\",\"LivechannelUrl\":\"" + url
                + "\",\"VodChannelUrl\":\"" + url + "\",\"UpdateUrl\":\"" + url + "\",\"RenewUrl\":\"" + url
                + "\",\"PayUrl\":\"" + url + "\"}", IPEntry.class);
        ApiRepository.applyIpEntry(entry);
    }

    /** Runs the channel download as the app does, against the stand-in, until it opens the main screen. */
    protected void downloadChannels() {
        // Clears earlier started intents so the wait below cannot match a MainActivity intent left
        // from before.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ActivityController<RequestNewChannelActivity> download = Robolectric.buildActivity(RequestNewChannelActivity.class).setup();
        waitUntil(() -> {
            Intent next = shadowOf(download.get()).peekNextStartedActivity();
            // The download is done once it starts MainActivity; the activity is then destroyed so
            // it stops working in the background.
            return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
        });
        download.pause().stop().destroy();
    }

    /** The app's HTTP client (downloads, and services built after this) goes through the interceptor: a network that fails in a given way. */
    protected static void interceptHttp(Interceptor interceptor) throws ReflectiveOperationException {
        Field client = ApiRepository.class.getDeclaredField("httpClient");
        client.setAccessible(true);
        // Replaces the static client with a copy that has the interceptor added; services built
        // earlier keep the old client.
        client.set(null, ((OkHttpClient) client.get(null)).newBuilder().addInterceptor(interceptor).build());
    }

    /** A network on which the paths under the prefix are not found: they are sent to a path the stand-in does not serve. */
    protected static void notFoundHttp(String pathPrefix) throws ReflectiveOperationException {
        interceptHttp(chain -> chain.proceed(chain.request().url().encodedPath().startsWith(pathPrefix)
                ? chain.request().newBuilder().url(backend.url() + "dead/").build() : chain.request()));
    }

    /** A network that answers every request after the delay. */
    protected static void delayHttp(long millis) throws ReflectiveOperationException {
        interceptHttp(chain -> {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                // An interceptor may throw only IOException, so an interrupt is wrapped in one.
                throw new IOException(e);
            }
            return chain.proceed(chain.request());
        });
    }

    /** Lets the background requests and the main looper run for a while. */
    protected static void settle() throws InterruptedException {
        // Ten rounds of 60 ms sleep followed by looper idling, about 600 ms in all.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(60);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper until the condition holds, while the app's requests go on in the background. */
    protected static void waitUntil(Callable<Boolean> condition) {
        // The deadline is 15 seconds from the first call.
        long end = System.currentTimeMillis() + 15000;
        try {
            // The condition is checked before the first idle, so a condition that already holds
            // returns at once.
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("condition not met in time");
                }
                shadowOf(Looper.getMainLooper()).idle();
                // The short sleep gives the background request threads time between looper passes.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // Exceptions from the condition are wrapped as AssertionError; the AssertionError from
            // fail is an Error, not an Exception, so it passes through unwrapped.
            throw new AssertionError(e);
        }
    }
}
