/*
 * Every call reads the whole list from Preferences, and changes write the whole list back, so
 * there is no cached copy to keep in step.
 */
package com.galtevel.player.util;

import com.galtevel.player.pay.PayRenewInfo;
import com.galtevel.player.session.Preferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Renew orders that could not be sent, kept as a Gson list in Preferences until MainActivity
 * resends them.
 */
public class PendingRenewDao {
    private static final String KEY = "pending_renew";

    public static List<PayRenewInfo> getAll() {
        List<PayRenewInfo> list = new Gson().fromJson(Preferences.getString2(KEY), new TypeToken<List<PayRenewInfo>>() {
        }.getType());
        // A null parse result, when nothing usable is stored, becomes an empty mutable list so
        // callers can add to it.
        return list == null ? new ArrayList<PayRenewInfo>() : list;
    }

    public static void add(PayRenewInfo info) {
        List<PayRenewInfo> list = getAll();
        list.add(info);
        Preferences.putString2(KEY, new Gson().toJson(list));
    }

    public static void remove(PayRenewInfo info) {
        Gson gson = new Gson();
        String json = gson.toJson(info);
        List<PayRenewInfo> list = getAll();
        Iterator<PayRenewInfo> it = list.iterator();
        while (it.hasNext()) {
            // Matching is by full JSON, so every stored entry equal to info in all fields is
            // removed, and an entry that differs in any field stays.
            if (gson.toJson(it.next()).equals(json)) {
                it.remove();
            }
        }
        Preferences.putString2(KEY, gson.toJson(list));
    }
}
