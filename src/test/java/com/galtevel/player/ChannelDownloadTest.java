package com.galtevel.player;

import com.galtevel.player.DB.PremimLiveBean.C_iptv;
import com.galtevel.player.DB.PremimSerBean.B_ser;
import com.galtevel.player.session.Preferences;
import com.galtevel.player.testing.AppTest;
import com.galtevel.player.util.DbManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChannelDownloadTest extends AppTest {

    private static C_iptv channel(long parent, String ch) {
        for (C_iptv c : DbManager.getChannelsByParent(parent)) {
            if (c.getCh().equals(ch)) {
                return c;
            }
        }
        throw new AssertionError(ch);
    }

    /** Runs the download again; the intents already started (the main screen of the last run) are consumed first. */
    private void downloadAgain() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        downloadChannels();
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

        C_iptv news = channel(11, "news1");
        news.name = "Renamed";
        DbManager.updateChannel(news);
        Preferences.putString2("update all channel data", "");
        downloadAgain();
        assertEquals("Renamed", channel(11, "news1").name);
        assertEquals(today, Preferences.getString2("update all channel data"));
    }

    /** Job 6: a changed list is downloaded again with the favourite/locked flags of its rows kept. */
    @Test
    public void reDownloadKeepsFlags() {
        storeCode("20250011");
        downloadChannels();
        assertTrue(channel(9999, "night1").getIsLock());
        C_iptv news = channel(11, "news1");
        news.name = "Renamed";
        news.setIsFavorite(true);
        DbManager.updateChannel(news);
        B_ser series = DbManager.loadSeries(301);
        series.setName("Renamed");
        series.setIsLock(true);
        DbManager.updateSeries(series);

        Preferences.putString2("premim_live_info", "");
        Preferences.putString2("premim_vod_ser_info", "");
        downloadAgain();
        news = channel(11, "news1");
        assertEquals("News One", news.name);
        assertTrue(news.getIsFavorite());
        assertFalse(channel(11, "news2").getIsFavorite());
        series = DbManager.loadSeries(301);
        assertEquals("Harbor Lights", series.getName());
        assertTrue(series.getIsLock());
    }
}
