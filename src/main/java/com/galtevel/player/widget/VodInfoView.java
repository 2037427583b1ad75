/*
 * Shows one film: a large title, a text block with its date, actors and description, and a Play
 * button that forwards clicks to the listener set with setAction. setData can be called again for
 * another film and replaces both texts.
 */
package com.galtevel.player.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevel.player.model.VodChannel;
import com.galtevel.playerqur.R;

/**
 * A film's name, its date, actors and description, and its play button.
 */
public class VodInfoView extends LinearLayout {
    private final TextView name;
    private final TextView details;
    private OnPlayListener listener;

    public VodInfoView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.menu_bg);
        int padding = getResources().getDimensionPixelSize(R.dimen.menu_padding);
        setPadding(padding, padding, padding, padding);
        name = new TextView(context);
        name.setTextSize(24);
        addView(name);
        details = new TextView(context);
        addView(details);
        Button play = new Button(context);
        play.setText("Play");
        play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click before setAction is ignored.
                if (listener != null) {
                    listener.onPlay();
                }
            }
        });
        addView(play, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(VodChannel vodChannel) {
        name.setText(vodChannel.name);
        // Date, actors and description go on three lines of one TextView, in that order.
        details.setText(vodChannel.date + "\n" + vodChannel.actors + "\n" + vodChannel.desc);
    }

    public void setAction(OnPlayListener listener) {
        this.listener = listener;
    }

    public interface OnPlayListener {
        void onPlay();
    }
}
