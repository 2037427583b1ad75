/*
 * Stacks a centred spinner and a centred white message in one frame and shows one of them: the
 * loading state shows the spinner, the two error states show their text. Every state call makes
 * the whole view visible, and it starts in the loading state.
 */
package com.galtevel.player.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Covers the video while it loads, or tells that the channel has no signal or that the network is
 * down. Each state makes the view visible.
 */
public class VideoLoadingView extends FrameLayout {
    private final ProgressBar progressBar;
    private final TextView messageView;

    public VideoLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(24);
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        showLoading();
    }

    public void showLoading() {
        show(true, null);
    }

    public void showNoSignal() {
        show(false, "No signal");
    }

    public void showNetworkError() {
        show(false, "Network error");
    }

    /**
     * Exactly one of spinner and message is visible at a time; loading passes a null message,
     * which clears the old text.
     */
    private void show(boolean loading, String message) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        messageView.setVisibility(loading ? GONE : VISIBLE);
        messageView.setText(message);
    }
}
