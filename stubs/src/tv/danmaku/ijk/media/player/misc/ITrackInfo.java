package tv.danmaku.ijk.media.player.misc;

/**
 * Stand-in for ijkplayer's ITrackInfo (ijkplayer is not served on Maven Central). The track types
 * have the values of android.media.MediaPlayer.TrackInfo's.
 */
public interface ITrackInfo {
    int MEDIA_TRACK_TYPE_UNKNOWN = 0;
    int MEDIA_TRACK_TYPE_VIDEO = 1;
    int MEDIA_TRACK_TYPE_AUDIO = 2;
    int MEDIA_TRACK_TYPE_TIMEDTEXT = 3;

    int getTrackType();

    String getLanguage();
}
