/*
 * Shows a playback bar for either an ExoPlayer or an IjkPlayerView, whichever was attached last,
 * and sends every play, seek and query through small helpers that try the ijk player first and
 * fall back to Exo. show starts a self-rescheduling task that redraws the seek bar, time text and
 * play label once a second while the view stays visible. The seek bar counts whole seconds, so
 * drags are turned back into milliseconds, and slide lets gestures seek in minute-sized steps.
 * With no player attached, position and duration read as zero and the buttons do nothing.
 */
package com.galtevel.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galtevel.player.widget.ijk.IjkPlayerView;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.Locale;

/**
 * Play/pause, a seek bar with the time, and a button for the track menu, over whichever player was
 * set last (Exo through setMediaPlayer, ijk through IjkPlayerView.setMediaControllerView).
 */
public class MediaControllerView extends LinearLayout {
    // One slide unit (a quarter of the video's width swiped) seeks this far.
    private static final long SLIDE_UNIT_MS = 60000L;
    private final Button playButton;
    private final SeekBar seekBar;
    private final TextView timeView;
    private SimpleExoPlayer exoPlayer;
    private IjkPlayerView ijkPlayer;
    private OnControlItemClick onItemClick;
    /**
     * Redraws and reposts itself every second; once the view is no longer VISIBLE the next run
     * does not repost, so the loop ends by itself.
     */
    private final Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            update();
            if (getVisibility() == VISIBLE) {
                postDelayed(this, 1000L);
            }
        }
    };

    public interface OnControlItemClick {
        void onItemClick();
    }

    public MediaControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        playButton = new Button(context);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
        addView(playButton);
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags seek; the setProgress call in update reports fromUser false, so
                // a redraw never seeks.
                if (fromUser) {
                    seekTo(progress * 1000L);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        // Zero width with weight 1 gives the seek bar whatever width the buttons and time text
        // leave.
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        timeView = new TextView(context);
        addView(timeView);
        Button trackButton = new Button(context);
        trackButton.setText("Audio / Subtitles");
        trackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.onItemClick();
                }
            }
        });
        addView(trackButton);
    }

    /**
     * Attaching one backend clears the other, so the helpers below act on one player at a time.
     */
    public void setMediaPlayer(SimpleExoPlayer player) {
        exoPlayer = player;
        ijkPlayer = null;
    }

    public void setIjkPlayer(IjkPlayerView player) {
        ijkPlayer = player;
        exoPlayer = null;
    }

    public void setOnItemClick(OnControlItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public long getCurProgress() {
        if (ijkPlayer != null) {
            return ijkPlayer.getCurrentPosition();
        }
        return exoPlayer != null ? exoPlayer.getCurrentPosition() : 0L;
    }

    public void show() {
        setVisibility(VISIBLE);
        playButton.requestFocus();
        // Removing the pending run first keeps repeated show calls from stacking several
        // once-a-second loops.
        removeCallbacks(updateTask);
        updateTask.run();
    }

    public void togglePlay() {
        if (ijkPlayer != null) {
            if (ijkPlayer.isPlaying()) {
                ijkPlayer.pause();
            } else {
                ijkPlayer.start();
            }
        } else if (exoPlayer != null) {
            // Flipping playWhenReady plays or pauses Exo, and the update below relabels the button
            // at once instead of at the next tick.
            exoPlayer.setPlayWhenReady(!exoPlayer.getPlayWhenReady());
        }
        update();
    }

    // Seeks by units of SLIDE_UNIT_MS (negative goes back) within the media; nothing for a stream
    // of unknown length.
    public void slide(float units) {
        long duration = getDuration();
        if (duration <= 0) {
            return;
        }
        // Example: units 0.5 at 10 s of a 20 min film seeks to 40 s; units -1 at 20 s gives -40 s,
        // clamped to 0; show then reveals the bar.
        seekTo(Math.max(0L, Math.min(duration, getCurProgress() + (long) (units * SLIDE_UNIT_MS))));
        show();
    }

    private long getDuration() {
        if (ijkPlayer != null) {
            return ijkPlayer.getDuration();
        }
        return exoPlayer != null ? exoPlayer.getDuration() : 0L;
    }

    private boolean isPlaying() {
        if (ijkPlayer != null) {
            return ijkPlayer.isPlaying();
        }
        // For Exo, playing means playWhenReady, so a player that is still buffering already shows
        // the Pause label.
        return exoPlayer != null && exoPlayer.getPlayWhenReady();
    }

    private void seekTo(long positionMs) {
        if (ijkPlayer != null) {
            ijkPlayer.seekTo(positionMs);
        } else if (exoPlayer != null) {
            exoPlayer.seekTo(positionMs);
        }
    }

    private void update() {
        long position = getCurProgress();
        // A negative duration, such as ExoPlayer's unset value for unknown length, is clamped to
        // zero so the seek bar gets max 0.
        long duration = Math.max(0L, getDuration());
        seekBar.setMax((int) (duration / 1000L));
        seekBar.setProgress((int) (position / 1000L));
        timeView.setText(formatTime(position) + " / " + formatTime(duration));
        playButton.setText(isPlaying() ? "Pause" : "Play");
    }

    private static String formatTime(long ms) {
        // Hours are not wrapped, e.g. 3725000 ms gives 1:02:05; Locale.US keeps the digits ASCII.
        long seconds = ms / 1000L;
        return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
