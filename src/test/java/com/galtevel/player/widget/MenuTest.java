package com.galtevel.player.widget;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galtevel.backend.BackendStub;
import com.galtevel.player.LoginActivity;
import com.galtevel.player.MainActivity;
import com.galtevel.player.RequestNewChannelActivity;
import com.galtevel.player.SplashActivity;
import com.galtevel.player.TestActivity;
import com.galtevel.player.model.DecodeMessage;
import com.galtevel.player.model.FontSizeMessage;
import com.galtevel.player.model.ScreenMessage;
import com.galtevel.player.session.Preferences;
import com.galtevel.player.testing.AppTest;
import com.galtevel.player.util.DbManager;
import com.galtevel.playerqur.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The menu as a TV remote drives it. The stand-in's live clip ends (and replays) after 1 s of clock, so the clock moves little. */
@Config(qualifiers = "television")
public class MenuTest extends AppTest {
    private MainActivity main;
    private QHDMenuView menu;

    private void start() {
        storeCode("20250011");
        downloadChannels();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu = main.findViewById(R.id.menu_view);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void key(int code) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        idle(0);
    }

    /** Back closes the live info panel, then OK opens the menu 550 ms later. */
    private void openMenu() {
        if (main.findViewById(R.id.info_view).getVisibility() == View.VISIBLE) {
            key(KeyEvent.KEYCODE_BACK);
        }
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        idle(550);
        assertEquals(View.VISIBLE, menu.getVisibility());
    }

    private IptvListView openChannels() {
        openMenu();
        return panel(2, IptvListView.class);
    }

    private <T extends View> T panel(int index, Class<T> type) {
        waitUntil(() -> menu.getChildCount() > index && menu.getChildAt(index).getClass() == type);
        idle(0);
        return type.cast(menu.getChildAt(index));
    }

    private void mainItem(int position) {
        tap(((MenuViewNew) menu.getChildAt(0)).menuView, position);
    }

    private static void tap(MenuView view, int position) {
        ((ViewGroup) view.getChildAt(0)).getChildAt(position).performClick();
        idle(0);
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return rows;
    }

