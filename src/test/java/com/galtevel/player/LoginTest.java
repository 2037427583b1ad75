/*
 * Drives LoginActivity against the backend. It covers the statement checkbox gating login, input
 * checks, the code check followed by authentication, walking MApplication.baseUrls on failure, and
 * ending the loading bar on an empty answer or a stopped screen. enter idles the main looper
 * before typing, and waitForToast polls until the latest toast matches, because answers arrive off
 * the main thread. Most tests first store STATEMENT_CHECKED as 1 to pass the statement gate.
 */
package com.galtevel.player;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.galtevel.player.api.ApiRepository;
import com.galtevel.player.config.PrefKeys;
import com.galtevel.player.session.Preferences;
import com.galtevel.player.testing.AppTest;
import com.galtevel.playerqur.R;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.galtevel.player.SplashFlowTest.deadHost;
import static com.galtevel.player.SplashFlowTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    /**
     * Builds a new LoginActivity through create, start and resume. Calling it again makes the
     * screen read the stored preferences afresh, which the statement test relies on.
     */
    private static Activity login() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Types the code and presses login once the looper has re-enabled the (debounced) buttons. */
    private static void enter(Activity login, String code) {
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.edit_code)).setText(code);
        login.findViewById(R.id.btn_login).performClick();
    }

    private static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Sends a down and an up event, as a real key press does, so handlers acting on either event
     * see the press.
     */
    private static void pressBack(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Job 5: the statement must be accepted (persisted), an empty code does nothing, a non-numeric one is refused. */
    @Test
    public void statementAndInputChecks() {
        Activity login = login();
        CheckBox statement = login.findViewById(R.id.statement_check);
        assertFalse(statement.isChecked());
        enter(login, "20250011");
        // With the statement not accepted, login shows statent_alter and never shows the progress
        // bar.
        assertEquals(login.getString(R.string.statent_alter), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, login.findViewById(R.id.pb).getVisibility());

        statement.performClick();
        // Clicking the box stores 1 under STATEMENT_CHECKED, and a newly built activity reads it
        // back as checked.
        assertEquals(1, Preferences.getInt2(PrefKeys.STATEMENT_CHECKED, 0));
        login = login();
        assertTrue(((CheckBox) login.findViewById(R.id.statement_check)).isChecked());

        // Records the toast count so the test can show that an empty code raises no toast at all.
        int toasts = ShadowToast.shownToastCount();
        enter(login, "");
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(View.GONE, login.findViewById(R.id.pb).getVisibility());
        enter(login, "2025a011");
        assertEquals("Please enter numbers!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, login.findViewById(R.id.pb).getVisibility());
    }

    /** Job 5: a code is checked (entry stored), then authenticated: 888 is invalid_account, "Expired account" asks for a new code (refused: code_error), an unknown code is sent to its agent; keys are swallowed while loading. */
    @Test
    public void codeCheckedThenAuthenticated() {
        Preferences.putInt2(PrefKeys.STATEMENT_CHECKED, 1);
        Activity login = login();
        enter(login, "20250011");
        // The progress bar is shown while the check runs, and a back press during it leaves the
        // activity open.
        assertEquals(View.VISIBLE, login.findViewById(R.id.pb).getVisibility());
        pressBack(login);
        assertFalse(login.isFinishing());
        waitForToast(login.getString(R.string.invalid_account));
        // A passed check has stored the country code and the backend URL by the time
        // authentication answers invalid_account.
        assertEquals("NL", Preferences.getString2("countryCode"));
        assertEquals(backend.url(), Preferences.getString2("AuthUrlnew"));
        assertEquals(View.GONE, login.findViewById(R.id.pb).getVisibility());

        // 20250022 is answered as an expired account. The follow-up request for a new code is
        // refused, which gives code_error.
        enter(login, "20250022");
        waitForToast(login.getString(R.string.code_error));
        enter(login, "12345");
        waitForToast("Please check your Input Code,Contact Your Agent!");
        // After the unknown code 12345, the stored active code is empty. With nothing loading,
        // back now finishes the screen.
        assertEquals("", Preferences.getString2("active_code"));
        pressBack(login);
        assertTrue(login.isFinishing());
    }

    /** Rule: a failed check walks the base hosts to the next one; with none left it stops with check_network. */
    @Test
    public void checkWalksHostsUntilNoneLeft() {
        Preferences.putInt2(PrefKeys.STATEMENT_CHECKED, 1);
        // Puts a dead host first, switches to it, then adds the backend behind it. Hosts are taken
        // off the list as they are used, so the list is empty once the check reaches the backend.
        MApplication.baseUrls.clear();
        MApplication.baseUrls.add(deadHost());
        ApiRepository.switchIpService();
        MApplication.baseUrls.add(backend.url());
        Activity login = login();
        enter(login, "20250011");
        waitForToast(login.getString(R.string.invalid_account));
        assertTrue(MApplication.baseUrls.isEmpty());

        // With only a dead host left, the check has nowhere to go and ends in check_network with
        // the bar hidden.
        MApplication.baseUrls.add(deadHost());
        ApiRepository.switchIpService();
        enter(login, "20250011");
        waitForToast(login.getString(R.string.check_network));
        assertEquals(View.GONE, login.findViewById(R.id.pb).getVisibility());
    }

    /** Rule: a check answered with nothing ends the loading with code_error; a request dropped when the screen stops ends the loading too. */
    @Test
    public void emptyAnswerAndStopEndLoading() throws Exception {
        Preferences.putInt2(PrefKeys.STATEMENT_CHECKED, 1);
        // The interceptor closes the real answer and hands the client an empty body instead, so
        // the check receives nothing to read.
        interceptHttp(chain -> {
            Response answer = chain.proceed(chain.request());
            answer.close();
            return answer.newBuilder().body(ResponseBody.create(null, "")).build();
        });
        MApplication.baseUrls.add(backend.url());
        ApiRepository.switchIpService();
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        Activity login = c.get();
        enter(login, "20250011");
        waitForToast(login.getString(R.string.code_error));
        assertEquals(View.GONE, login.findViewById(R.id.pb).getVisibility());

        // Slowed answers keep this second check in flight while the activity goes through pause,
        // stop and restart. The bar must be hidden once it resumes.
        delayHttp(300);
        MApplication.baseUrls.add(backend.url());
        ApiRepository.switchIpService();
        enter(login, "20250011");
        c.pause().stop().restart().start().resume();
        assertEquals(View.GONE, login.findViewById(R.id.pb).getVisibility());
    }

    /** Job 5 and rule: reset clears the field and the stored code, in the one preference file that Splash reads (no disallowed-country stop any more). */
    @Test
    public void resetClearsCodeThatSplashReads() {
        Preferences.putString2("active_code", "20250033");
        Activity login = login();
        EditText field = login.findViewById(R.id.edit_code);
        assertEquals("20250033", field.getText().toString());
        // Idles the looper first so the reset button accepts the click.
        shadowOf(Looper.getMainLooper()).idle();
        login.findViewById(R.id.btn_reset).performClick();
        assertEquals("", field.getText().toString());
        assertEquals("", Preferences.getString2("active_code"));
        // Splash, started afterwards, finds no stored code and opens LoginActivity. This proves
        // reset wrote to the preference file Splash reads.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(() -> started(splash, LoginActivity.class));
    }
}
