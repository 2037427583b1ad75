package com.galtevel.player;

import com.galtevel.player.DB.PremimLiveBean.C_iptv;
import com.galtevel.player.session.Preferences;
import com.galtevel.player.testing.AppTest;
import com.galtevel.player.util.DbManager;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

public class ChannelDownloadTest extends AppTest {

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

        C_iptv news = channel(11, "news1");
        news.name = "Renamed";
        DbManager.updateChannel(news);
        Preferences.putString2("update all channel data", "");
        downloadChannels();
        assertEquals("Renamed", channel(11, "news1").name);
        assertEquals(today, Preferences.getString2("update all channel data"));
    }
}
