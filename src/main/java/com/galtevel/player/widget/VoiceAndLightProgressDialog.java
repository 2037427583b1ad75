/*
 * Shows a dialog with an icon above a fixed-width horizontal bar for a volume or brightness level,
 * updated through setIcon and setProgress.
 */
package com.galtevel.player.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.galtevel.playerqur.R;

/**
 * The volume or brightness level shown while swiping: an icon over a progress bar.
 */
public class VoiceAndLightProgressDialog extends Dialog {
    private final ImageView iconView;
    private final ProgressBar progressBar;

    public VoiceAndLightProgressDialog(Context context) {
        super(context);
        // The title must be dropped before setContentView, since window features cannot be
        // requested once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        iconView = new ImageView(context);
        layout.addView(iconView);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        layout.addView(progressBar, new LinearLayout.LayoutParams(
                context.getResources().getDimensionPixelSize(R.dimen.level_bar_width),
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
        // Without dimming, the video behind stays at full brightness while the dialog is up.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public void setIcon(int drawableRes) {
        iconView.setImageResource(drawableRes);
    }

    public void setProgress(int current, int max) {
        // The max is set first because ProgressBar clamps progress to the current max; e.g. going
        // from max 10 to (12, 15) would otherwise show 10.
        progressBar.setMax(max);
        progressBar.setProgress(current);
    }
}
