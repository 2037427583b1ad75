package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import java.io.IOException;

import tv.danmaku.ijk.media.player.misc.ITrackInfo;

/**
 * Stand-in for ijkplayer's IjkMediaPlayer (ijkplayer is not served on Maven Central): the members
 * this app uses, played by android.media.MediaPlayer.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    private final MediaPlayer player = new MediaPlayer();
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;

    public IjkMediaPlayer() {
        Bridge bridge = new Bridge();
        player.setOnPreparedListener(bridge);
        player.setOnCompletionListener(bridge);
        player.setOnErrorListener(bridge);
        player.setOnInfoListener(bridge);
        player.setOnVideoSizeChangedListener(bridge);
    }

    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void seekTo(long msec) {
        player.seekTo((int) msec);
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public ITrackInfo[] getTrackInfo() {
        MediaPlayer.TrackInfo[] infos = player.getTrackInfo();
        ITrackInfo[] tracks = new ITrackInfo[infos.length];
        for (int i = 0; i < infos.length; i++) {
            final MediaPlayer.TrackInfo info = infos[i];
            tracks[i] = new ITrackInfo() {
                @Override
                public int getTrackType() {
                    return info.getTrackType();
                }

                @Override
                public String getLanguage() {
                    return info.getLanguage();
                }
            };
        }
        return tracks;
    }

    public void selectTrack(int track) {
        player.selectTrack(track);
    }

    public void release() {
        player.release();
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    private class Bridge implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
            MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
            MediaPlayer.OnVideoSizeChangedListener {
        @Override
        public void onPrepared(MediaPlayer mp) {
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(IjkMediaPlayer.this);
            }
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(IjkMediaPlayer.this);
            }
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            return onErrorListener != null && onErrorListener.onError(IjkMediaPlayer.this, what, extra);
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            return onInfoListener != null && onInfoListener.onInfo(IjkMediaPlayer.this, what, extra);
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            if (onVideoSizeChangedListener != null) {
                onVideoSizeChangedListener.onVideoSizeChanged(IjkMediaPlayer.this, width, height, 1, 1);
            }
        }
    }
}
