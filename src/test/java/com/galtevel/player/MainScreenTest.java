/*
 * Covers MainActivity after a full channel download, done in download before each test. Tests
 * check live and VOD stream requests, the no-signal and network-error states, key and touch
 * handling, overlays, player switching and track menus. The backend records stream requests in one
 * growing list. start stores its size in seen, so requests returns only the requests made since
 * the latest start. Every started controller is kept so closeActivities can destroy those still
 * alive, and idle advances the main looper clock to let delayed work run.
 */
package com.galtevel.player;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtevel.backend.BackendStub.StreamRequest;
import com.galtevel.player.model.DecodeMessage;
import com.galtevel.player.model.FontSizeMessage;
import com.galtevel.player.model.ScreenMessage;
import com.galtevel.player.model.VodChannel;
import com.galtevel.player.session.Preferences;
import com.galtevel.player.testing.AppTest;
import com.galtevel.player.widget.ChannelListView;
import com.galtevel.player.widget.IptvListView;
import com.galtevel.player.widget.MenuViewNew;
import com.galtevel.player.widget.PackageListView;
import com.galtevel.player.widget.ijk.IjkPlayerView;
import com.galtevel.playerqur.R;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTest {
    /**
     * Index into backend.streamRequests where the latest activity's requests begin; start sets it
     * each time.
     */
    private int seen;
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();

    /**
     * Destroys only activities that are still alive, because some tests destroy their own activity
     * before the end.
     */
    @After
    public void closeActivities() {
        for (ActivityController<MainActivity> c : started) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    private ActivityController<MainActivity> start() {
        seen = backend.streamRequests().size();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(c);
        return c;
    }

    @Before
    public void download() throws Exception {
        // Turns on touch mode before any activity starts, since the tests drive the screen with
        // touch events and clicks.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        storeCode("20250011");
        downloadChannels();
    }

    /**
     * Returns a sublist view from seen to the current end, taken afresh on each call so newly
     * recorded requests appear.
     */
    private List<StreamRequest> requests() {
        List<StreamRequest> all = backend.streamRequests();
        return all.subList(seen, all.size());
    }

    /**
     * Waits until at least n requests have followed the latest start, then returns the nth,
     * counting from 1.
     */
    private StreamRequest waitRequest(int n) {
        waitUntil(() -> requests().size() >= n);
        return requests().get(n - 1);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void key(MainActivity a, int code) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    /**
     * Builds one event whose down time and event time are both now, with meta state 0, and
     * dispatches it to the activity.
     */
    private static void touch(MainActivity a, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Polls the group's children until one whose class is exactly the given type appears, keeping
     * the last such child. Subclasses do not match because classes are compared with ==.
     */
    private static <T extends View> T child(ViewGroup group, Class<T> type) {
        View[] found = new View[1];
        waitUntil(() -> {
            for (int i = 0; i < group.getChildCount(); i++) {
                found[0] = group.getChildAt(i).getClass() == type ? group.getChildAt(i) : found[0];
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static int storedProgress(String ch) {
        // Reads through a new session, so greenDAO's per-session identity scope yields the row as
        // stored rather than an entity cached in the shared session.
        return com.galtevel.player.session.DbManager.getDaoMaster().newSession().getVodChannelDao().load(ch).getProgress();
    }

    /**
     * Accepts any position from the stored progress up to 99 ms past it, because playback may move
     * on before the check.
     */
    private static void assertResumedAt(long progress, MainActivity a) {
        long position = a.exoPlayer.getCurrentPosition();
        assertTrue(position + " from " + progress, position >= progress && position < progress + 100);
    }

    /**
     * A tap at 160,200 opens the menu. The test then clicks the item'th entry in the menu's first
     * row and picks the first package from the list.
     */
    private static void openMenu(MainActivity a, int item) {
        touch(a, MotionEvent.ACTION_DOWN, 160, 200);
        touch(a, MotionEvent.ACTION_UP, 160, 200);
        ((ViewGroup) ((MenuViewNew) a.mMenuView.getChildAt(0)).menuView.getChildAt(0)).getChildAt(item).performClick();
        child(a.mMenuView, PackageListView.class).performItemClick(null, 0, 0);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * Joins the label of each row's second child with trailing spaces, giving for example "en es
     * ".
     */
    private static String tracks(ViewGroup section) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < section.getChildCount(); i++) {
            s.append(text(((ViewGroup) section.getChildAt(i)).getChildAt(1))).append(' ');
        }
        return s.toString();
    }

    /**
     * Formats the track selector's preferred audio and text language lists, for example "[es] []"
     * after an audio pick.
     */
    private static String languages(MainActivity a) {
        DefaultTrackSelector.Parameters p = ((DefaultTrackSelector) a.exoPlayer.getTrackSelector()).getParameters();
        return p.preferredAudioLanguages + " " + p.preferredTextLanguages;
    }

    /** Job 7: the default channel is requested with an accepted token; once ready the loading view is hidden; an ended stream replays. */
    @Test
    public void playsDefaultChannelAndReplaysWhenItEnds() {
        MainActivity a = start().get();
        StreamRequest r = waitRequest(1);
        View loading = a.findViewById(R.id.loading_view);
        // The first request is live channel 1101 with code 20250011, the code stored in download.
        assertEquals("ip/1101/20250011", r.type + "/" + r.id + "/" + r.code);
        waitUntil(() -> {
            idle(100);
            return loading.getVisibility() == View.GONE;
        });
        // A second request for 1101, made after the stream became ready, shows the ended stream
        // was replayed.
        waitUntil(() -> {
            idle(100);
            return requests().size() >= 2;
        });
        assertEquals("1101", requests().get(1).id);
    }

    /** Rule: with no stream info stored and no URL played yet, the main screen opens and requests nothing. */
    @Test
    public void noStreamInfoPlaysNothing() {
        Preferences.putString2("premim_live_info", "");
        // currentUrl is static, so it is cleared here in case an earlier test left a URL behind.
        MainActivity.currentUrl = null;
        start();
        idle(500);
        assertTrue(requests().isEmpty());
    }

    /** Job 7, no-signal state: a stream the stand-in refuses (a code it does not know) ends in "No signal". */
    @Test
    public void refusedStreamShowsNoSignal() {
        Preferences.putString2("active_code", "20259999");
        ViewGroup loading = start().get().findViewById(R.id.loading_view);
        waitUntil(() -> {
            idle(500);
            return "No signal".equals(text(loading.getChildAt(1)));
        });
        // The refused stream shows "No signal" and leaves no entry among the recorded stream
        // requests.
        assertTrue(requests().isEmpty());
    }

    /** Job 15 and the network-error state: without a network the channel waits; the connectivity broadcast replays it. */
    @Test
    public void networkChangeReplaysChannel() {
        NetworkInfo network = connectivity().getActiveNetworkInfo();
        // Keeps the active network so it can be restored later. With no network, the screen shows
        // "Network error" and requests nothing.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        MainActivity a = start().get();
        ViewGroup loading = a.findViewById(R.id.loading_view);
        assertEquals("Network error", text(loading.getChildAt(1)));
        idle(500);
        assertTrue(requests().isEmpty());
        shadowOf(connectivity()).setActiveNetworkInfo(network);
        // After the network is restored, the connectivity broadcast leads to the request for 1101.
        a.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        assertEquals("1101", waitRequest(1).id);
    }

    /** Job 8: a VOD episode resumes at its stored progress; the position is saved on pause and on switching to a live channel. */
    @Test
    public void vodResumesAndSavesProgress() {
        VodChannel episode = com.galtevel.player.session.DbManager.loadVodChannel("9001");
        episode.setProgress(100);
        com.galtevel.player.session.DbManager.updateVodChannel(episode);
        // Stores the episode's name as last_channel, which the activity starts on, so the first
        // request is ser/9001.
        Preferences.putString2("last_channel", episode.name);
        ActivityController<MainActivity> c = start();
        MainActivity a = c.get();
        StreamRequest r = waitRequest(1);
        assertEquals("ser/9001", r.type + "/" + r.id);
        assertResumedAt(100, a);
        waitUntil(() -> {
            idle(50);
            return a.exoPlayer.getCurrentPosition() >= 300;
        });
        // Pausing stores the current position, at least 300 here, as the episode's progress.
        // Resuming requests the stream again and seeks to that value.
        c.pause();
        int paused = storedProgress("9001");
        assertTrue(paused >= 300);
        c.resume();
        waitRequest(2);
        assertResumedAt(paused, a);
        waitUntil(() -> {
            idle(50);
            return a.exoPlayer.getCurrentPosition() >= paused + 100;
        });
        // Choosing the second live channel from menu item 0 saves the episode's progress before
        // the live request ip/1102 goes out.
        openMenu(a, 0);
        child(a.mMenuView, IptvListView.class).performItemClick(null, 1, 0);
        assertTrue(storedProgress("9001") >= paused + 100);
        r = waitRequest(3);
        assertEquals("ip/1102", r.type + "/" + r.id);
    }

    /** Job 9: OK pressed eleven times in quick succession shows the live info instead of the menu; left during a VOD shows the controller. */
    @Test
    public void quickOkPressesShowInfoAndLeftShowsController() {
        MainActivity a = start().get();
        waitRequest(1);
        View info = a.findViewById(R.id.info_view);
        // Presses back first so no overlay is up. Eleven OK presses 100 ms apart then show the
        // info panel while the menu stays closed.
        key(a, KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, info.getVisibility());
        for (int i = 0; i < 11; i++) {
            key(a, KeyEvent.KEYCODE_DPAD_CENTER);
            idle(100);
        }
        idle(500);
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals(View.GONE, a.mMenuView.getVisibility());

        // The second activity starts on episode 9001, where left shows the controller view cv.
        Preferences.putString2("last_channel", com.galtevel.player.session.DbManager.loadVodChannel("9001").name);
        MainActivity b = start().get();
        waitRequest(1);
        key(b, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(View.VISIBLE, b.findViewById(R.id.cv).getVisibility());
    }

    /** Job 8: a movie played from the menu resumes at its progress, and at the next start it is played again as a movie. */
    @Test
    public void movieFromMenuResumesAtNextStart() {
        VodChannel movie = com.galtevel.player.session.DbManager.loadVodChannel("5001");
        movie.setProgress(100);
        com.galtevel.player.session.DbManager.updateVodChannel(movie);
        ActivityController<MainActivity> c = start();
        MainActivity a = c.get();
        waitRequest(1);
        // Menu item 2 leads to the movie list. The first movie opens a dialog, and its last child
        // starts playback.
        openMenu(a, 2);
        child(a.mMenuView, ChannelListView.class).performItemClick(null, 0, 0);
        ViewGroup info = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        info.getChildAt(info.getChildCount() - 1).performClick();
        StreamRequest r = waitRequest(2);
        assertEquals("mov/5001", r.type + "/" + r.id);
        assertResumedAt(100, a);
        waitUntil(() -> {
            idle(50);
            return a.exoPlayer.getCurrentPosition() >= 300;
        });
        // Destroying the activity saves the movie's progress. The next start plays mov/5001 again
        // from that progress.
        c.pause().stop().destroy();
        int saved = storedProgress("5001");
        assertTrue(saved >= 300);
        MainActivity b = start().get();
        r = waitRequest(1);
        assertEquals("mov/5001", r.type + "/" + r.id);
        assertResumedAt(saved, b);
    }

    /** Job 9: up/down switch with wrap-around; a digit jumps to that channel of the category after 2 s. */
    @Test
    public void keysSwitchChannels() {
        MainActivity a = start().get();
        assertEquals("1101", waitRequest(1).id);
        // Up from 1101 wraps round to 1103, and down wraps back to 1101.
        key(a, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("1103", waitRequest(2).id);
        key(a, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("1101", waitRequest(3).id);
        // The digit appears in tv_num at once. After 1.5 s last_channel is unchanged; by 2.1 s it
        // is News Two, the second channel.
        key(a, KeyEvent.KEYCODE_2);
        assertEquals("2", text(a.findViewById(R.id.tv_num)));
        idle(1500);
        assertEquals("News One", Preferences.getString2("last_channel"));
        idle(600);
        assertEquals("News Two", Preferences.getString2("last_channel"));
        waitUntil(() -> "1102".equals(requests().get(requests().size() - 1).id));
    }

    /** Job 9: back closes the menu, the info panel and the track menu in turn, then asks to exit; OK opens the menu. */
    @Test
    public void backClosesOverlaysInOrderThenExitDialog() {
        // With no network, nothing is requested while the overlays are opened and closed.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        MainActivity a = start().get();
        View info = a.findViewById(R.id.info_view);
        View tracks = a.findViewById(R.id.lang_setting);
        // Opens three overlays: MENU shows the track menu, holding the touch for 2 s shows the
        // info panel, and releasing it shows the menu. Back then closes them in reverse order.
        key(a, KeyEvent.KEYCODE_MENU);
        touch(a, MotionEvent.ACTION_DOWN, 160, 200);
        idle(2000);
        touch(a, MotionEvent.ACTION_UP, 160, 200);
        assertEquals(View.VISIBLE, a.mMenuView.getVisibility());
        key(a, KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, a.mMenuView.getVisibility());
        assertEquals(View.VISIBLE, info.getVisibility());
        key(a, KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, info.getVisibility());
        assertEquals(View.VISIBLE, tracks.getVisibility());
        key(a, KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, tracks.getVisibility());
        assertTrue(ShadowDialog.getLatestDialog() == null);
        // KeyRepeatGuard keeps the last OK press statically: the first press may count as a repeat of an earlier one
        key(a, KeyEvent.KEYCODE_DPAD_CENTER);
        // Two OK presses 501 ms apart, checked after another 550 ms, get past the repeat guard and
        // open the menu.
        idle(501);
        key(a, KeyEvent.KEYCODE_DPAD_CENTER);
        idle(550);
        assertEquals(View.VISIBLE, a.mMenuView.getVisibility());
        // The first back closes the menu without a dialog. The second shows the exit dialog, and
        // its yes button finishes the activity.
        key(a, KeyEvent.KEYCODE_BACK);
        assertTrue(ShadowDialog.getLatestDialog() == null);
        key(a, KeyEvent.KEYCODE_BACK);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(a.isFinishing());
    }

    /** Job 10: decode type 1 replays the VOD through IjkPlayerView with the token URL; screen size and font size messages take effect. */
    @Test
    public void decodeScreenAndFontMessages() {
        List<DataSource> sources = new ArrayList<>();
        // Records every data source handed to Robolectric's media player and reports each with a
        // 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sources.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        Preferences.putString2("last_channel", "Harbor Lights 1x01");
        ActivityController<MainActivity> c = start();
        MainActivity a = c.get();
        waitRequest(1);
        ViewGroup video = a.findViewById(R.id.video_view);
        PlayerView exo = (PlayerView) video.getChildAt(0);
        // ScreenMessage 0 sets the Exo view to RESIZE_MODE_FIT.
        EventBus.getDefault().post(new ScreenMessage(0));
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, exo.getResizeMode());
        // Stores decode_type before posting DecodeMessage, so the replay uses IjkPlayerView, which
        // ends up as the video view's only child.
        Preferences.putInt2("decode_type", 1);
        EventBus.getDefault().post(new DecodeMessage(1));
        IjkPlayerView ijk = child(video, IjkPlayerView.class);
        waitUntil(ijk::isPlaying);
        assertEquals(1, video.getChildCount());
        assertTrue(MainActivity.currentUrl.startsWith(backend.url() + "stream/ser/"));
        // The last data source handed to the media player equals the token URL held in currentUrl.
        assertEquals(DataSource.toDataSource(MainActivity.currentUrl), sources.get(sources.size() - 1));
        // Storing font size 2 and posting FontSizeMessage recreates the activity; the new instance
        // has font scale 1.15.
        Preferences.putInt2("font_size", 2);
        EventBus.getDefault().post(new FontSizeMessage());
        idle(10);
        MainActivity b = c.get();
        assertTrue(a != b);
        assertEquals(1.15f, b.getResources().getConfiguration().fontScale, 0.001f);
    }

    /** Job 10: the track menu lists the stream's audio and subtitle languages; a pick rebuilds the Exo player preferring it, keeping the other. */
    @Test
    public void trackMenusRebuildPlayerWithLanguage() {
        Preferences.putString2("last_channel", "Harbor Lights 1x01");
        MainActivity a = start().get();
        waitRequest(1);
        View loading = a.findViewById(R.id.loading_view);
        waitUntil(() -> {
            idle(100);
            return loading.getVisibility() == View.GONE;
        });
        key(a, KeyEvent.KEYCODE_MENU);
        ViewGroup menu = a.findViewById(R.id.lang_setting);
        ViewGroup audio = (ViewGroup) menu.getChildAt(1);
        ViewGroup subtitles = (ViewGroup) menu.getChildAt(3);
        // The audio section lists en and es, and the subtitles section lists fr and de. No
        // language is preferred before a pick.
        assertEquals("en es / fr de ", tracks(audio) + "/ " + tracks(subtitles));
        assertEquals("[] []", languages(a));
        // Each pick rebuilds the player and requests the stream again. The later subtitle pick
        // keeps the earlier es audio preference.
        audio.getChildAt(1).performClick();
        idle(500);
        waitRequest(2);
        assertEquals("[es] []", languages(a));
        subtitles.getChildAt(1).performClick();
        idle(500);
        waitRequest(3);
        assertEquals("[es] [de]", languages(a));
    }

    /** Job 11: a vertical swipe on the right half sets the volume, on the left half the brightness; a tap opens the menu. */
    @Test
    public void swipesAndTap() {
        MainActivity a = start().get();
        AudioManager audio = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
        // Starts the volume at 5. A 72-pixel upward swipe at x 240 raises it to 10.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        touch(a, MotionEvent.ACTION_DOWN, 240, 300);
        touch(a, MotionEvent.ACTION_MOVE, 240, 228);
        touch(a, MotionEvent.ACTION_UP, 240, 228);
        assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Starts the system brightness at 100. A 235-pixel upward swipe at x 80 sets the window
        // brightness to 227/255 without opening the menu.
        Settings.System.putInt(a.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        touch(a, MotionEvent.ACTION_DOWN, 80, 400);
        touch(a, MotionEvent.ACTION_MOVE, 80, 165);
        touch(a, MotionEvent.ACTION_UP, 80, 165);
        assertEquals(227 / 255f, a.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(View.GONE, a.mMenuView.getVisibility());
        touch(a, MotionEvent.ACTION_DOWN, 160, 200);
        touch(a, MotionEvent.ACTION_UP, 160, 200);
        assertEquals(View.VISIBLE, a.mMenuView.getVisibility());
    }

    /** Job 12: a long press shows the info panel with the channel's number, name and its EPG now and next. */
    @Test
    public void infoPanelShowsEpg() {
        MainActivity a = start().get();
        touch(a, MotionEvent.ACTION_DOWN, 160, 200);
        idle(2000);
        ViewGroup info = a.findViewById(R.id.info_view);
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals("1  News One", text(info.getChildAt(0)));
        String[] titles = {"Night News", "Morning News", "Evening News"};
        // Expects titles that change every 28800 s of the UTC day, so the slot is 0, 1 or 2. For
        // example, 10:00 UTC is 36000 s, which gives slot 1: Morning News now and Evening News
        // next.
        int slot = (int) (System.currentTimeMillis() / 1000 % 86400 / 28800);
        // Accepts any HH:MM-HH:MM range followed by two spaces, so the shown times themselves are
        // not checked.
        String time = "\\d\\d:\\d\\d-\\d\\d:\\d\\d  ";
        String epg = text(info.getChildAt(1));
        assertTrue(epg, epg.matches(time + titles[slot] + "\n" + time + titles[(slot + 1) % 3]));
    }
}