    private static void click(ListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, position);
        idle(0);
    }

    /** A long press on the row (the list reports it as onItemSelected), then a click on box `box` of the favourite/lock dialog. */
    private static void mark(ListView list, int position, int box) {
        assertTrue(list.getChildAt(position).performLongClick());
        assertTrue(ShadowDialog.getLatestDialog() instanceof FavoriteLockDialog);
        inDialog(CheckBox.class, box).performClick();
    }

    private static <T extends View> T find(View view, Class<T> type, int skip) {
        List<View> queue = new ArrayList<>(asList(view));
        while (!queue.isEmpty()) {
            View next = queue.remove(0);
            if (type.isInstance(next) && skip-- == 0) {
                return type.cast(next);
            }
            for (int i = 0; next instanceof ViewGroup && i < ((ViewGroup) next).getChildCount(); i++) {
                queue.add(((ViewGroup) next).getChildAt(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static <T extends View> T inDialog(Class<T> type, int skip) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return find(dialog.getWindow().getDecorView(), type, skip);
    }

    private static String text(View view) {
        return find(view, TextView.class, 0).getText().toString();
    }

    private static void password(String digits) {
        find(inDialog(LockPasswordView.class, 0), EditText.class, 0).setText(digits);
        idle(0);
    }

    private static void assertStream(int before, String type, String id) {
        waitUntil(() -> backend.streamRequests().size() > before);
        List<BackendStub.StreamRequest> all = backend.streamRequests();
        assertEquals(type + " " + id, all.get(all.size() - 1).type + " " + all.get(all.size() - 1).id);
    }

    private static int streams() {
        return backend.streamRequests().size();
    }

    /** Job 16: categories, channels, a pick plays and is preselected in its category next time, a locked channel after the password, long select. */
    @Test
    public void liveChannels() {
        start();
        openMenu();
        assertEquals(asList("News", "Sports", "Kids", "Private"), rows(panel(1, PackageListView.class)));
        assertEquals(asList("1  News One", "2  News Two", "3  Weather Now"), rows(panel(2, IptvListView.class)));
        int before = streams();
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.GONE, menu.getVisibility());
        assertStream(before, "ip", "1102");
        assertEquals("News Two", Preferences.getString2("last_channel"));

        assertEquals(1, openChannels().getSelectedItemPosition());
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        for (int i = 0; i < 3; i++) {
            key(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        waitUntil(() -> menu.getChildCount() > 2 && rows((ListView) menu.getChildAt(2)).size() == 1);
        assertEquals(asList("1  Night Owl  \uD83D\uDD12"), rows(panel(2, IptvListView.class)));
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        before = streams();
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        password("1234");
        assertEquals("Wrong password, try again", text(inDialog(LockPasswordView.class, 0)));
        assertEquals("News Two", Preferences.getString2("last_channel"));
        password(LockPasswordView.PASSWORD);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertStream(before, "ip", "9901");

        IptvListView channels = openChannels();
        assertEquals(3, panel(1, PackageListView.class).getSelectedItemPosition());
        mark(channels, 0, 0);
        assertEquals(View.GONE, menu.getVisibility());
        assertTrue(DbManager.findChannelByName("Night Owl").isFavorite);
        assertTrue(rows(channels).get(0).contains("\u2605"));
    }

    /** Job 16 on a phone: RIGHT goes back a level and LEFT forward, the other way round from a TV. */
    @Test
    @Config(qualifiers = "port")
    public void phoneSwapsLeftAndRight() {
        start();
        IptvListView channels = openChannels();
        assertTrue(channels.hasFocus());
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(menu.getChildAt(1).hasFocus());
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(channels.hasFocus());
    }

    /** Job 17: film packages, films, info dialog, play, a locked film after the password; series, seasons and episodes dialog, play. */
    @Test
    public void vodFilmsAndSeries() {
        start();
        openMenu();
        mainItem(2);
        assertEquals(asList("Action", "Comedy"), rows(panel(1, PackageListView.class)));
        ChannelListView films = panel(2, ChannelListView.class);
        assertEquals(asList("1  Iron Harbor", "2  Night Runner"), rows(films));
        click(films, 1);
        assertEquals("Night Runner", text(inDialog(VodInfoView.class, 0)));
        int before = streams();
        inDialog(Button.class, 0).performClick();
        assertStream(before, "mov", "5002");
        assertEquals("Night Runner", Preferences.getString2("last_channel"));

        openMenu();
        mark(films, 0, 1);
        openMenu();
        click(films, 0);
        inDialog(Button.class, 0).performClick();
        before = streams();
        password(LockPasswordView.PASSWORD);
        assertStream(before, "mov", "5001");

        openMenu();
        mainItem(1);
        assertEquals(asList("Drama", "Family"), rows(panel(1, PackageListView.class)));
        PackageListView series = panel(2, PackageListView.class);
        assertEquals(asList("Harbor Lights"), rows(series));
        click(series, 0);
        waitUntil(MenuTest::hasSeriesDialog);
        ListView seasons = inDialog(ListView.class, 0);
        ListView episodes = inDialog(ListView.class, 1);
        assertEquals(asList("Harbor Lights 1x01", "Harbor Lights 1x02"), rows(episodes));
        click(seasons, 1);
        assertEquals(asList("Harbor Lights 2x01"), rows(episodes));
        before = streams();
        click(episodes, 0);
        assertStream(before, "ser", "9011");
    }

    /** Job 18: the most opened channels first; favourites list channels, series and films together. */
    @Test
    public void regularChannelsAndFavourites() {
        start();
        click(openChannels(), 1);
        for (int i = 0; i < 2; i++) {
            click(openChannels(), 2);
        }
        openMenu();
        mainItem(3);
        List<String> regular = rows(panel(1, ChannelListView.class));
        assertEquals("1  Weather Now", regular.get(0));
        assertTrue(regular.toString(), regular.size() == 3 && regular.toString().contains("News Two"));

        mainItem(2);
        ChannelListView films = panel(2, ChannelListView.class);
        click(films, 0);
        inDialog(Button.class, 0).performClick();
        openMenu();
        mark(films, 0, 0);
        openMenu();
        mainItem(1);
        panel(1, PackageListView.class);
        mark(panel(2, PackageListView.class), 0, 0);
        openMenu();
        mainItem(0);
        mark(panel(2, IptvListView.class), 1, 0);
        openMenu();
        mainItem(4);
        assertEquals(asList("1  News Two  \u2605", "Harbor Lights  \u2605", "3  Iron Harbor  \u2605"), rows(panel(1, ChannelListView.class)));
    }

    /** Job 19: one list of live, film and series results, in that order; one character searches nothing; a search cleared before its series results adds no list. */
    @Test
    public void search() throws InterruptedException {
        start();
        openChannels();
        EditText search = find(menu.getChildAt(0), EditText.class, 0);
        search.setText("N");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(0);
        assertEquals(1, menu.getChildCount());
        search.setText("Ni");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(asList("1  Night Owl  \uD83D\uDD12", "2  Night Runner"), rows(panel(1, ChannelListView.class)));
        search.setText("Harbor");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(asList("1  Iron Harbor", "Harbor Lights"), rows(panel(1, ChannelListView.class)));

        search.setText("Harbor");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        search.setText("");
        settle();
        assertEquals(1, menu.getChildCount());
    }

    private MenuView openSettings() {
        openMenu();
        mainItem(5);
        return panel(1, MenuView.class);
    }

    /** Job 20: software update (the stand-in's newer version; up on its button goes back to the settings), days remaining (the stored message), tutorial. */
    @Test
    public void settingsInformation() {
        start();
        Preferences.putString2("active_msg", "Account expires after 40 days");
        MenuView settings = openSettings();
        tap(settings, 0);
        SoftwareUpdateView update = panel(2, SoftwareUpdateView.class);
        waitUntil(() -> update.getBtn().isEnabled());
        assertEquals("Version 1.0\nLatest version 1.1\nVersion 1.1: faster channel switching.", text(update));
        assertFalse(settings.hasFocus());
        update.getBtn().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        assertTrue(settings.hasFocus());
        tap(settings, 1);
        assertEquals("Code: 20250011\nAccount expires after 40 days", text(panel(2, DaysRemainingView.class)));
        tap(settings, 2);
        panel(2, BlankView.class);
        assertEquals(3, menu.getChildCount());
    }

    /** Job 20: refresh channels opens the channel download in place of the main screen. */
    @Test
    public void refreshChannels() {
        start();
        tap(openSettings(), 3);
        assertEquals(RequestNewChannelActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    /** Job 20: factory reset clears the database and the preferences, then opens the login. */
    @Test
    public void factoryReset() {
        start();
        tap(openSettings(), 4);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_yes).performClick();
        assertTrue(DbManager.getChannelsByParent(11).isEmpty());
        assertEquals(0, com.galtevel.player.session.DbManager.countVodChannels());
        assertEquals("", Preferences.getString2("active_code"));
        idle(2000);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 20: the auto start box is saved, and BootReceiver starts the splash after boot only while it is set. */
    @Test
    public void autoStart() {
        start();
        MenuView settings = openSettings();
        tap(settings, 5);
        CheckBox box = panel(2, AutoStartView.class).getBox();
        Application app = RuntimeEnvironment.getApplication();
        for (boolean set : new boolean[]{true, false}) {
            box.performClick();
            assertEquals(set ? 1 : 0, Preferences.getInt2(AutoStartView.KEY, -1));
            shadowOf(app).clearNextStartedActivities();
            app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
            idle(0);
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(set ? SplashActivity.class.getName() : null, started == null ? null : started.getComponent().getClassName());
        }
    }

    public static class Messages {
        final List<String> got = new ArrayList<>();

        @Subscribe
        public void on(ScreenMessage message) {
            got.add("screen " + message.getScreenType());
        }

        @Subscribe
        public void on(DecodeMessage message) {
            got.add("decode " + message.getDecodeType());
        }

        @Subscribe
        public void on(FontSizeMessage message) {
            got.add("font");
        }
    }

    /** Job 20: screen size, decode type and font size are saved and posted on the EventBus. */
    @Test
    public void displaySettings() {
        start();
        Messages messages = new Messages();
        EventBus.getDefault().register(messages);
        try {
            MenuView settings = openSettings();
            tap(settings, 8);
            panel(2, ScreenSettingView.class).getChildAt(1).performClick();
            tap(settings, 6);
            panel(2, DecodeSettingView.class).getChildAt(2).performClick();
            idle(0);
            openMenu();
            tap(settings, 7);
            panel(2, FontSettingView.class).getChildAt(2).performClick();
            assertEquals(asList("screen 1", "decode 2", "font"), messages.got);
            assertEquals(asList(1, 2, 2), asList(Preferences.getInt2("screen_type", 0), Preferences.getInt2("decode_type", 0), Preferences.getInt2("font_size", 0)));
        } finally {
            EventBus.getDefault().unregister(messages);
        }
    }

    /** Job 21: TestActivity shows the lock password dialog alone; a wrong password is refused, the right one closes it. */
    @Test
    public void testActivityLockDialog() {
        Robolectric.buildActivity(TestActivity.class).setup();
        password("1234");
        assertEquals("Wrong password, try again", text(inDialog(LockPasswordView.class, 0)));
        assertEquals("", inDialog(EditText.class, 0).getText().toString());
        password(LockPasswordView.PASSWORD);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static boolean hasSeriesDialog() {
        try {
            return inDialog(VodSeriesNewView.class, 0) != null;
        } catch (AssertionError e) {
            return false;
        }
    }
}
