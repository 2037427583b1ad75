/*
 * Checks app startup: MApplication registers itself as the instance and as AppContext.context and
 * creates its database. Running onCreate again after an entry is stored restores that entry, so
 * launching the splash reaches the update dialog through the stored UpdateUrl. The second test
 * checks that CryptoUtil's encryption reads back, both on its own and through the backend's
 * WireCodec.
 */
package com.galtevel.player;

import android.content.Intent;

import com.galtevel.backend.WireCodec;
import com.galtevel.player.app.AppContext;
import com.galtevel.player.session.CryptoUtil;
import com.galtevel.player.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.galtevel.player.SplashFlowTest.applyEntry;
import static com.galtevel.player.SplashFlowTest.updateDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    /** Job 1 and rule: the app starts with its hosts, clients and database, and the next start restores the stored entry (the update check reaches its UpdateUrl). */
    @Test
    public void startRestoresStoredEntry() {
        MApplication app = (MApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MApplication.getInstance());
        assertSame(app, AppContext.context);
        assertTrue(app.getDatabasePath("qhd_premim.db").exists());

        applyEntry(backend.url());
        // Running onCreate again after applyEntry stands for the next start, which must restore
        // the stored entry.
        app.onCreate();
        // onCreate refills baseUrls, replacing the single backend URL that pointAtBackend set with
        // eight hosts.
        assertEquals(8, MApplication.baseUrls.size());
        // The host list is set back to the backend so the start check can reach it; the update
        // dialog then shows only if the restored UpdateUrl points at the backend.
        pointAtBackend();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher intent must resolve to SplashActivity, and the splash is started with that
        // same intent.
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        waitUntil(() -> updateDialog() != null);
    }

    /** Rule: a request encrypted by CryptoUtil.encrypt reads back with decrypt; encryptWithKeys encrypts with the keys it is given. */
    @Test
    public void wireEncryptionReadsBack() {
        String request = "20250011*mac*serial*model";
        String wire = CryptoUtil.encrypt(request);
        // The ciphertext must differ from the plain request, and decrypt must recover it exactly.
        assertNotEquals(request, wire);
        assertEquals(request, CryptoUtil.decrypt(wire));
        String token = "1101-20250011-1700000000";
        // Text encrypted on the app side with a pair of keys must decrypt on the backend side with
        // the same pair.
        assertEquals(token, WireCodec.decryptWithKeys(CryptoUtil.encryptWithKeys(token, "sk-one", "si-one"), "sk-one", "si-one"));
        // Changing only the first key must change the ciphertext.
        assertNotEquals(CryptoUtil.encryptWithKeys(token, "sk-one", "si-one"), CryptoUtil.encryptWithKeys(token, "sk-two", "si-one"));
    }
}
