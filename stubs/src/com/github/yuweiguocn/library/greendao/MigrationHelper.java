package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the greenDAO MigrationHelper library, which is not served on Maven Central: only
 * what the app calls. The rows of the given DAOs' tables are copied aside, the listener drops and
 * recreates all tables, and the columns that still exist are copied back.
 */
public final class MigrationHelper {

    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener,
                               Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> tables = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            if (tableExists(db, table)) {
                db.execSQL("DROP TABLE IF EXISTS \"" + table + "_TEMP\"");
                db.execSQL("CREATE TEMPORARY TABLE \"" + table + "_TEMP\" AS SELECT * FROM \"" + table + "\"");
                tables.add(table);
            }
        }
        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);
        for (String table : tables) {
            List<String[]> oldColumns = columns(db, table + "_TEMP");
            List<String> names = new ArrayList<>();
            for (String[] column : oldColumns) {
                names.add(column[0]);
            }
            StringBuilder into = new StringBuilder();
            StringBuilder select = new StringBuilder();
            for (String[] column : columns(db, table)) {
                String value;
                if (names.contains(column[0])) {
                    value = "\"" + column[0] + "\"";
                } else if ("1".equals(column[2])) {
                    // A new NOT NULL column gets a plain default so the old rows still fit.
                    value = column[1].toUpperCase().contains("INT") ? "0" : "''";
                } else {
                    continue;
                }
                into.append(into.length() == 0 ? "" : ",").append('"').append(column[0]).append('"');
                select.append(select.length() == 0 ? "" : ",").append(value);
            }
            if (into.length() > 0) {
                db.execSQL("INSERT INTO \"" + table + "\" (" + into + ") SELECT " + select
                        + " FROM \"" + table + "_TEMP\"");
            }
            db.execSQL("DROP TABLE \"" + table + "_TEMP\"");
        }
    }

    private static boolean tableExists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Name, declared type and NOT NULL flag ("1" or "0") of each column, from PRAGMA table_info.
     */
    private static List<String[]> columns(Database db, String table) {
        List<String[]> columns = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            while (cursor.moveToNext()) {
                columns.add(new String[]{cursor.getString(1), cursor.getString(2), cursor.getString(3)});
            }
        } finally {
            cursor.close();
        }
        return columns;
    }
}
