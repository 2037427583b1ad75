/*
 * Exercises the util and session DbManager classes directly. It covers flag-keeping saves across
 * two downloads, the replace methods that carry favourite and lock flags onto new rows, the search
 * and most-opened queries, and schema upgrades from one version back. Rows are built from short
 * lenient JSON strings by list. oldDatabase writes one row per table, then lowers the stored
 * version so each open helper runs its upgrade path.
 */
package com.galtevel.player;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.galtevel.player.DB.DaoMaster;
import com.galtevel.player.DB.DaoSession;
import com.galtevel.player.DB.PremimLiveBean.C_iptv;
import com.galtevel.player.DB.PremimMovBean.C_movie;
import com.galtevel.player.DB.PremimSerBean.B_ser;
import com.galtevel.player.app.AppContext;
import com.galtevel.player.model.Channel;
import com.galtevel.player.model.Package;
import com.galtevel.player.model.PackageFilm;
import com.galtevel.player.model.VodChannel;
import com.galtevel.player.session.Preferences;
import com.galtevel.player.testing.AppTest;
import com.galtevel.player.util.DbManager;
import com.google.gson.Gson;

import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DataLayerTest extends AppTest {
    /** Job 6: a second download keeps stored channel/series flags (9999 locked unless stored), VOD flags, progress and rows; a movie is one set item whatever its progress and flags. */
    @Test
    public void downloadAgainKeepsStoredFlagsAndProgress() {
        storeCode("20250011");
        downloadChannels();
        C_iptv news = DbManager.findChannelByName("News One");
        C_iptv owl = DbManager.findChannelByName("Night Owl");
        assertTrue(owl.getIsLock());
        assertFalse(news.getIsLock());
        // Flips each flag against its downloaded state: News One becomes locked, Night Owl
        // unlocked and favourite. The second download can then keep them only by reading the
        // stored rows.
        news.setIsLock(true);
        DbManager.updateChannel(news);
        owl.setIsFavorite(true);
        owl.setIsLock(false);
        DbManager.updateChannel(owl);
        B_ser harbor = DbManager.loadSeries(301);
        harbor.setIsFavorite(true);
        DbManager.updateSeries(harbor);
        VodChannel film = com.galtevel.player.session.DbManager.loadVodChannel("5001");
        film.setIsFavorite(true);
        film.setIsLock(true);
        com.galtevel.player.session.DbManager.updateVodChannel(film);
        VodChannel episode = com.galtevel.player.session.DbManager.loadVodChannel("9001");
        episode.setProgress(50);
        com.galtevel.player.session.DbManager.updateVodChannel(episode);
        // Inserts a VOD row with ch 7777, which is absent from the download. Its survival after
        // the second run shows stored VOD rows are not deleted.
        VodChannel gone = new VodChannel();
        gone.setCh("7777");
        com.galtevel.player.session.DbManager.getDaoSession().getVodChannelDao().insert(gone);
        // Clears the three hash keys so the second downloadChannels fetches and saves the live,
        // series and movie lists again instead of skipping them as unchanged.
        for (String key : new String[]{"premim_live_info", "premim_vod_ser_info", "premim_vod_mov_info"}) {
            Preferences.putString2(key, "");
        }

        downloadChannels();
        assertTrue(DbManager.findChannelByName("News One").getIsLock());
        assertFalse(DbManager.findChannelByName("Night Owl").getIsLock());
        assertTrue(DbManager.findChannelByName("Night Owl").getIsFavorite());
        // News Two was never touched, so it keeps its downloaded unlocked state.
        assertFalse(DbManager.findChannelByName("News Two").getIsLock());
        assertTrue(DbManager.loadSeries(301).getIsFavorite());
        assertFalse(DbManager.loadSeries(302).getIsFavorite());
        film = com.galtevel.player.session.DbManager.loadVodChannel("5001");
        assertTrue(film.isFavorite && film.isLock);
        assertEquals(Integer.valueOf(50), com.galtevel.player.session.DbManager.loadVodChannel("9001").progress);
        // Episode 9002 never had progress set, so it stays null. Progress is carried per row, not
        // copied between episodes.
        assertNull(com.galtevel.player.session.DbManager.loadVodChannel("9002").progress);
        assertNotNull(com.galtevel.player.session.DbManager.loadVodChannel("7777"));
        // Two movies share id 5 but differ in progress and isFavorite, yet the set holds one item.
        // C_movie equality therefore depends on neither field.
        assertEquals(1, new HashSet<>(list("[{id:5,progress:1},{id:5,isFavorite:true}]", C_movie[].class)).size());
    }

    /** replaceChannels by name, replacePackages after its one-time "1.3.0" wipe, replacePackageFilms from all stored rows. */
    @Test
    public void replaceMethodsCarryFlagsOver() {
        // The second call replaces channel a with a2, which shares the name Alpha. Both flags and
        // openTimes 3 reach a2, while b, missing from the new list, is removed.
        com.galtevel.player.session.DbManager.replaceChannels(list("[{id:'a',name:'Alpha',isFavorite:true,isLock:true,openTimes:3},{id:'b',name:'Beta'}]", Channel[].class), 0);
        com.galtevel.player.session.DbManager.replaceChannels(list("[{id:'a2',name:'Alpha'},{id:'c',name:'Gamma'}]", Channel[].class), 0);
        Channel alpha = com.galtevel.player.session.DbManager.loadChannel("a2");
        assertTrue(alpha.isFavorite && alpha.isLock);
        assertEquals(3, alpha.openTimes);
        assertNull(com.galtevel.player.session.DbManager.loadChannel("b"));
        assertFalse(com.galtevel.player.session.DbManager.loadChannel("c").isFavorite);

        // Inserts a favourite package directly. The first replacePackages drops that flag, and the
        // 1.3.0 preference reads 1 afterwards.
        com.galtevel.player.session.DbManager.getDaoSession().getPackageDao().insert(list("[{id:1,isFavorite:true}]", Package[].class).get(0));
        com.galtevel.player.session.DbManager.replacePackages(list("[{id:1},{id:2}]", Package[].class), 0);
        assertTrue(com.galtevel.player.session.DbManager.listFavoritePackages().isEmpty());
        assertEquals(1, Preferences.getInt2("1.3.0", 0));
        // The lock sent here for package 1 survives the next call, which sends no flags.
        // listFavoritePackages then returns exactly that package.
        com.galtevel.player.session.DbManager.replacePackages(list("[{id:1,isLock:true},{id:2}]", Package[].class), 0);
        com.galtevel.player.session.DbManager.replacePackages(list("[{id:1},{id:2}]", Package[].class), 0);
        List<Package> kept = com.galtevel.player.session.DbManager.listFavoritePackages();
        assertEquals(1, kept.size());
        assertTrue(kept.get(0).id == 1 && kept.get(0).isLock);

        // Flags come from the stored rows. Id 1 keeps the favourite from the first call. Id 3
        // stays not favourite even though the incoming row says true. Id 4, which has no stored
        // row, keeps its incoming lock.
        com.galtevel.player.session.DbManager.replacePackageFilms(list("[{id:1,isFavorite:true},{id:3}]", PackageFilm[].class), 0);
        com.galtevel.player.session.DbManager.replacePackageFilms(list("[{id:1},{id:3,isFavorite:true},{id:4,isLock:true}]", PackageFilm[].class), 0);
        Map<Long, PackageFilm> films = new HashMap<>();
        for (PackageFilm f : com.galtevel.player.session.DbManager.listAllPackageFilms()) {
            films.put(f.id, f);
        }
        assertTrue(films.get(1L).isFavorite);
        assertFalse(films.get(3L).isFavorite);
        assertTrue(films.get(4L).isLock);
    }

    /** Searches: channels by prefix, series (type 2, per parent) and VOD (per pack) by substring, 10 at most; most opened: opened only, descending, 15 at most. */
    @Test
    public void searchesAndMostOpened() {
        // Builds twenty channels with openTimes 0 to 19, twenty type-2 series under parent 5 and
        // twenty films in pack 1. Every query therefore has more matches than its limit.
        StringBuilder channels = new StringBuilder();
        // Id 99 is type 1 under parent 5 and id 98 is type 2 under parent 6, so these two rows
        // test the type and parent filters.
        StringBuilder series = new StringBuilder("{id:99,name:'Other show',parent:5,type:'1'},{id:98,name:'Show elsewhere',parent:6,type:'2'}");
        StringBuilder films = new StringBuilder("{ch:'x',name:'Film x',packId:2}");
        for (int i = 1; i <= 20; i++) {
            channels.append(i > 1 ? "," : "").append("{id:").append(i).append(",name:'Chan ").append(i).append("',parent:1,openTimes:").append(i - 1).append('}');
            series.append(",{id:").append(i).append(",name:'Show ").append(i).append("',parent:5,type:'2'}");
            films.append(",{ch:'").append(i).append("',name:'Film ").append(i).append("',packId:1}");
        }
        DbManager.saveChannelsKeepFlags(list("[" + channels + "]", C_iptv[].class));
        DbManager.saveSeriesKeepFlags(list("[" + series + "]", B_ser[].class));
        com.galtevel.player.session.DbManager.replaceVodChannels(list("[" + films + "]", VodChannel[].class), 0);

        // "Chan" matches all twenty names but returns only ten. "han" returns none, so channels
        // match by prefix, while "how" and "ilm" match series and films mid-word.
        assertEquals(10, DbManager.searchChannels("Chan").size());
        assertTrue(DbManager.searchChannels("han").isEmpty());
        assertEquals(10, DbManager.searchSeries(5, "how").size());
        assertTrue(DbManager.searchSeries(5, "Other").isEmpty());
        assertEquals(1, DbManager.searchSeries(6, "how").size());
        assertEquals(10, com.galtevel.player.session.DbManager.searchVodChannels(1, "ilm").size());
        assertEquals(1, com.galtevel.player.session.DbManager.searchVodChannels(2, "ilm").size());

        // Nineteen channels have openTimes above zero. The first fifteen in descending order run
        // from 19 down to 5.
        List<C_iptv> most = DbManager.getMostOpenedChannels();
        assertEquals(15, most.size());
        assertEquals(19, most.get(0).openTimes);
        assertEquals(5, most.get(14).openTimes);
        // After this save the result holds only C (4) and B (2). Rows from the earlier save no
        // longer rank, and A, with no openTimes, is left out.
        DbManager.saveChannelsKeepFlags(list("[{id:1,name:'A',parent:1},{id:2,name:'B',parent:1,openTimes:2},{id:3,name:'C',parent:1,openTimes:4}]", C_iptv[].class));
        most = DbManager.getMostOpenedChannels();
        assertEquals(Arrays.asList("C", "B"), Arrays.asList(most.get(0).name, most.get(1).name));
        assertEquals(2, most.size());
    }

    /** Job 22: an older schema version keeps Package and Channel rows through UpgradeHelper, every table's rows through DbOpenHelper. */
    @Test
    public void schemaUpgradeKeepsRowsPerHelper() {
        Context context = AppContext.context;
        // Fills every table of a new file and marks it one version older, so opening it through a
        // helper runs that helper's upgrade.
        oldDatabase(context, "session-old.db");
        com.galtevel.player.session.DbManager.UpgradeHelper upgrade = new com.galtevel.player.session.DbManager.UpgradeHelper(context, "session-old.db");
        DaoSession s = new DaoMaster(upgrade.getWritableDb()).newSession();
        // UpgradeHelper keeps the Package row and the favourite Channel row, but the VOD, package
        // film, C_iptv and B_ser tables come back empty.
        assertEquals(1, s.getPackageDao().count());
        assertTrue(s.getChannelDao().load("a").isFavorite);
        assertEquals(0, s.getVodChannelDao().count() + s.getPackageFilmDao().count() + s.getC_iptvDao().count() + s.getB_serDao().count());
        upgrade.close();

        oldDatabase(context, "util-old.db");
        DbManager.DbOpenHelper open = new DbManager.DbOpenHelper(context, "util-old.db");
        s = new DaoMaster(open.getWritableDatabase()).newSession();
        // DbOpenHelper keeps all six rows, one per table, including the C_iptv favourite flag.
        assertEquals(6, s.getPackageDao().count() + s.getChannelDao().count() + s.getVodChannelDao().count()
                + s.getPackageFilmDao().count() + s.getC_iptvDao().count() + s.getB_serDao().count());
        assertTrue(s.getC_iptvDao().load(7L).isFavorite);
        open.close();
    }

    private static void oldDatabase(Context context, String name) {
        SQLiteDatabase db = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
        // Creates the current schema's tables, then inserts one row into each through a session on
        // the same database.
        DaoMaster.createAllTables(new StandardDatabase(db), false);
        DaoSession s = new DaoMaster(db).newSession();
        s.getPackageDao().insert(list("[{id:1,name:'P'}]", Package[].class).get(0));
        s.getChannelDao().insert(list("[{id:'a',name:'A',isFavorite:true}]", Channel[].class).get(0));
        s.getVodChannelDao().insert(list("[{ch:'v',name:'V'}]", VodChannel[].class).get(0));
        s.getPackageFilmDao().insert(list("[{id:2}]", PackageFilm[].class).get(0));
        s.getC_iptvDao().insert(list("[{id:7,name:'C',parent:1,isFavorite:true}]", C_iptv[].class).get(0));
        s.getB_serDao().insert(list("[{id:8,name:'B',type:'2'}]", B_ser[].class).get(0));
        // Sets the version after the rows are written, so the next open sees the rows under a
        // version one below SCHEMA_VERSION.
        db.setVersion(DaoMaster.SCHEMA_VERSION - 1);
        db.close();
    }

    /**
     * Gson parses the unquoted keys and single-quoted strings into an array. Wrapping it in an
     * ArrayList gives callers a list they can change.
     */
    private static <T> List<T> list(String json, Class<T[]> type) {
        return new ArrayList<>(Arrays.asList(new Gson().fromJson(json, type)));
    }
}
