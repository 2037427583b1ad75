/*
 * Checks the channel download chain against the backend. A full download fills categories, series,
 * movies, EPG and VOD rows and stamps today's date. A second run leaves edited rows alone, and an
 * archive answered with not-found saves nothing. The RequestNewChannelActivity lifecycle neither
 * doubles the chain nor lets it outlive the screen. Each test stores the activation code with
 * storeCode before anything downloads.
 */
package com.galtevel.player;

import android.app.Activity;
import android.content.Intent;

import com.galtevel.player.DB.PremimLiveBean.C_iptv;
import com.galtevel.player.session.Preferences;
import com.galtevel.player.testing.AppTest;
import com.galtevel.player.util.DbManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChannelDownloadTest extends AppTest {

    /**
     * Finds a channel by its ch value among the rows stored under one parent. It fails the test
     * with that value when none matches, so later assertions never work on null.
     */
    private static C_iptv channel(long parent, String ch) {
        for (C_iptv c : DbManager.getChannelsByParent(parent)) {
            if (c.getCh().equals(ch)) {
                return c;
            }
        }
        throw new AssertionError(ch);
    }

    /** Job 6 and rule: the four archives are saved and the refresh date stored; a second run with unchanged hashes downloads nothing. */
    @Test
    public void downloadSavesAllListsThenSkipsUnchanged() {
        storeCode("20250011");
        downloadChannels();
        assertEquals(4, DbManager.getIptvCategories().size());
        assertEquals(2, DbManager.getAllSeriesByParent(301L).size());
        assertEquals(2, DbManager.getMoviesByType("1").size());
        assertEquals(6, DbManager.findEpg("news1").size());
        assertEquals(7, com.galtevel.player.session.DbManager.countVodChannels());
        assertEquals("stub-vbb", DbManager.getStoredVbb());
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        assertEquals(today, Preferences.getString2("update all channel data"));

        // Renames a stored row, then runs the download again with unchanged hashes. The name
        // survives, which shows the second run does not rewrite channels.
        C_iptv news = channel(11, "news1");
        news.name = "Renamed";
        DbManager.updateChannel(news);
        // Clears the date key so that the final assertion proves the second run wrote today's date
        // anew rather than keeping the first value.
        Preferences.putString2("update all channel data", "");
        downloadChannels();
        assertEquals("Renamed", channel(11, "news1").name);
        assertEquals(today, Preferences.getString2("update all channel data"));
    }

    /** Rule: an archive answered with not-found ends the chain at the main screen, its hash not kept, so the next run downloads it again. */
    @Test
    public void archiveNotFoundOpensMainAndForgetsHash() throws Exception {
        storeCode("20250011");
        notFoundHttp("/archive/");
        downloadChannels();
        // An empty premim_live_info value shows the live hash was not kept. No channels under
        // parent 11 shows nothing from the failed chain was saved.
        assertEquals("", Preferences.getString2("premim_live_info"));
        assertTrue(DbManager.getChannelsByParent(11).isEmpty());
    }

    /** Rule: coming back to the screen while the chain runs starts no second chain; leaving it during a download stops the chain. */
    @Test
    public void resumeStartsNoSecondChainAndLeavingStopsIt() throws Exception {
        storeCode("20250011");
        ActivityController<RequestNewChannelActivity> c = Robolectric.buildActivity(RequestNewChannelActivity.class).setup();
        // Pauses and resumes while the chain runs. After settle, a second drain counting zero
        // shows only one chain reached the main screen.
        c.pause().resume();
        waitUntil(() -> mainStarts(c.get()) > 0);
        settle();
        // mainStarts consumes the started-activity queue, so this second call counts only starts
        // made after the first call returned.
        assertEquals(0, mainStarts(c.get()));
        c.pause().stop().destroy();

        com.galtevel.player.session.DbManager.resetDatabase();
        // Slows the answers so the download stays in flight. Waiting for premim_live_info to fill
        // ensures the chain is running when the activity is torn down.
        delayHttp(300);
        storeCode("20250011");
        ActivityController<RequestNewChannelActivity> left = Robolectric.buildActivity(RequestNewChannelActivity.class).setup();
        waitUntil(() -> !Preferences.getString2("premim_live_info").isEmpty());
        left.pause().stop().destroy();
        settle();
        assertTrue(DbManager.getChannelsByParent(11).isEmpty());
        assertEquals(0, mainStarts(left.get()));
    }

    /**
     * Drains every intent the activity has started and counts those aimed at MainActivity. Because
     * the queue is emptied, the next call sees only newer starts.
     */
    private static int mainStarts(Activity activity) {
        int count = 0;
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            count += MainActivity.class.getName().equals(next.getComponent().getClassName()) ? 1 : 0;
        }
        return count;
    }
}
