/*
 * A horizontal row built in code. updateBox recomputes the box image whenever the current track or
 * the tag changes, so the two may be set in either order.
 */
package com.galtevel.player.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevel.playerqur.R;

/**
 * One track of the track menu: a check box, checked when its tag is the current track, and the
 * track's language. A click hands this view (its tag is the track) and the box to the listener.
 */
public class AudioSelectView extends LinearLayout {
    private final ImageButton selectBox;
    private final TextView titleView;
    /**
     * Stays -1 until set, so while there is no tag the box starts unchecked.
     */
    private int curAudio = -1;

    public interface OnTrackClickListener {
        void onItemClick(View view, ImageButton select_box);
    }

    public AudioSelectView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setFocusable(true);
        setClickable(true);
        selectBox = new ImageButton(context);
        selectBox.setBackground(null);
        // The box takes neither focus nor clicks, leaving both to the row, whose click listener
        // reports them.
        selectBox.setFocusable(false);
        selectBox.setClickable(false);
        addView(selectBox);
        titleView = new TextView(context);
        addView(titleView);
        updateBox();
    }

    public void setCurAudio(int curAudio) {
        this.curAudio = curAudio;
        updateBox();
    }

    public void setAudioTag(int tag) {
        // The int is boxed to an Integer, the type that updateBox compares against.
        setTag(tag);
        updateBox();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public ImageButton getSelect_box() {
        return selectBox;
    }

    public void setOnItemClickListener(final OnTrackClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(AudioSelectView.this, selectBox);
            }
        });
    }

    private void updateBox() {
        // With curAudio 2, a tag of Integer 2 shows cb_bg_f; a null tag or a tag of another type
        // never matches.
        selectBox.setImageResource(Integer.valueOf(curAudio).equals(getTag()) ? R.drawable.cb_bg_f : R.drawable.cb_bg_n);
    }
}
