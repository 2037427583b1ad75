/*
 * Wraps one IjkMediaPlayer per path and shows it on a SurfaceView that onMeasure centres and sizes
 * from the video size and the chosen aspect mode. Because the player prepares asynchronously,
 * start, pause and seekTo only record the wanted state until onPrepared applies it, and the
 * getters read the recorded values meanwhile. The display is attached in setVideoPath or
 * surfaceCreated, whichever comes last, and detached when the surface goes. Listeners must be set
 * before setVideoPath, since each new player copies them only when created.
 */
package com.galtevel.player.widget.ijk;

import android.content.Context;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.galtevel.player.widget.MediaControllerView;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

/**
 * Plays a path through an IjkMediaPlayer on a SurfaceView. start and seekTo before the player is
 * prepared are kept and applied once it is. Aspect ratios: 0 fit, 1 fill (cropped), 3 stretched,
 * 4 a 16:9 box fitted; any other value fits.
 */
public class IjkPlayerView extends FrameLayout implements SurfaceHolder.Callback {
    private final SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private IjkMediaPlayer player;
    /**
     * True only between onPrepared and the next release; start, pause, seekTo and the getters
     * check it before touching player.
     */
    private boolean prepared;
    /**
     * The wanted play state; it survives release(false), so a new path plays as soon as it is
     * ready if the previous one was meant to.
     */
    private boolean playWhenPrepared;
    // The position to seek to once prepared, and the last position after a release.
    private long position;
    private int videoWidth;
    private int videoHeight;
    private int aspectRatio;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;

    public IjkPlayerView(Context context) {
        super(context);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setMediaControllerView(MediaControllerView controllerView) {
        controllerView.setIjkPlayer(this);
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    public void setVideoPath(String path, boolean looping) {
        // Keeps playWhenPrepared, then zeroes position so the old media's last position is not
        // applied to the new one; a seekTo made before this call is therefore dropped.
        release(false);
        position = 0L;
        player = new IjkMediaPlayer();
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                prepared = true;
                if (position > 0L) {
                    player.seekTo(position);
                }
                if (playWhenPrepared) {
                    player.start();
                }
            }
        });
        player.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
                videoWidth = width;
                videoHeight = height;
                requestLayout();
            }
        });
        player.setOnCompletionListener(onCompletionListener);
        player.setOnErrorListener(onErrorListener);
        player.setOnInfoListener(onInfoListener);
        player.setLooping(looping);
        try {
            player.setDataSource(path);
        } catch (IOException e) {
            // A bad path is reported through the error listener; the new player stays unprepared,
            // so start and seekTo only record state afterwards.
            if (onErrorListener != null) {
                onErrorListener.onError(player, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
            return;
        }
        if (surfaceHolder != null) {
            player.setDisplay(surfaceHolder);
        }
        player.prepareAsync();
    }

    public void start() {
        playWhenPrepared = true;
        if (prepared) {
            player.start();
        }
    }

    public void pause() {
        playWhenPrepared = false;
        if (prepared) {
            player.pause();
        }
    }

    public void seekTo(long positionMs) {
        if (prepared) {
            player.seekTo(positionMs);
        } else {
            position = positionMs;
        }
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : position;
    }

    public long getDuration() {
        return prepared ? player.getDuration() : 0L;
    }

    public ITrackInfo[] getTrackInfo() {
        return player.getTrackInfo();
    }

    public void selectTrack(int track) {
        player.selectTrack(track);
    }

    public void release(boolean clearTargetState) {
        if (player != null) {
            // Saves the position first so getCurrentPosition still returns it after release.
            position = getCurrentPosition();
            player.release();
            player = null;
            prepared = false;
        }
        if (clearTargetState) {
            playWhenPrepared = false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int surfaceWidth = width;
        int surfaceHeight = height;
        // Mode 4 always uses 16:9; otherwise the video's own ratio, or 0 before its size is known,
        // which leaves the surface filling the view.
        float ratio = aspectRatio == 4 ? 16f / 9f : videoHeight > 0 ? (float) videoWidth / videoHeight : 0f;
        if (aspectRatio != 3 && ratio > 0f && width > 0 && height > 0) {
            // Example: a 1920x1080 view (1.78) and a 4:3 video (1.33) is not wider; fitting gives
            // a 1440x1080 surface, filling gives 1920x1440, centred so the extra 360 is split
            // above and below.
            boolean wider = ratio > (float) width / height;
            // Fitting keeps the whole picture inside; filling (1) covers the view and crops.
            if (wider == (aspectRatio == 1)) {
                surfaceWidth = (int) (height * ratio);
            } else {
                surfaceHeight = (int) (width / ratio);
            }
        }
        // Only the surface is measured, at the exact computed size, which in fill mode is larger
        // than the view.
        surfaceView.measure(MeasureSpec.makeMeasureSpec(surfaceWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(surfaceHeight, MeasureSpec.EXACTLY));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the holder keeps setVideoPath from attaching a destroyed surface.
        surfaceHolder = null;
        if (player != null) {
            player.setDisplay(null);
        }
    }
}
