/*
 * Each section is a title followed by a vertical container, and the add and clear calls touch one
 * container while leaving the titles. getFocus picks the first audio track, else the first
 * subtitle, else nothing; this class only ever makes itself visible.
 */
package com.galtevel.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The track menu: the audio tracks, then the subtitle tracks, one AudioSelectView each.
 */
public class LangSetView extends LinearLayout {
    private final LinearLayout trackViews;
    private final LinearLayout subtitleViews;

    public LangSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Order matters: the audio section is added first, so it sits above the subtitles.
        trackViews = addSection(context, "Audio");
        subtitleViews = addSection(context, "Subtitles");
    }

    private LinearLayout addSection(Context context, String title) {
        TextView titleView = new TextView(context);
        titleView.setText(title);
        // The size is 20 sp, the unit that setTextSize uses by default.
        titleView.setTextSize(20);
        addView(titleView);
        LinearLayout section = new LinearLayout(context);
        section.setOrientation(VERTICAL);
        addView(section);
        return section;
    }

    public void addTrackView(AudioSelectView view) {
        trackViews.addView(view);
    }

    public void addSubtitleView(AudioSelectView view) {
        subtitleViews.addView(view);
    }

    public void clearTrackViews() {
        trackViews.removeAllViews();
    }

    public void clearSubtitleViews() {
        subtitleViews.removeAllViews();
    }

    public int getTrackViewCount() {
        return trackViews.getChildCount();
    }

    public int getSubtitlesSelectionViewCount() {
        return subtitleViews.getChildCount();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void getFocus() {
        // getChildAt returns null on an empty container, and the null check covers the case where
        // both sections are empty.
        View first = trackViews.getChildCount() > 0 ? trackViews.getChildAt(0) : subtitleViews.getChildAt(0);
        if (first != null) {
            first.requestFocus();
        }
    }
}
