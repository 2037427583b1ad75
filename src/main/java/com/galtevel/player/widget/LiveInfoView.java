/*
 * setData fills in the title and EPG text, shows the view and restarts a 5 s timer whose task
 * hides it; hide also cancels that timer. The channel number comes from the DbManager list of the
 * channel's category, and the EPG text from DbManager.findEpg.
 */
package com.galtevel.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevel.player.DB.PremimEpg;
import com.galtevel.player.DB.PremimLiveBean.C_iptv;
import com.galtevel.player.util.DbManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The live channel's number (its place in its category, as the digit keys count) and name, with
 * the programme on now and the next one from the EPG (times in epoch seconds). It hides itself
 * after 5 s; a tap on it goes to the item click listener.
 */
public class LiveInfoView extends LinearLayout {
    private static final long SHOW_MS = 5000L;
    private final TextView titleView;
    private final TextView epgView;
    private OnInfoItemClick onItemClick;
    /**
     * Kept as one instance so that removeCallbacks can cancel the exact task that was posted.
     */
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public interface OnInfoItemClick {
        void onItemClick();
    }

    public LiveInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(24);
        addView(titleView);
        epgView = new TextView(context);
        addView(epgView);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.onItemClick();
                }
            }
        });
    }

    public void setData(C_iptv channel) {
        List<C_iptv> channels = DbManager.getChannelsByParent(channel.getParent());
        // Stays 0 when no channel in the category has this name; for the third channel the title
        // reads "3  " followed by its name.
        int number = 0;
        for (int i = 0; i < channels.size(); i++) {
            // Matching is by name, so when names repeat, the first channel with that name sets the
            // number.
            if (channels.get(i).name.equals(channel.name)) {
                number = i + 1;
                break;
            }
        }
        titleView.setText(number + "  " + channel.name);
        epgView.setText(epgText(DbManager.findEpg(channel.getCh())));
        setVisibility(VISIBLE);
        // Removing first makes each new setData restart the full 5 s, rather than letting an
        // earlier task hide the view sooner.
        removeCallbacks(hideTask);
        postDelayed(hideTask, SHOW_MS);
    }

    public void setOnItemClick(OnInfoItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void hide() {
        removeCallbacks(hideTask);
        setVisibility(GONE);
    }

    private static String epgText(List<PremimEpg> epgs) {
        if (epgs == null) {
            return "";
        }
        long now = System.currentTimeMillis() / 1000L;
        List<PremimEpg> upcoming = new ArrayList<>();
        for (PremimEpg epg : epgs) {
            // Programmes that are already over are dropped: with now at 1000, an entry ending at
            // 900 goes, and one running from 900 to 1100 stays as the current programme.
            if (epg.getEndtime() > now) {
                upcoming.add(epg);
            }
        }
        Collections.sort(upcoming, new Comparator<PremimEpg>() {
            @Override
            public int compare(PremimEpg a, PremimEpg b) {
                return a.getBegintime().compareTo(b.getBegintime());
            }
        });
        // HH:mm uses the device's time zone, since SimpleDateFormat takes the default one.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        StringBuilder text = new StringBuilder();
        // Only the two earliest remaining programmes are shown, one per line; a null or empty list
        // gives empty text.
        for (int i = 0; i < upcoming.size() && i < 2; i++) {
            PremimEpg epg = upcoming.get(i);
            if (i > 0) {
                text.append('\n');
            }
            // Multiplying seconds by 1000 gives the milliseconds that Date expects.
            text.append(format.format(new Date(epg.getBegintime() * 1000L))).append('-')
                    .append(format.format(new Date(epg.getEndtime() * 1000L))).append("  ")
                    .append(epg.getTitle());
        }
        return text.toString();
    }
}
