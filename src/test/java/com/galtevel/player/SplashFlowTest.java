/*
 * Tests the start flow of SplashActivity: the update check and its dialog, falling back across
 * base hosts, authentication that leads to LoginActivity or RequestNewChannelActivity, the country
 * refusal, and the no-network dialog. Each test steers the flow through the stored active_code,
 * the contents of MApplication.baseUrls, and interceptors on the app's HTTP client. The helpers
 * apply an IPEntry that points all service URLs at one address, find the update dialog by its
 * tv_content view, and check started intents through Robolectric shadows. StartTest reuses the
 * static helpers.
 */
package com.galtevel.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galtevel.player.api.ApiRepository;
import com.galtevel.player.model.IPEntry;
import com.galtevel.player.session.ApkUtil;
import com.galtevel.player.session.Preferences;
import com.galtevel.player.testing.AppTest;
import com.galtevel.playerqur.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashFlowTest extends AppTest {

    /** A base host that answers nothing the app can use: the stand-in under a path it does not serve. */
    protected static String deadHost() {
        // The "dead/" path is the same one notFoundHttp sends matched requests to.
        return backend.url() + "dead/";
    }

    /** Applies (and stores) an entry whose service URLs all point at url. */
    protected static void applyEntry(String url) {
        IPEntry entry = new IPEntry();
        entry.type = "001";
        // All six service URLs get the same value, so every later request goes to one host.
        entry.AuthUrlnew = entry.LivechannelUrl = entry.VodChannelUrl = entry.UpdateUrl = entry.RenewUrl = entry.PayUrl = url;
        ApiRepository.applyIpEntry(entry);
    }

    /** The showing update dialog (common_dialog), or null. */
    protected static Dialog updateDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A showing dialog without tv_content counts as no update dialog, so callers can poll this
        // until it returns non-null.
        return d != null && d.isShowing() && d.findViewById(R.id.tv_content) != null ? d : null;
    }

    protected static boolean started(Activity from, Class<?> target) {
        Intent next = shadowOf(from).peekNextStartedActivity();
        // peek leaves the intent in place, so waitUntil can call this again and again without
        // losing it.
        return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(target.getName());
    }

    /** The next started intent with the action, skipping others (login may open while the dialog shows). */
    private static Intent nextWith(Activity from, String action) {
        Intent next;
        // Consumes intents until one has the action; it returns null once none are left, and
        // failedUpdateDownloadClosesDialog relies on that.
        while ((next = shadowOf(from).getNextStartedActivity()) != null && !action.equals(next.getAction())) {
        }
        return next;
    }

    private static Activity splash() {
        // setup runs create, start and resume, which starts the splash flow.
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** Job 2: a newer version shows the update dialog; confirm asks for the install permission, then downloads with progress and hands the APK to the installer. */
    @Test
    public void updateDownloadsAndInstalls() {
        // Points every service URL, the update URL included, at the backend, which offers version
        // 1.1.
        applyEntry(backend.url());
        Activity splash = splash();
        waitUntil(() -> updateDialog() != null);
        Dialog update = updateDialog();
        assertEquals("Version 1.1: faster channel switching.", ((TextView) update.findViewById(R.id.tv_content)).getText().toString());

        // With installs refused, confirm must open the unknown-sources settings for this package
        // and keep the dialog open.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(false);
        update.findViewById(R.id.btn_confirm).performClick();
        // The settings intent carries the data "package:" followed by the application id.
        assertEquals("package:com.galtevel.playerqur", nextWith(splash, Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).getDataString());
        assertTrue(update.isShowing());

        // With installs allowed, the second confirm closes the update dialog and starts the
        // download.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        update.findViewById(R.id.btn_confirm).performClick();
        assertFalse(update.isShowing());
        // The latest dialog after the confirm is the download dialog.
        Dialog download = ShadowDialog.getLatestDialog();
        // The progress bar is taken before the dialog closes so its final value can still be read
        // afterwards.
        ProgressBar pb = download.findViewById(R.id.pb);
        waitUntil(() -> !download.isShowing());
        Intent install = nextWith(splash, Intent.ACTION_VIEW);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is shared through the app's FileProvider authority, and the read-permission flag
        // lets the installer open that URI.
        assertEquals("com.galtevel.playerqur.fileprovider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(100, pb.getProgress());
        // The stored APK for version 1.1 must hold 32 * 1024 = 32768 bytes.
        assertEquals(32 * 1024, new File(ApkUtil.getApkPath(splash, "1.1")).length());
    }

    /** Rule: an update download answered with not-found closes its dialog and installs nothing. */
    @Test
    public void failedUpdateDownloadClosesDialog() throws Exception {
        applyEntry(backend.url());
        // Paths that start with "/apk/" are redirected to the dead path, so the download gets a
        // not-found answer.
        notFoundHttp("/apk/");
        // Installs are allowed in advance, so confirm goes straight to the download.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        Activity splash = splash();
        waitUntil(() -> updateDialog() != null);
        updateDialog().findViewById(R.id.btn_confirm).performClick();
        Dialog download = ShadowDialog.getLatestDialog();
        waitUntil(() -> !download.isShowing());
        // After the failure, no ACTION_VIEW intent was started, so nextWith walks through every
        // intent and returns null.
        assertNull(nextWith(splash, Intent.ACTION_VIEW));
    }

    /** Rule: a splash destroyed at once leaves no request behind: no update dialog shows. */
    @Test
    public void destroyedSplashShowsNoUpdate() throws Exception {
        // Every request is answered 200 ms late, so answers arrive after the splash is destroyed.
        delayHttp(200);
        applyEntry(backend.url());
        Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy();
        // settle runs about 600 ms, long enough for the delayed answers to come back and for the
        // looper to deliver them.
        settle();
        assertNull(updateDialog());
    }

    /** Job 2: cancelling the update dialog goes on with the stored code to login. */
    @Test
    public void cancelledUpdateGoesOn() {
        // storeCode applies the backend entry, so the update dialog shows before the flow goes on.
        storeCode("20250011");
        Activity splash = splash();
        waitUntil(() -> updateDialog() != null);
        Dialog update = updateDialog();
        update.findViewById(R.id.btn_cancel).performClick();
        assertFalse(update.isShowing());
        waitUntil(() -> started(splash, LoginActivity.class));
    }

    /** Job 3 and 4: a dead host first, the check walks to the next; the entry is stored and applied, and the stored code is authenticated with it; the refusal opens login. */
    @Test
    public void checkFallsBackStoresEntryAndAuthenticates() {
        // The order matters: switchIpService runs while the list holds only the dead host, and the
        // backend is added only after it, so the check must move on to the next host.
        MApplication.baseUrls.clear();
        MApplication.baseUrls.add(deadHost());
        ApiRepository.switchIpService();
        MApplication.baseUrls.add(backend.url());
        Preferences.putString2("active_code", "20250011");
        Activity splash = splash();
        waitUntil(() -> started(splash, LoginActivity.class));
        // The list ends empty, so each host tried has been taken off it.
        assertTrue(MApplication.baseUrls.isEmpty());
        // The check answer is stored in Preferences: country code and name, the entry's URLs, and
        // the serialized entry under the "ipentry server type select" key.
        assertEquals("NL", Preferences.getString2("countryCode"));
        assertEquals("Netherlands", Preferences.getString2("countryName"));
        assertEquals(backend.url(), Preferences.getString2("AuthUrlnew"));
        assertEquals(backend.url(), Preferences.getString2("UpdateUrl"));
        assertTrue(Preferences.getString2("ipentry server type select").contains(backend.url()));
    }

    /** Job 4: "Expired account" goes through the new-code request (refused) to login. */
    @Test
    public void expiredCodeAsksNewCodeThenLogin() {
        Preferences.putString2("active_code", "20250022");
        Activity splash = splash();
        waitUntil(() -> started(splash, LoginActivity.class));
    }

    /** Rule: with no host left the check stops and goes on; an authentication that gets no answer opens the channel download, not login. */
    @Test
    public void hostsRunOutAndUnansweredAuthGoesToDownload() {
        // Both the host list and the applied entry point only at the dead path, so neither the
        // check nor authentication gets an answer.
        MApplication.baseUrls.clear();
        MApplication.baseUrls.add(deadHost());
        ApiRepository.switchIpService();
        applyEntry(deadHost());
        Preferences.putString2("active_code", "20250011");
        Activity splash = splash();
        waitUntil(() -> started(splash, RequestNewChannelActivity.class));
        // No check answer was stored, so countryCode reads as an empty string.
        assertEquals("", Preferences.getString2("countryCode"));
    }

    /** Rule: a check answer without a country (code 20250044) goes on: the stored code is authenticated, the refusal opens login. */
    @Test
    public void answerWithoutCountryGoesOn() {
        Preferences.putString2("active_code", "20250044");
        Activity splash = splash();
        waitUntil(() -> started(splash, LoginActivity.class));
    }

    /** Job 3 rule: a country in Disallow (code 20250033) stops the flow at the not-supported dialog. */
    @Test
    public void disallowedCountryShowsNotSupported() {
        Preferences.putString2("active_code", "20250033");
        Activity splash = splash();
        // The alert appears after the check answer comes back, so the test waits for it.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(splash.getString(R.string.not_support), shadowOf(dialog).getMessage().toString());
        assertEquals("AQ", Preferences.getString2("countryCode"));
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }

    /** Job 3: without a network the check-network dialog shows and nothing is requested. */
    @Test
    public void noNetworkShowsCheckNetwork() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the splash reads as having no network.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity splash = splash();
        // No wait is needed because the dialog is already showing when setup returns.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(splash.getString(R.string.check_network), shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }
}
