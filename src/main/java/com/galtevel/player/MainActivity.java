package com.galtevel.player;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galtevel.player.DB.JsonRootBean;
import com.galtevel.player.DB.PremimLiveBean.C_iptv;
import com.galtevel.player.DB.QhdBeanData;
import com.galtevel.player.DB.RenewInfoQHD;
import com.galtevel.player.DB.RenewResult;
import com.galtevel.player.api.ApiRepository;
import com.galtevel.player.api.HttpUtil;
import com.galtevel.player.config.PrefKeys;
import com.galtevel.player.pay.PayRenewInfo;
import com.galtevel.player.services.NetChangeReceiver;
import com.galtevel.player.session.CryptoUtil;
import com.galtevel.player.session.DeviceUtil;
import com.galtevel.player.session.KeyRepeatGuard;
import com.galtevel.player.session.LogUtil;
import com.galtevel.player.session.NetworkUtil;
import com.galtevel.player.session.Preferences;
import com.galtevel.player.model.DecodeMessage;
import com.galtevel.player.model.FontSizeMessage;
import com.galtevel.player.model.NewCodeEntry;
import com.galtevel.player.model.ScreenMessage;
import com.galtevel.player.model.VodChannel;
import com.galtevel.player.model.event.NetEvent;
import com.galtevel.player.util.DbManager;
import com.galtevel.player.util.DelayedTask;
import com.galtevel.player.util.PendingRenewDao;
import com.galtevel.player.util.Toaster;
import com.galtevel.player.widget.AudioSelectView;
import com.galtevel.player.widget.LangSetView;
import com.galtevel.player.widget.LiveInfoView;
import com.galtevel.player.widget.MediaControllerView;
import com.galtevel.player.widget.QHDMenuView;
import com.galtevel.player.widget.VideoLoadingView;
import com.galtevel.player.widget.VoiceAndLightProgressDialog;
import com.galtevel.player.widget.ijk.IjkPlayerView;
import com.galtevel.playerqur.R;
import com.github.mmin18.widget.FlexLayout;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

@SuppressWarnings({"unused", "deprecation"})
public class MainActivity extends BaseActivity
    implements PlayerControlView.VisibilityListener, PlaybackPreparer {


  // Factory from the application, fetched once in onCreate; createMediaSource builds its DASH,
  // SmoothStreaming, HLS and progressive sources from it, so it must be set before the first
  // playUrl reaches the ExoPlayer branch.
  private DataSource.Factory dataSourceFactory;
  @BindView(R.id.menu_view)
  QHDMenuView mMenuView;

  // Rebuilt by initPlayer for each play or track change and set to null by releasePlayer; the play
  // and track-switch paths use it right after initPlayer, and the handler and track menu check it
  // for null first.
  SimpleExoPlayer exoPlayer;

  // Replaced in each initPlayer and nulled by releasePlayer; refreshTrackMenus reads its mapped
  // track info to list the audio and subtitle groups.
  private DefaultTrackSelector trackSelector;
  // Last track groups seen by onTracksChanged, compared by reference; initPlayer resets it to null
  // so the first report from a new player counts as a change.
  private TrackGroupArray lastTrackGroups;
  @BindView(R.id.video_view)
  FrameLayout mVideoView;
  @BindView(R.id.loading_view)
  VideoLoadingView loadingView;

  // Created lazily by getAdsLoader and kept across player rebuilds; each request re-points it at
  // the current exoPlayer.
  private AdsLoader adsLoader;
  // One instance is attached to each player built in initPlayer; it maps playback states to the
  // loading overlay, errors to the no-signal or network-error screens, and asks for a replay when
  // a live stream ends.
  private class PlayerEventListener implements Player.EventListener{

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
      LogUtil.verbose("onTimelineChanged " + reason);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
      LogUtil.verbose("onPlaybackParametersChanged" + playbackParameters.speed);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

     LogUtil.verbose("onTracksChanged");
      if (trackGroups != lastTrackGroups) {
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo =
            trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo != null) {
          mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO);
          mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_AUDIO);
        }
        lastTrackGroups = trackGroups;
      }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
     LogUtil.verbose("onLoadingChanged: "+isLoading);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady,
        int playbackState) {
      LogUtil.verbose("onPlayerStateChanged playWhenReady : "+playWhenReady+"playbackState: "+playbackState);
      // showLoading runs first; if the overlay was GONE it is made visible and showLoading runs
      // again, so the loading state is applied to the view now on screen.
      if (playbackState == Player.STATE_BUFFERING ) {
        loadingView.showLoading();
        if(loadingView.getVisibility() == View.GONE){
          loadingView.setVisibility(View.VISIBLE);
          loadingView.showLoading();
        }
      } else if(playbackState == Player.STATE_IDLE){
        // nothing to do while idle
      }else if(playbackState == Player.STATE_ENDED){
        // replay the live channel when its stream ends
        if( liveChannel != null ){
          // Posting to the handler instead of replaying inline lets this callback return before
          // the player is rebuilt, and reuses the connectivity check and open-count update of the
          // PRELOAD_FLAG case.
          handler.sendEmptyMessage(PRELOAD_FLAG);
        }

      } else{
        // The only state left here is STATE_READY, so the overlay hides once the stream can play.
        if(loadingView.getVisibility() == View.VISIBLE){
          loadingView.setVisibility(View.GONE);
        }

      }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
      LogUtil.verbose("onRepeatModeChanged " + repeatMode);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    /**
     * Builds errorString only for the log; then, whatever the error type, an error screen shows:
     * with a connection the player is released and the container emptied before the no-signal view
     * appears, without one only the network-error view shows and the player stays.
     */
    @Override
    public void onPlayerError(ExoPlaybackException e) {
      LogUtil.verbose("onPlayerError"+e.type);
      String errorString = null;
      if (e.type == ExoPlaybackException.TYPE_RENDERER) {
        Exception cause = e.getRendererException();
        if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
          // Special case for decoder initialization failures.
          MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
              (MediaCodecRenderer.DecoderInitializationException) cause;
          // A null codecInfo means no decoder could be chosen; the cause then tells a failed
          // decoder query from a missing secure decoder or no decoder for the MIME type, while a
          // non-null codecInfo means the named decoder failed to start.
          if (decoderInitializationException.codecInfo == null) {
            if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
              errorString = "Unable to query device decoders";
            } else if (decoderInitializationException.secureDecoderRequired) {
              errorString = getString(R.string.error_no_secure_decoder,
                  decoderInitializationException.mimeType);
            } else {
              errorString = getString( R.string.error_no_decoder,
                  decoderInitializationException.mimeType);
            }
          } else {
            errorString = getString(  R.string.error_instantiating_decoder,
                decoderInitializationException.codecInfo.name);
          }
        }
      }else if( e.type == ExoPlaybackException.TYPE_SOURCE){

        LogUtil.verbose("current is source error temp :"+lastFailedChannelName);
        // lastFailedChannelName makes this run once per channel: if channel A fails twice, the
        // first error stores "A" and the second matches it and is skipped, until another channel's
        // failure replaces the name.
        if( liveChannel != null && !liveChannel.name.equals(lastFailedChannelName)){
          LogUtil.verbose("current is source error reload");
          lastFailedChannelName = liveChannel.name;
           liveChannel.getCh();
        }
        // VOD failures share the same name slot, so a live and a VOD channel with the same name
        // count as one.
        if( vodChannel != null && !vodChannel.name.equals(lastFailedChannelName)){
          lastFailedChannelName = vodChannel.name;
        }
      }else if (e.type == ExoPlaybackException.TYPE_UNEXPECTED){
        LogUtil.verbose("unexpected: "+e.getUnexpectedException());
      }

      if(NetworkUtil.isConnected()){
        releasePlayer();
        // Emptying the container leaves playerView set but detached; the next ExoPlayer playUrl
        // sees zero children and adds it back.
        mVideoView.removeAllViews();
        loadingView.showNoSignal();
      }else{
        loadingView.showNetworkError();
      }
      if (errorString != null) {
        LogUtil.verbose("current error :"+ errorString);
      }
      if (e != null) {
        LogUtil.verbose("onPlayerError"+e.getMessage());
      }
    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onSeekProcessed() {

    }
  }


  // Process-wide cookie store installed as the default CookieHandler in onCreate; with
  // ACCEPT_ORIGINAL_SERVER it keeps only cookies whose domain matches the host that set them.
  private static final CookieManager cookieManager;

  static {
    new DefaultBandwidthMeter();
    cookieManager = new CookieManager();
    cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
  }


  @BindView(R.id.lang_setting)
  LangSetView langSetView;
  // The current selection: the channel-selection paths set one of these and clear the other, and
  // most checks test liveChannel first, so a live channel wins if both are set.
  C_iptv liveChannel;
  VodChannel vodChannel;
  // Chooses which stored stream-info key playVodChannel reads; mirrored to the last_vod_movie
  // preference as 1 or 0 so loadLastChannel can restore it.
  private boolean vodIsMovie = false;
  // Set only by loadDefaultChannel; onNetChange then calls loadLastChannel when a connection event
  // with state 1 arrives.
  private boolean pendingChannelReload = false; // reload channel after net restored

  // Set by initPlayer from the launching intent's DRM extras, or to the unsupported manager
  // without them; createMediaSource passes it to the DASH, SmoothStreaming and HLS factories but
  // not to progressive sources.
  private DrmSessionManager drmSessionManager;

  // The source prepared on exoPlayer; each new play or track switch releases the old one before
  // building the next.
  MediaSource mediaSource;
  // Static, so it outlives a single activity instance, such as the one replaced by recreate()
  // after a font-size change; the play methods leave it unchanged when no stream info is stored,
  // so the previous URL is replayed.
  static String currentUrl;

  @BindView(R.id.info_view)
  LiveInfoView infoView;

  // Handler codes: PRELOAD_FLAG replays the current channel, END_FLAG resumes exoPlayer, and a
  // Message left at what 0 fills the renew dialog with seller text and image.
  private static final int PRELOAD_FLAG = 1;
  private static final int END_FLAG = 6;
  // Name of the channel whose source error was last handled; it starts empty, so the first failure
  // of any named channel is handled.
  private String lastFailedChannelName = "";

  // True between onResume and onPause; while it is false playUrl only stores the URL, so nothing
  // plays before the activity is in front.
  private boolean resumed = false;

  // Holds the most recently started subscription; each new request replaces the reference, and
  // onDestroy disposes whichever one it holds then.
  private Disposable rxSubscription;


  // Built in an instance initializer, so it binds to the looper of the thread constructing the
  // activity, which Android does on the main thread; messages therefore run there, one at a time
  // in the order posted.
  private final Handler handler ;
  {
    handler = new Handler(new Handler.Callback() {

      @Override
      public boolean handleMessage(Message msg) {
        // The whole switch is wrapped so an exception, such as a missing renewDialog in case 0 or
        // a failing play call, is printed instead of reaching the main loop.
        try {
          switch (msg.what){
            // show seller info
            case 0:
              // Expects renewDialog to exist with its layout set, msg.obj to be a Bitmap and the
              // bundle to carry a seller string.
              TextView textView = renewDialog.findViewById(R.id.renew_text_dialog);
              textView.setText(msg.getData().getString("seller"));
              ImageView imageView = renewDialog.findViewById(R.id.renew_imgview);
              imageView.setImageBitmap((Bitmap) msg.obj);
              break;
            // Stream end, ijk completion and decode changes all
            // land here and replay the current live or VOD channel.
            case PRELOAD_FLAG:
              int decodeType = msg.arg1;
              if(mMenuView.getVisibility() == View.VISIBLE){
                mMenuView.hide();
              }
              // Live replays need a connection and also raise the channel's openTimes by one and
              // save it through DbManager; VOD replays are not counted.
              if( liveChannel != null ){
                if( NetworkUtil.isConnected()){
                  playLiveChannel(liveChannel);
                  /*
                  保存观看次数
                   */
                  liveChannel.openTimes += 1;
                  DbManager.updateChannel(liveChannel);
                }else{
                  showNetworkError();
                }
              }else{
                if( vodChannel != null ){
                  if( NetworkUtil.isConnected()){
                    playVodChannel(vodChannel,vodIsMovie);
                  }else{
                    showNetworkError();
                  }
                }
              }
              break;
            case END_FLAG:
              // Only sets playWhenReady on an existing player; with exoPlayer null the message
              // does nothing.
              if(exoPlayer != null){
                exoPlayer.setPlayWhenReady(true);
              }
              break;
            default:
              break;
          }
        }catch (Exception e){
          e.printStackTrace();
        }
        return false;
      }
    });

    // Seller renew info loader; it is built but never started.
    new Runnable() {
      @Override
      public void run() {
        // Requests seller info for the stored active_code and expects a JSON body holding a renew
        // object.
        String response = HttpUtil.fetchSellerAd("https://portal.example/apinew/api.code/", Preferences.getString2("active_code"));
        try {
          JSONObject renew = new JSONObject(response).getJSONObject("renew");
          // A new Message has what 0, so it lands in case 0 of the handler, which reads the seller
          // string from the bundle and the Bitmap from obj.
          Message message = new Message();
          Bundle bundle = new Bundle();
          String sellerInfo = String.format("%s, renew here: %s", renew.getString("renew_msg"),
              renew.getString("renew_url"));
          message.obj = HttpUtil.downloadBitmap("https://" + renew.getString("renew_img"));
          bundle.putString("seller", sellerInfo);
          message.setData(bundle);
          handler.sendMessage(message);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    };
  }

  // Reads the live stream info saved under premim_live_info, takes its first QhdBeanData entry,
  // joins the channel id, the active code, a random four-digit number, a fixed tag and the entry's
  // ip with dashes, encrypts that with the entry's two keys and appends the result to the entry's
  // base URL; usingExo is true, so live playback goes through ExoPlayer.
  private void playLiveChannel(C_iptv channel){
    String token = "";
    String premimLiveInfo = Preferences.getString2("premim_live_info");
    JsonRootBean bean = null;
    if(! TextUtils.isEmpty(premimLiveInfo )){
      bean = new Gson().fromJson(premimLiveInfo,new TypeToken<JsonRootBean<List<QhdBeanData>>>(){}.getType());
    }
    if(bean != null){
      // Math.random() lies in [0, 1), so random*9000+1000 lies in [1000, 10000) and the int cast
      // gives 1000 to 9999; a draw of 0.5 gives 5500, which varies the token between calls.
      String str = channel.getId() + "-" + Preferences.getString2("active_code") + "-" + (int) (Math.random() * 9000.0D + 1000.0D) + "-qhdtvandrod-" + ((QhdBeanData) ((List<?>) bean.getData()).get(0)).getIp();
      token = CryptoUtil.encryptWithKeys(str, ((QhdBeanData) ((List<?>) bean.getData()).get(0)).getSk(), ((QhdBeanData) ((List<?>) bean.getData()).get(0)).getSi());
      // Only set when stream info exists; otherwise currentUrl keeps its last value, and playUrl
      // returns early if that is still null.
      currentUrl = ((QhdBeanData) ((List<?>) bean.getData()).get(0)).getSh() + token;
    }
    playUrl(currentUrl,true);
  }


  // Sends one stored renewal record to the server; on success it removes the record from the
  // pending store, on error it only logs, so the record stays and resendPendingRenews retries it
  // on the next onCreate.
  private void submitRenew(PayRenewInfo info) {
    rxSubscription = ApiRepository.submitRenew(
        info.token,
        info.activeCode,
        info.mac,
        info.productId,
        info.price,
        info.orderId,
        info.payerId,
        info.currency,
        info.payTime,
        info.paymentId)
        .subscribe(new Consumer<RenewResult>() {
          @Override
          public void accept(RenewResult result) throws Exception {
            LogUtil.debug("PayPal 续费提交成功："+info.orderId+" , "+info.paymentId);
            PendingRenewDao.remove(info);
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable e) throws Exception {
            LogUtil.debug("PayPal 续费提交 throwable："+e);
          }
        });
  }

  // Same token scheme as playLiveChannel, but it reads premim_vod_mov_info or premim_vod_ser_info
  // by isMovie and uses the channel's getCh value; usingExo is false, so the decode type
  // preference and the URL decide the player.
  private void playVodChannel(VodChannel channel, boolean isMovie){
    String token = "";
    String premimLiveInfo = Preferences.getString2(isMovie ? "premim_vod_mov_info" : "premim_vod_ser_info");
    JsonRootBean bean = null;
    if(! TextUtils.isEmpty(premimLiveInfo )){
      bean = new Gson().fromJson(premimLiveInfo,new TypeToken<JsonRootBean<List<QhdBeanData>>>(){}.getType());
    }
    if(bean != null){
      String str = channel.getCh() + "-" + Preferences.getString2("active_code") + "-" + (int) (Math.random() * 9000.0D + 1000.0D) + "-qhdtvandrod-" + ((QhdBeanData) ((List<?>) bean.getData()).get(0)).getIp();
      token = CryptoUtil.encryptWithKeys(str, ((QhdBeanData) ((List<?>) bean.getData()).get(0)).getSk(), ((QhdBeanData) ((List<?>) bean.getData()).get(0)).getSi());
      currentUrl  = ((QhdBeanData) ((List<?>) bean.getData()).get(0)).getSh() + token;
    }
    playUrl(currentUrl,false);
  }
  // Registered for connectivity broadcasts in onCreate and unregistered in onDestroy.
  private NetChangeReceiver netChangeReceiver = new NetChangeReceiver();

  // Maps screen types 0 to 3 to the ijk view's aspect constants 0, 3, 4 and 1; other values leave
  // the current ratio as is.
  private void applyAspectRatio(final IjkPlayerView player, final int type) {
    switch (type) {
      case 0:
        player.setAspectRatio(0);
        break;
      case 1:
        player.setAspectRatio(3);
        break;
      case 2:
        player.setAspectRatio(4);
        break;
      case 3:
        player.setAspectRatio(1);
        break;
    }
  }
  // Maps screen types 0 to 3 to fit, fill, fixed width and fixed height; other values leave the
  // current mode unchanged.
  private void applyResizeMode(final PlayerView player, final int type) {
        switch (type) {
      case 0:
        player.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        break;
      case 1:
        player.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        break;
      case 2:
        player.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
        break;
      case 3:
        player.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
        break;

      default:
        break;
    }
  }


  // Decode type of the current ijk view, -1 before one exists; playUrl rebuilds the ijk view when
  // the type changes, for example from 1 to 2.
  private int lastDecoderType = -1;
  private PlayerView playerView;
  private IjkPlayerView ijkPlayerView;

  // Stores the URL first so it is kept even while paused, then picks the engine: ExoPlayer when
  // usingExo is true or the stored decode_type is 0, ijk for types 1 and 2. A URL containing .avi
  // or .mkv forces type 1, so a VOD file ending in .mkv with decode_type 0 plays in ijk, while
  // live URLs stay on ExoPlayer whatever the type.
  private void playUrl(String url, boolean usingExo){
    currentUrl = url;
    if( ! resumed){
      return;
    }
    // nothing to play while no stream info is stored and no URL was played yet
    if( url == null ){
      return;
    }
    int type = Preferences.getInt2("decode_type",0);
    if(url.contains(".avi")||url.contains(".mkv")){
      type = 1;
    }
    if( usingExo || type == 0 ){
      // remove the ijk player if it exists
      if( ijkPlayerView != null ){
        ijkPlayerView.release(true);
        ijkPlayerView = null;
      }
//      已初始化， 不再调用播放器的初始化
      if( playerView == null ){
        LogUtil.verbose("frist exoplayer");
        // add player view if new
        mVideoView.removeAllViews();
        playerView = new PlayerView(this);
        playerView.setUseController(false); // 关闭 “播放、暂停、快进、快退” 按钮显示
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);

        if(loadingView.getVisibility() == View.GONE){
          loadingView.setVisibility(View.VISIBLE);
        }
      }

      // After onPlayerError empties the container, playerView is still set, so this re-attaches it
      // without building a new one.
      if( mVideoView.getChildCount() <= 0 ){
        mVideoView.addView(playerView);
      }

        // initPlayer overwrites exoPlayer without releasing it, so releasePlayer must run first;
        // the empty language arguments drop any audio or subtitle choice made earlier from the
        // language menu.
        releasePlayer();
        initPlayer("","");
        LogUtil.verbose("current url :"+currentUrl);
      if(mediaSource != null){
        mediaSource.releaseSource(null);
        mediaSource = null;
      }
        mediaSource =
            createMediaSource(Uri.parse(url), null);
      exoPlayer.prepare(mediaSource);

      exoPlayer.setPlayWhenReady(true);
      /*
      播放续传
       */
      if(vodChannel != null){
        // Progress saved by onPause or a channel switch is read back by the channel's getCh key; a
        // missing record or null progress leaves playback at the player's default start.
        VodChannel channel = com.galtevel.player.session.DbManager.loadVodChannel(vodChannel.getCh());
        if( channel != null && channel.getProgress() != null ){
          exoPlayer.seekTo(channel.getProgress());
        }
      }
    }else{
//      config ijk player
      if( type == 1 || type == 2 ){
        // Drops the PlayerView reference and releases the ExoPlayer; the old view stays in the
        // container until a new ijk view is built and clears it below.
        if( playerView != null ){
          playerView = null;
          releasePlayer();
        }

        // add ijk player if new or decoder type changed
        if( ijkPlayerView == null || lastDecoderType != type){
          LogUtil.verbose("first ijk init");
          if( ijkPlayerView != null){
            ijkPlayerView.release(true);
            ijkPlayerView = null;
          }

          mVideoView.removeAllViews();
          // New ijk views get this activity's completion, error and info listeners and the shared
          // controller cv, so the controller follows whichever engine is current.
          ijkPlayerView = new IjkPlayerView(this);
          ijkPlayerView.setOnCompletionListener(ijkCompletionListener);
          ijkPlayerView.setOnErrorListener(ijkErrorListener);
          ijkPlayerView.setOnInfoListener(ijkInfoListener);
          ijkPlayerView.setMediaControllerView(cv);
          ijkPlayerView.setAspectRatio(0);
          if( mVideoView.getChildCount() <= 0){
            mVideoView.addView(ijkPlayerView);
          }
          // Unlike the ExoPlayer path, which waits for STATE_READY, the ijk path hides the loading
          // overlay as soon as the view is built.
          if(loadingView.getVisibility() == View.VISIBLE){
            loadingView.setVisibility(View.GONE);
          }
        }
        lastDecoderType = type;

        // play url
        ijkPlayerView.setVideoPath(url,false);
        ijkPlayerView.start();
        /*
        续播 setTime
         */
        if(vodChannel != null){
          VodChannel channel = com.galtevel.player.session.DbManager.loadVodChannel(vodChannel.getCh());
          if( channel != null && channel.getProgress() != null ){
            ijkPlayerView.seekTo(channel.getProgress());
          }
        }
      }
    }
  }

  IMediaPlayer.OnInfoListener ijkInfoListener ;
  {
    ijkInfoListener = new IMediaPlayer.OnInfoListener() {
      @Override
      public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        LogUtil.verbose("current channel info : " + "what ："+what+" extra:"+ extra +" isPlaying"+ iMediaPlayer.isPlaying());
        return false;
      }
    };
  }
  IMediaPlayer.OnCompletionListener ijkCompletionListener ;
  {
    // Replays only live channels, and only when the ijk player reports it is not playing; VOD
    // completion leaves the screen as is.
    ijkCompletionListener = new IMediaPlayer.OnCompletionListener() {
      @Override
      public void onCompletion( IMediaPlayer iMediaPlayer) {
        LogUtil.verbose("current channel completion" );
        if( liveChannel != null){
          if( ! iMediaPlayer.isPlaying()){
            handler.sendEmptyMessage(PRELOAD_FLAG);
          }
        }
      }
    };
  }
  IMediaPlayer.OnErrorListener ijkErrorListener ;
  {
    ijkErrorListener = new IMediaPlayer.OnErrorListener() {
      @Override
      public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        LogUtil.verbose("current channel error :" + "what ："+what+" extra:"+ extra +" isPlaying"+ iMediaPlayer.isPlaying());
        return false;
      }
    };
  }
  // HAS_CODE holds the check state as a string: "0" means not yet checked, so the stored
  // activation code goes to the server, which leads to "2" on status 1 or to "1" plus the renew
  // dialog otherwise; "1" shows the dialog at once; any other value, such as "2", does nothing. An
  // empty activation code skips the request, and a request failure shows the dialog but leaves the
  // state at "0", so the next check asks again.
  private void checkActivation() {
    String hasCode = Preferences.getStringOrDefault(PrefKeys.HAS_CODE,"0");
    LogUtil.verbose("current hasCode: "+hasCode);
    if( hasCode.equals("0") ){
      String activeCode = com.galtevel.player.session.DbManager.getUserInfo().activeCode;
      if( ! TextUtils.isEmpty(activeCode)){
        // check code from server
        rxSubscription = ApiRepository.fetchNewCode(activeCode).subscribe(new Consumer<NewCodeEntry>() {
          @Override
          public void accept(NewCodeEntry entry) throws Exception {
            if( entry.status == 1){
              Preferences.putString2(PrefKeys.HAS_CODE, "2");
            }else {
              // show timeout
              Preferences.putString2(PrefKeys.HAS_CODE, "1");
              showRenewDialog();
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            // show timeout
            showRenewDialog();
          }
        });
      }
    }else if( hasCode.equals("1")){
        // show renew dialog
      showRenewDialog();
    }
  }

  // An ijk view takes priority over the PlayerView; with neither present the call does nothing.
  public void applyScreenType(int type){
    if(ijkPlayerView != null){
      applyAspectRatio(ijkPlayerView,type);
    }else if(playerView != null){
      applyResizeMode(playerView,type);
    }
  }

  // Routes a decoder change through the same replay as a stream end; arg1 carries the type, but
  // playUrl reads decode_type from preferences, so the new type applies only once it is stored
  // there.
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void changeDecoding(DecodeMessage message){
      int type = message.getDecodeType();
      Message msg = handler.obtainMessage();
      msg.what = PRELOAD_FLAG;
      msg.arg1 = type;
      handler.sendMessage(msg);
  }

  // recreate() pauses this instance and resumes a new one, which restarts playback through the
  // normal lifecycle path.
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void changeFontSize(FontSizeMessage message){
    this.recreate();
  }
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void changeScreenSize(ScreenMessage message){
    int size = message.getScreenType();
    applyScreenType(size);
  }

      // Util.inferContentType works from the URI alone since no extension is passed: for example a
      // path ending in .mpd gives DASH, .m3u8 gives HLS, .ism gives SmoothStreaming, and other
      // paths are progressive, which get no DRM manager.
      private MediaSource createMediaSource(Uri uri, String extension) {
          int type = Util.inferContentType(uri, extension);
          switch (type) {
              case C.TYPE_DASH:
                  LogUtil.verbose("当前视频流类型：" + " DASH");
                  return new DashMediaSource.Factory(dataSourceFactory)
                      .setDrmSessionManager(drmSessionManager)
                      .createMediaSource(MediaItem.fromUri(uri));
              case C.TYPE_SS:
                  LogUtil.verbose("当前视频流类型：" + " SS");
                  return new SsMediaSource.Factory(dataSourceFactory)
                      .setDrmSessionManager(drmSessionManager)
                      .createMediaSource(MediaItem.fromUri(uri));
              case C.TYPE_HLS:
                  LogUtil.verbose("当前视频流类型：" + " HLS");
                  return new HlsMediaSource.Factory(dataSourceFactory)
                      .setDrmSessionManager(drmSessionManager)
                      .createMediaSource(MediaItem.fromUri(uri));
              case C.TYPE_OTHER:
                  LogUtil.verbose("当前视频流类型：" + " other");
                  return new ProgressiveMediaSource.Factory(dataSourceFactory)
                      .createMediaSource(MediaItem.fromUri(uri));
              default:
                  throw new IllegalStateException("当前视频流类型(不支持的类型)： " + type);
          }
      }
      @BindView(R.id.cv)
      MediaControllerView cv;

    private EventLogger eventLogger;

    // Builds a fresh ExoPlayer with a track selector preferring the given audio and subtitle
    // languages, a DRM manager from the launching intent, and a media source factory that can
    // fetch ads through getAdsLoader; the player is then wired to the event listener, logger,
    // playerView if present, and the controller cv. It does not release a previous player, so
    // callers run releasePlayer first.
    void initPlayer(String audioLanguage,String subtitleLanguage) {
        Intent intent = getIntent();

        DefaultMediaSourceFactory mediaSourceFactory =
            new DefaultMediaSourceFactory(getDataSourceFactory())
                .setAdsLoaderProvider(this::getAdsLoader)
                .setAdViewProvider(playerView);

        DefaultTrackSelector customTrackSelector = new DefaultTrackSelector(MainActivity.this);
        trackSelector = customTrackSelector;
        trackSelector.setParameters(
            customTrackSelector.getParameters()
                .buildUpon()
                .setPreferredTextLanguage(subtitleLanguage)
                .setPreferredAudioLanguage(audioLanguage)
        );
        lastTrackGroups = null;
        eventLogger = new EventLogger(trackSelector);
        // DRM needs API 18 and a drm_scheme extra; when the scheme is present, checkNotNull throws
        // if the license URL is missing or the scheme maps to no known UUID.
        if (Util.SDK_INT >= 18 && intent.hasExtra("drm_scheme")) {
            String drmScheme = Assertions.checkNotNull(intent.getStringExtra("drm_scheme"));
            String drmLicenseUrl = Assertions.checkNotNull(intent.getStringExtra("drm_license_url"));
            UUID drmSchemeUuid =
                Assertions.checkNotNull(Util.getDrmUuid(drmScheme));
            DefaultHttpDataSourceFactory licenseDataSourceFactory =
                new DefaultHttpDataSourceFactory();
            HttpMediaDrmCallback drmCallback =
                new HttpMediaDrmCallback(drmLicenseUrl, licenseDataSourceFactory);
            drmSessionManager =
                new DefaultDrmSessionManager.Builder()
                    .setUuidAndExoMediaDrmProvider(drmSchemeUuid,
                        FrameworkMediaDrm.DEFAULT_PROVIDER
                    )
                    .build(drmCallback);
        } else {
            // Without DRM extras, sources get a manager that handles no protected content.
            drmSessionManager = DrmSessionManager.DRM_UNSUPPORTED;
        }

        DefaultRenderersFactory renderersFactory =
            new DefaultRenderersFactory(MainActivity.this);
        exoPlayer = new SimpleExoPlayer.Builder(MainActivity.this,renderersFactory)
            .setMediaSourceFactory(mediaSourceFactory)
            .setTrackSelector(trackSelector)
            .build();
        exoPlayer.addListener(new PlayerEventListener());
        exoPlayer.addAnalyticsListener(eventLogger);
        if( playerView != null){
          playerView.setPlayer(exoPlayer);
        }
        cv.setMediaPlayer(exoPlayer);


    }

  // Fills the language panel once per stream: rows are added only while the panel has none, and
  // channel selection clears them. For ExoPlayer each audio or text track group becomes a row
  // titled with its first format's language, and picking another row rebuilds the player with that
  // language; for a playing ijk view each audio or timed-text entry of its track list becomes a
  // row, and picking one selects it in place.
  private void refreshTrackMenus(){
    if(trackSelector != null && playerView != null && exoPlayer != null){
//    show audio selection
    if( langSetView.getTrackViewCount() == 0 ){
      MappingTrackSelector.MappedTrackInfo mappedTrackInfo =
            trackSelector.getCurrentMappedTrackInfo();
        audioButtons = new ArrayList<>();
        if (mappedTrackInfo != null) {
          for( int i = 0 ; i  < mappedTrackInfo.getRendererCount(); i++){
              if( C.TRACK_TYPE_AUDIO == mappedTrackInfo.getRendererType(i) ){
                 if(mappedTrackInfo.getTrackGroups(i).length > 0){
                   // Any audio renderer with track groups marks row 0 as current; otherwise the
                   // field keeps its previous value, which starts at 1.
                   audioTrackIndex = 0;
                 }
              }
          }
          for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.getRendererCount(); rendererIndex++) {
            TrackGroupArray rendererTrackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
            if (C.TRACK_TYPE_AUDIO == mappedTrackInfo.getRendererType(rendererIndex)) {
              for( int audioindex = 0; audioindex < rendererTrackGroups.length; audioindex++){
                final TrackGroup audioTrackGroup = rendererTrackGroups.get(audioindex);
                final AudioSelectView selectView = new AudioSelectView(MainActivity.this);
                selectView.setCurAudio(audioTrackIndex);
                selectView.setAudioTag(audioindex);
                selectView.setTitle(audioTrackGroup.getFormat(0).language);
                selectView.setOnItemClickListener(new AudioSelectView.OnTrackClickListener() {
                  @Override
                  public void onItemClick(View view,ImageButton select_box) {
                    int tab = (int)view.getTag();
                    // Clicking the current row does nothing; otherwise every box is cleared and
                    // the clicked one is checked below.
                    if( tab == audioTrackIndex){
                      return;
                    }
                    for( ImageButton imgButton : audioButtons ){
                      imgButton.setImageResource(R.drawable.cb_bg_n);
                    }
                    if(tab !=  audioTrackIndex){
                        // The rebuild runs 500 ms later on the view's queue, while the lines after
                        // this call update audioLanguage and the index at once, so a later
                        // subtitle rebuild passes this audio choice too.
                        mVideoView.postDelayed(
                            new Runnable() {
                              @Override
                              public void run() {
                                releasePlayer();
                                // force set audio language
                                String audioLanguage =audioTrackGroup.getFormat(0).language;
                                // Keeps the current subtitle language; the position is taken from
                                // the controller after the rebuild and restored with seekTo.
                                initPlayer(audioLanguage,subtitleLanguage);
                                long progress = cv.getCurProgress();
                                if( mediaSource != null){
                                    mediaSource.releaseSource(null);
                                    mediaSource = null;
                                }
                                mediaSource = createMediaSource(Uri.parse(currentUrl),null);
                                exoPlayer.prepare(mediaSource);
                                exoPlayer.setPlayWhenReady(true);
                                exoPlayer.seekTo((int)progress);

                              }
                            },
                            500);
                          // Read by the subtitle rebuild below, which passes it as the audio
                          // preference.
                          audioLanguage = audioTrackGroup.getFormat(0).language;
                          select_box.setImageResource(R.drawable.cb_bg_f);
                          audioTrackIndex = tab;
                      }
                  }
                });
                langSetView.addTrackView(selectView);
                audioButtons.add(selectView.getSelect_box());
              }
            }

          }
        }
    }
//    show sub selection
    if(langSetView.getSubtitlesSelectionViewCount() == 0){
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo =
            trackSelector.getCurrentMappedTrackInfo();
        subtitleButtons = new ArrayList<>();
        if (mappedTrackInfo != null) {
          for( int i = 0 ; i  < mappedTrackInfo.getRendererCount(); i++){
            if( C.TRACK_TYPE_TEXT == mappedTrackInfo.getRendererType(i) ){
              if(mappedTrackInfo.getTrackGroups(i).length > 0){
                subtitleTrackIndex = 0;
              }
            }
          }
          for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.getRendererCount(); rendererIndex++) {
            final TrackGroupArray rendererTrackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
            // if type is defined subtitle
            int trackType = mappedTrackInfo.getRendererType(rendererIndex);
            if (C.TRACK_TYPE_TEXT == trackType) {
              for( int trackIndex = 0; trackIndex < rendererTrackGroups.length; trackIndex++){
                final TrackGroup subtitleTrackGroup = rendererTrackGroups.get(trackIndex);
                Log.d("rendererTrackGroups", subtitleTrackGroup.getFormat(0).toString());
                AudioSelectView selectView = new AudioSelectView(MainActivity.this);
                selectView.setCurAudio(subtitleTrackIndex);
                selectView.setAudioTag(trackIndex);
                selectView.setTitle(subtitleTrackGroup.getFormat(0).language);
                selectView.setOnItemClickListener(new AudioSelectView.OnTrackClickListener() {

                  @Override
                  public void onItemClick(View view,ImageButton select_box) {
                    int key = (int)view.getTag();
                    if(key == subtitleTrackIndex){
                      return;
                    }
                    for( ImageButton imgButton : subtitleButtons ){
                      imgButton.setImageResource(R.drawable.cb_bg_n);
                    }
                    if( key != subtitleTrackIndex){
                      mVideoView.postDelayed(
                          new Runnable() {
                            @Override
                            public void run() {
                              releasePlayer();
                              // Passes the audio language last picked in the audio menu, so a
                              // subtitle change does not reset the audio choice.
                              initPlayer(audioLanguage, subtitleTrackGroup.getFormat(0).language);
                              long progress = cv.getCurProgress();
                              if( mediaSource != null){
                                  mediaSource.releaseSource(null);
                                  mediaSource = null;
                              }
                              mediaSource = createMediaSource(Uri.parse(currentUrl),null);
                              exoPlayer.prepare(mediaSource);
                              exoPlayer.setPlayWhenReady(true);
                              exoPlayer.seekTo((int)progress);
                            }
                          },
                          500);

                      subtitleLanguage = subtitleTrackGroup.getFormat(0).language;
                      select_box.setImageResource(R.drawable.cb_bg_f);
                      subtitleTrackIndex = key;
                    }
                  }
                });
                langSetView.addSubtitleView(selectView);
                subtitleButtons.add(selectView.getSelect_box());
              }
            }

          }
        }
    }
    }
//    检查到ijk 解码时
    if( ijkPlayerView != null && ijkPlayerView.isPlaying()){

      ITrackInfo[] ijkTrackInfoList = ijkPlayerView.getTrackInfo();
      if( langSetView.getTrackViewCount() == 0 ){
        audioButtons = new ArrayList<>();
        // get the current track
        for(int i = 0; i< ijkTrackInfoList.length;i++){
            ITrackInfo ijkTrackInfo = ijkTrackInfoList[i];
            if( ijkTrackInfo.getTrackType() == ITrackInfo.MEDIA_TRACK_TYPE_AUDIO){
              audioTrackIndex = i;
              break;
            }
        }
        for(int i = 0; i< ijkTrackInfoList.length;i++){
            ITrackInfo ijkTrackInfo = ijkTrackInfoList[i];
            if( ijkTrackInfo.getTrackType() == ITrackInfo.MEDIA_TRACK_TYPE_AUDIO){
              final AudioSelectView selectView = new AudioSelectView(MainActivity.this);
              selectView.setCurAudio(audioTrackIndex);
              selectView.setAudioTag(i);
              selectView.setTitle(ijkTrackInfo.getLanguage());
              selectView.setOnItemClickListener(new AudioSelectView.OnTrackClickListener() {
                @Override
                public void onItemClick(View view,ImageButton select_box) {
                  int tab = (int)view.getTag();
                  if( tab == audioTrackIndex ){
                    return;
                  }
                  for( ImageButton imgButton : audioButtons ){
                    imgButton.setImageResource(R.drawable.cb_bg_n);
                  }
                  if( tab != audioTrackIndex){
                    // Pauses now, then 500 ms later selects the track by its list index, seeks
                    // back to the controller's position and starts again, so the switch needs no
                    // rebuild of the view.
                    ijkPlayerView.pause();
                    mVideoView.postDelayed(
                        new Runnable() {
                          @Override
                          public void run() {
                            long progress = cv.getCurProgress();
                            ijkPlayerView.selectTrack(tab);
                            ijkPlayerView.seekTo((int)progress);
                            ijkPlayerView.start();
                          }
                        },
                        500);

                    select_box.setImageResource(R.drawable.cb_bg_f);
                    audioTrackIndex = tab;
                  }
                }
              });
              langSetView.addTrackView(selectView);
              audioButtons.add(selectView.getSelect_box());
            }
        }

      }
//    show sub selection

      if(langSetView.getSubtitlesSelectionViewCount() == 0){
        subtitleButtons = new ArrayList<>();
        // get the current track
        for(int i = 0; i< ijkTrackInfoList.length;i++){
          ITrackInfo ijkTrackInfo = ijkTrackInfoList[i];
          if( ijkTrackInfo.getTrackType() == ITrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT){
            subtitleTrackIndex = i;
            break;
          }
        }
        for(int i = 0; i< ijkTrackInfoList.length;i++){
          ITrackInfo ijkTrackInfo = ijkTrackInfoList[i];
          if( ijkTrackInfo.getTrackType() == ITrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT){
            AudioSelectView selectView = new AudioSelectView(MainActivity.this);
            selectView.setCurAudio(subtitleTrackIndex);
            selectView.setAudioTag(i);
            selectView.setTitle(ijkTrackInfo.getLanguage());
            selectView.setOnItemClickListener(new AudioSelectView.OnTrackClickListener() {
              @Override
              public void onItemClick(View view,ImageButton select_box) {
                int tab = (int)view.getTag();
                if( tab == subtitleTrackIndex ){
                  return;
                }
                for( ImageButton imgButton : subtitleButtons ){
                  imgButton.setImageResource(R.drawable.cb_bg_n);
                }
                if( tab != subtitleTrackIndex){
                  ijkPlayerView.pause();
                  mVideoView.postDelayed(
                      new Runnable() {
                        @Override
                        public void run() {
                            long progress = cv.getCurProgress();
                            ijkPlayerView.selectTrack(tab);
                            ijkPlayerView.seekTo((int)progress);
                            ijkPlayerView.start();
                        }
                      },
                      500);

                  select_box.setImageResource(R.drawable.cb_bg_f);
                  subtitleTrackIndex = tab;
                }
              }
            });
            langSetView.addSubtitleView(selectView);
            subtitleButtons.add(selectView.getSelect_box());
          }
        }

      }
    }
    // Posted so focus moves to the panel after the current event finishes and the rows added above
    // are attached.
    langSetView.post(new Runnable() {
      @Override
      public void run() {
        langSetView.getFocus();
      }
    });
  }

  // Reused across player rebuilds; setPlayer points it at whichever exoPlayer is current when a
  // media item asks for ads.
  private AdsLoader getAdsLoader(MediaItem.AdsConfiguration adsConfiguration) {
    if (adsLoader == null) {
      adsLoader = new ImaAdsLoader.Builder(this).build();
    }
    adsLoader.setPlayer(exoPlayer);
    return adsLoader;
  }


  // The application subclass supplies the factory; both createMediaSource and initPlayer's media
  // source factory use one from here.
  private DataSource.Factory getDataSourceFactory() {

    return ((MApplication) getApplication()).createDataSourceFactory();
  }

   // Current subtitle row index; the int default of 0 holds until a menu build or pick sets it.
   private int subtitleTrackIndex;

  // Check boxes of the current rows; all are cleared together when another row is picked.
  private ArrayList<ImageButton> audioButtons;
  private ArrayList<ImageButton> subtitleButtons;


  private void initPlaceholder() {
  }

  @BindView(R.id.tv_num)
  TextView tvNum;

  // Shows the typed digits and schedules their hiding 3000 ms later on tipHideTimer.
  private void showChannelNumber(String channelNumber) {
    tvNum.setText(channelNumber);
    tvNum.setVisibility(View.VISIBLE);
    tipHideTimer.postDelayedTask(new Runnable() {
      @Override
      public void run() {
        tvNum.setVisibility(View.GONE);
      }
    }, 3000L);
  }

  private String numberInput = "";

  // Loads the siblings of the current live channel, those with the same parent, into the menu;
  // without a live channel the menu is left unchanged.
  private void refreshChannelMenu() {
    if (liveChannel != null) {
      List<C_iptv> channelItems = DbManager.getChannelsByParent(liveChannel.getParent());
      mMenuView.setPlaylist(liveChannel, channelItems );
    }
  }


  // numberInputTimer plays a typed number after a pause, tipHideTimer hides the digits,
  // infoHideTimer schedules info or menu changes after select presses, and touchTimer runs the
  // long-press action.
  DelayedTask numberInputTimer = new DelayedTask();
  DelayedTask tipHideTimer = new DelayedTask();
  KeyRepeatGuard keyRepeatGuard = new KeyRepeatGuard();
  // Count of quick select presses in a row; a press that is not a repeat resets it.
  int digitCount;
  DelayedTask infoHideTimer = new DelayedTask();
  // Time of the last ACTION_DOWN that scheduled a long-press; ACTION_UP compares against it to
  // tell a tap from a hold.
  long lastTouchTime = 0;
  DelayedTask touchTimer = new DelayedTask();
  // Restores the channel named in last_channel, trying live channels first and then VOD, whose
  // movie flag comes from last_vod_movie; it only selects that channel. When no name is stored or
  // neither lookup finds it, loadDefaultChannel picks and plays the first default channel instead.
  private void loadLastChannel() {
    String lastChannelName = Preferences.getString2("last_channel");
    LogUtil.info("last channel " + lastChannelName);
    if (!TextUtils.isEmpty(lastChannelName)) {
      C_iptv lastChannel = DbManager.findChannelByName(lastChannelName);
      if( lastChannel != null ){
        liveChannel = lastChannel;
        vodChannel = null;
        return ;
      }else{
        VodChannel e = com.galtevel.player.session.DbManager.findVodChannelByName(lastChannelName);
        if( e != null ){
          vodChannel = e;
          vodIsMovie = Preferences.getInt2("last_vod_movie", 0) == 1;
          liveChannel = null;
          return ;
        }else{
          vodChannel = null;
          liveChannel = null;
        }
      }
    }
    loadDefaultChannel();
  }

  // Closes the first visible overlay in the order menu, info, controller, language panel; with
  // none open, asks to exit.
  @Override
  public void onBackPressed() {
    if (mMenuView.getVisibility() == View.VISIBLE) {
      mMenuView.hide();
    } else if (infoView.getVisibility() == View.VISIBLE) {
      infoView.hide();
    } else if (cv.getVisibility() == View.VISIBLE) {
      cv.setVisibility(View.GONE);
    } else if (langSetView.getVisibility() == View.VISIBLE) {
      langSetView.setVisibility(View.GONE);
    } else {
      showExitDialog();
    }
  }

  // The data source factory and cookie handler are set before any stream loads, and
  // ButterKnife.bind must run before loadLastChannel, whose default path touches mMenuView.
  // resumed is still false here, so any playUrl call only stores the URL and onResume starts the
  // stream.
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    registerReceiver(netChangeReceiver,new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    initPlaceholder();

    dataSourceFactory = getDataSourceFactory();
    if (CookieHandler.getDefault() != cookieManager) {
      CookieHandler.setDefault(cookieManager);
    }

    setContentView(R.layout.activity_main);

    // bind view
    ButterKnife.bind(this);
    loadLastChannel();

    // init channel menu
    refreshChannelMenu();
    // Fed every touch from onTouchEvent; its listener sets the scrolling flag that ACTION_UP
    // reads.
    gestureDetector = new GestureDetector(this, gestureListener);

//    click event from player menu
    mMenuView.setOnAction(new QHDMenuView.PlayerListener() {

      @Override
      public void onBackRequested() {
       LogUtil.info("onLangSetSelected ");
      }

      @Override
      public void onChannelPlay(C_iptv channel) {
        LogUtil.info("on live channel selected "+channel.name);
        /*
        保存上个频道进度
         */
        if( vodChannel != null){
          long timeProgress = cv.getCurProgress();

          VodChannel channels = com.galtevel.player.session.DbManager.loadVodChannel(vodChannel.getCh());
          if( channels != null){
            channels.setProgress((int)timeProgress);
            com.galtevel.player.session.DbManager.updateVodChannel(channels);
          }
        }
        liveChannel = channel;
        vodChannel = null;
        playLiveChannel(liveChannel);
          showLiveInfo();
        // Clearing the rows lets refreshTrackMenus rebuild them for the new stream.
        langSetView.clearSubtitleViews();
        langSetView.clearTrackViews();
      }

      @Override
      public void onVodPlay(VodChannel channel ,boolean isMovie) {
       LogUtil.info("on vod channel selected "+channel.name);
        // save the last channel progress
        if( vodChannel != null){
          long timeProgress = cv.getCurProgress();

          VodChannel channels = com.galtevel.player.session.DbManager.loadVodChannel(vodChannel.getCh());
          if( channels != null){
            channels.setProgress((int)timeProgress);
            com.galtevel.player.session.DbManager.updateVodChannel(channels);
          }
        }
        liveChannel = null;
        vodChannel = channel;
        vodIsMovie = isMovie;
        // Stored so loadLastChannel reads the right stream-info key on the next start.
        Preferences.putInt2("last_vod_movie", isMovie ? 1 : 0);
        playVodChannel(channel, vodIsMovie);
        langSetView.clearSubtitleViews();
        langSetView.clearTrackViews();
      }
    });


    /*
     * check the activation code when it expires within 30 days,
     * and show the renew dialog if needed.
     */
    if (isRenewNear(Preferences.getString2("active_msg"))) {
      // checkActivation runs only when active_msg reports 0 to 30 days left.
      checkActivation();
    }


    /*
    恢复未提交续订请求
     */
    resendPendingRenews();
  }

  // Resubmits each locally stored renewal; submitRenew deletes a record only after the server
  // accepts it, so records survive failures across launches.
  private void resendPendingRenews() {

    List<PayRenewInfo> paylist = PendingRenewDao.getAll();
    LogUtil.debug("未提交的续费 1: "+paylist);
    if( paylist != null && paylist.size()> 0){
      LogUtil.debug("未提交的续费 2: "+paylist.size());
      for( PayRenewInfo renew : paylist ){
        LogUtil.debug("未提交的续费 3: "+renew.orderId+" , "+renew.paymentId);
        submitRenew(renew);
      }
    }

  }

  // Extracts the number between "after " and " days" and accepts 0 to 30. For "expires after 12
  // days", after is at 8 and days at 17, so substring(14, 16) is "12" and the result is true; a
  // message lacking either word, or with nothing between them, gives false, and a non-number there
  // throws NumberFormatException.
  private boolean isRenewNear(String msg) {
    int idxAfter = msg.indexOf("after");
    int idxDays = msg.indexOf("days");
    // the remaining days sit between "after " and " days"
    if (idxAfter != -1 && idxDays != -1 && idxAfter + 6 < idxDays - 1 && idxDays - 1 < msg.length()) {
      String daysStr = msg.substring(idxAfter + 6, idxDays - 1);
      int days = Integer.parseInt(daysStr);
      LogUtil.infoFormat("remain days %d", days);
      return days <= 30 && days >= 0;
    }
    return false ;
  }

  private void showNetworkError() {
    LogUtil.verbose("net work error");
    loadingView.showNetworkError();
  }

@Subscribe(threadMode = ThreadMode.MAIN)
public void onNetChange(NetEvent netEvent){
  // On a connection event with state 1, the current live or VOD channel is replayed, and a reload
  // left pending by loadDefaultChannel is retried.
  if(netEvent.state == 1){
    if(liveChannel != null ){
      LogUtil.info("main on net change");
      playLiveChannel(liveChannel);
    }else if( vodChannel != null){
      playVodChannel(vodChannel,vodIsMovie);
    }
    if( pendingChannelReload){
      loadLastChannel();
    }
  }
}


  private boolean isMenuAndControlHidden() {
    return mMenuView.getVisibility() != View.VISIBLE && cv.getVisibility() !=View.VISIBLE;
  }



  // Takes the channels under parent 11, makes the first one current, records it as last_channel
  // and plays it; an empty or null list leaves the selection unchanged.
  private void loadDefaultChannel() {
    List<C_iptv> channelItems = DbManager.getChannelsByParent(11L);
    if (channelItems != null && channelItems.size() > 0) {
      liveChannel = channelItems.get(0);
      mMenuView.setPlaylist(liveChannel, channelItems);

      Preferences.putString2("last_channel",liveChannel.name);
      playLiveChannel(liveChannel);
      if( liveChannel == null ){
        pendingChannelReload = true;
      }
    }
  }

  // Splits select presses by KeyRepeatGuard.isRepeatedPress(500L): a single press resets the count
  // and, 550 ms later, hides the info view and opens the menu. A repeated press adds to digitCount
  // and the first repeat cancels that pending menu, so two quick presses leave the menu closed;
  // the tenth repeat shows the live info after 500 ms.
  private void onSelectKeyPressed() {
    boolean sequential = KeyRepeatGuard.isRepeatedPress(500L);
    if (sequential) {
      digitCount++;
      if (digitCount == 1) {
        infoHideTimer.cancelPending();
      }
      if (digitCount == 10) {
        infoHideTimer.postDelayedTask(new Runnable() {
          @Override
          public void run() {
            if (liveChannel != null) showLiveInfo();
          }
        }, 500L);
      }
    } else {
      digitCount = 0;
      infoHideTimer.postDelayedTask(new Runnable() {
        @Override
        public void run() {
          if (infoView.getVisibility() == View.VISIBLE) infoView.hide();
          mMenuView.showMenu();
        }
      }, 550L);
    }
  }

  // Releases only the ExoPlayer; the ijk view is released by its own callers. Nulling
  // trackSelector makes refreshTrackMenus skip its ExoPlayer part until the next initPlayer.
  final void releasePlayer() {
    if (exoPlayer != null) {
      // Reads the player, so it must run before release.
      reportPlaybackPosition();
      exoPlayer.release();
      exoPlayer = null;
      trackSelector = null;
      eventLogger = null;
    }
  }

  // Yes finishes the activity; No only closes the dialog.
  private void showExitDialog() {
    final Dialog exitDialog = new Dialog(this, R.style.DialogTheme);
    exitDialog.setContentView(R.layout.exit_dialog_layout);
    exitDialog.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        exitDialog.dismiss();
        finish();
      }
    });
    exitDialog.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        exitDialog.dismiss();
      }
    });
    exitDialog.show();
  }

  // Fills the info view with the live channel and makes a click on it open the language panel,
  // hiding the other overlays and building the track rows; with no live channel nothing changes.
  private void showLiveInfo() {
    if (liveChannel != null) {
      infoView.setData(liveChannel);
      infoView.setOnItemClick(new LiveInfoView.OnInfoItemClick() {
        @Override
        public void onItemClick() {
          if( langSetView.getVisibility() == View.GONE ){
            showLanguageView();
            cv.setVisibility(View.GONE);
            mMenuView.hide();
            infoView.hide();
            refreshTrackMenus();
          }
        }
      });
    }
  }

  @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before any play call so playUrl proceeds; with no current channel, loadLastChannel
        // picks one, and its default fallback plays at once.
        resumed = true;
        if (liveChannel != null) {
          if( NetworkUtil.isConnected() ){
            playLiveChannel(liveChannel);
            /*
            保存观看次数
             */
            liveChannel.openTimes += 1;
            DbManager.updateChannel(liveChannel);
          }else{
            showNetworkError();
          }
        }else{
          if( vodChannel != null ){
            if( NetworkUtil.isConnected()){
              playVodChannel(vodChannel,vodIsMovie);
            }else{
              showNetworkError();
            }
          }else{
            loadLastChannel();
          }
        }
          // Registered on every resume and unregistered on every pause, so EventBus messages reach
          // this activity only while it is in front.
          EventBus.getDefault().register(this);
    }

  // Converts 0 to 255 into the window's 0 to 1 brightness override; 128 gives about 0.50. Only
  // this window changes, not the system setting.
  private void setWindowBrightness(final int progress) {
    Window mWindow = getWindow();
    WindowManager.LayoutParams mParams = mWindow.getAttributes();
    float brightness = progress / (255.0f);
    mParams.screenBrightness = brightness;
    mWindow.setAttributes(mParams);

  }
    // Both engines are released and VOD progress is saved from the controller before resumed is
    // cleared and events are unregistered.
    @Override
    protected void onPause() {
          if (ijkPlayerView != null) {
            ijkPlayerView.release(true);
            ijkPlayerView = null;
          }
          if (playerView != null) {
            playerView = null;
            releasePlayer();
          }
          /*
          保存当前进度
           */
          if( vodChannel != null){
            long timeProgress = cv.getCurProgress();

            VodChannel channels = com.galtevel.player.session.DbManager.loadVodChannel(vodChannel.getCh());
            if( channels != null){
              channels.setProgress((int)timeProgress);
              com.galtevel.player.session.DbManager.updateVodChannel(channels);
            }
          }
        resumed = false;
      EventBus.getDefault().unregister(this);
        super.onPause();
    }

  // Falls back to 125 when the system setting is absent.
  private int getSystemBrightness() {
    return Settings.System.getInt(getContentResolver(),
        Settings.System.SCREEN_BRIGHTNESS, 125);
  }
  // Type 0 shows the volume icon and type 1 the brightness icon; the dialog is reused until
  // ACTION_UP after a scroll dismisses and drops it.
  private void showVolumeLightProgress(int type ,int current ,int max){
    if( volumeLightDialog == null){
      volumeLightDialog = new VoiceAndLightProgressDialog(MainActivity.this);
    }
    if(type == 0){
      volumeLightDialog.setIcon(R.drawable.voice_control);
    }
    if(type == 1){
      volumeLightDialog.setIcon(R.drawable.light_control);
    }

    volumeLightDialog.setProgress(current,max);
    volumeLightDialog.show();
  }

    @Override
    protected void onStop() {
      super.onStop();
      // On API levels above 23 releasePlayer also runs here; it does nothing when onPause has
      // already released the player.
      if (Util.SDK_INT > 23) {
        releasePlayer();
      }
    }

    @Override
    protected void onDestroy() {
        // Disposes only the latest stored subscription, then unregisters the receiver registered
        // in onCreate.
        if (rxSubscription != null) {
            rxSubscription.dispose();
        }
        unregisterReceiver(netChangeReceiver);
      super.onDestroy();
    }

  private boolean scrolling = false;
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {

    // Every key still reaches super.onKeyDown at the end, so these cases act alongside default
    // handling rather than consuming keys.
    switch (keyCode) {
      case KeyEvent.KEYCODE_DPAD_UP:
        // Up and down zap through the menu's list only for a live channel with menu, controller
        // and language panel all hidden.
        if (liveChannel != null && isMenuAndControlHidden() && langSetView.getVisibility() == View.GONE) {
          mMenuView.playPrevious();
        }
        break;
      case KeyEvent.KEYCODE_DPAD_DOWN:
        if (liveChannel != null && isMenuAndControlHidden() && langSetView.getVisibility() == View.GONE) {
          mMenuView.playNext();
        }
        break;
      case KeyEvent.KEYCODE_DPAD_LEFT:
        // left or right key shows the media controller in vod mode
      case KeyEvent.KEYCODE_DPAD_RIGHT:
        // Left falls through to right; both show the controller for VOD only, and set its click to
        // open the language panel.
        if( cv.getVisibility() != View.VISIBLE && vodChannel != null && mMenuView.getVisibility() != View.VISIBLE ){
          cv.show();
          cv.setOnItemClick(new MediaControllerView.OnControlItemClick() {
            @Override
            public void onItemClick() {
              if( langSetView.getVisibility() == View.GONE ){
                showLanguageView();
                cv.setVisibility(View.GONE);
                mMenuView.hide();
                infoView.hide();
                refreshTrackMenus();
              }
            }
          });
        }
        break;
//      set sub audio
      case KeyEvent.KEYCODE_MENU:
        if( langSetView.getVisibility() == View.GONE ){
          showLanguageView();
          cv.setVisibility(View.GONE);
          mMenuView.hide();
          infoView.hide();
          refreshTrackMenus();
        }
        break;
      case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
        if( vodChannel != null ){
          cv.togglePlay();
        }
        break;
      case KeyEvent.KEYCODE_ENTER:
      case KeyEvent.KEYCODE_DPAD_CENTER:
          // show media controller
          if(  cv.getVisibility() != View.VISIBLE && langSetView.getVisibility() == View.GONE ){
            // With the controller hidden and no language panel, select goes to onSelectKeyPressed;
            // with the controller showing for VOD, it toggles play.
            onSelectKeyPressed();
          }else if( vodChannel != null && cv.getVisibility() == View.VISIBLE && langSetView.getVisibility() == View.GONE){
            cv.togglePlay();
          }
        break;
      default:
        break;
    }

    // Digit entry for live channels builds up to three digits: a first press of 5 shows "5" and
    // plays it after 2001 ms, just past the 2000 ms window; a 2 while
    // KeyRepeatGuard.isWithin(2000L) is true makes "52" and reposts the timer; a 7 makes "527",
    // cancels the timer and plays at once. Further digits in the window are ignored, and a lone 0
    // outside it only resets the guard.
    if (liveChannel != null && isMenuAndControlHidden()) {
      if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
        if (keyRepeatGuard.isWithin(2000L)) {
          if (numberInput.length() < 2) {
            numberInput += keyCode - KeyEvent.KEYCODE_0;
            showChannelNumber(numberInput);
            numberInputTimer.postDelayedTask(new Runnable() {
              @Override
              public void run() {
                mMenuView.playChannelAt(Integer.parseInt(numberInput));
              }
            }, 2001L);
          } else if (numberInput.length() == 2) {
            numberInput += keyCode - KeyEvent.KEYCODE_0;
            showChannelNumber(numberInput);
            numberInputTimer.cancelPending();
            mMenuView.playChannelAt(Integer.parseInt(numberInput));
          }
        } else {
          if (keyCode == KeyEvent.KEYCODE_0) {
            keyRepeatGuard.reset();
          } else {
            numberInput = String.valueOf(keyCode - KeyEvent.KEYCODE_0);
            showChannelNumber(numberInput);
            numberInputTimer.postDelayedTask(new Runnable() {
              @Override
              public void run() {
                mMenuView.playChannelAt(Integer.parseInt(numberInput));
              }
            }, 2001L);
          }
        }
      }

    }

    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // ACTION_DOWN starts a 2000 ms long-press: info for live, controller for VOD when no
    // controller or menu shows. ACTION_UP cancels it; a release without scrolling within 2400 ms
    // of that down opens the menu, and the end of a scroll closes the volume or brightness dialog.
    // The gesture detector sees each event after this switch, so scrolling is set by onScroll
    // during moves and read here on up.
    int action = event.getAction();
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        scrolling = false;
        if ( cv.getVisibility() != View.VISIBLE && vodChannel == null  ) {
          lastTouchTime = System.currentTimeMillis();
          touchTimer.postDelayedTask(new Runnable() {
            @Override
            public void run() {
              infoHideTimer.cancelPending();
              showLiveInfo();
            }
          }, 2000L);
        }else if (  cv.getVisibility() != View.VISIBLE && vodChannel != null && mMenuView.getVisibility() != View.VISIBLE ){
          lastTouchTime = System.currentTimeMillis();
          touchTimer.postDelayedTask(new Runnable() {
            @Override
            public void run() {

              cv.show();
              cv.setOnItemClick(new MediaControllerView.OnControlItemClick() {
                @Override
                public void onItemClick() {
                  if( langSetView.getVisibility() == View.GONE ){
                    showLanguageView();
                    cv.setVisibility(View.GONE);
                    mMenuView.hide();
                    infoView.hide();
                    refreshTrackMenus();
                  }
                }
              });
            }
          }, 2000L);
        }
        break;
      case MotionEvent.ACTION_UP:
        infoHideTimer.cancelPending();
        touchTimer.cancelPending();
        if (!scrolling) {
          if (System.currentTimeMillis() - lastTouchTime < 2400) {
            mMenuView.showMenu();
          }
        }else{
          if( volumeLightDialog != null && volumeLightDialog.isShowing()){
            volumeLightDialog.dismiss();
            volumeLightDialog = null;
          }
        }
        break;
    }
    gestureDetector.onTouchEvent(event);
    return super.onTouchEvent(event);
  }
  GestureDetector gestureDetector;
 private VoiceAndLightProgressDialog volumeLightDialog;

  // The first scroll step fixes direction and side: vertical drags on the right half change media
  // volume and on the left half window brightness, and horizontal drags seek through the
  // controller.
  private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
    private boolean scrollStart;
    private boolean isVolume;
    private boolean horizontalScroll;
    // -1 until the first brightness drag reads the system value; after that it carries across
    // drags for this listener's life.
    private int brightnessLevel = -1;

    float lastSeekX = 0;
    float lastBrightnessY = 0;
    float lastVolumnY = 0;

    @Override
    public boolean onDown(MotionEvent e) {
      scrollStart = true;
      lastSeekX = 0;
      lastBrightnessY = 0;
      lastVolumnY = 0;
      return super.onDown(e);
    }

  @Override
  public boolean onDoubleTap(MotionEvent e) {
    return false;
  }

  @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      ViewConfiguration configuration = ViewConfiguration.get(getApplicationContext());
      int slop  = configuration.getScaledPagingTouchSlop();
      AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
      scrolling = true;
      touchTimer.cancelPending();
      infoHideTimer.cancelPending();
      float oldX = e1.getX(), newX = e2.getX();
      float oldY = e1.getY();
      // the first move decides direction, and the screen half decides volume or brightness
      if (scrollStart) {
        // Direction is fixed on the first step of each gesture, since onDown resets scrollStart; a
        // start on the right half of the screen means volume.
        horizontalScroll = Math.abs(distanceX) >= Math.abs(distanceY);
        isVolume = (oldX > getResources().getDisplayMetrics().widthPixels * 0.5f);
        scrollStart = false;
      }

      if (mMenuView.getVisibility() != View.VISIBLE) {
        if (!horizontalScroll) {
          if (isVolume) {
            // The first step measures from the touch-down point, later steps from the last applied
            // point, and an upward move gives a positive diffY. Steps smaller than half the paging
            // slop are skipped and add up until they are large enough.
            float diffY = lastVolumnY ==0 ? oldY - e2.getY() : lastVolumnY - e2.getY();
            if( Math.abs(diffY)  >= slop/2){
              int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
              int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
              int unit = mVideoView.getHeight();
              // Each pixel moves maxVolume/216 steps; with a maximum of 15, a 72 px upward step
              // gives 15/216*72 = 5, so volume rises by 5 before clamping to 0..max.
              int v =(int) (((float) maxVolume / 216)*diffY);
              int realVolume = currentVolume+v;
              lastVolumnY = e2.getY();
              if(diffY > 0){
                realVolume = Math.min(realVolume,maxVolume);
              }else{
                realVolume = Math.max(realVolume,0);
              }
              audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, realVolume, 0);
              showVolumeLightProgress(0,realVolume,15);
              LogUtil.verbose("isVolume scroll control current volume : "+realVolume+" maxVolume: "+maxVolume);
            }
          } else {
            float diffY = lastBrightnessY ==0 ? oldY - e2.getY() : lastBrightnessY - e2.getY();
            if( Math.abs(diffY)  >= slop/2){
              if(brightnessLevel == -1){
                brightnessLevel = getSystemBrightness();
              }
              int unit = mVideoView.getHeight();
              // Each pixel moves 255/height levels of the video view; on a 1080 px view a 108 px
              // step gives 25.5, truncated to 25, then clamped to 0..255.
              int res = (int) (((float)255/unit)*diffY);
              brightnessLevel += res;
              lastBrightnessY = e2.getY();
              if(diffY > 0){
                brightnessLevel = Math.min(brightnessLevel,255);
              }else{
                brightnessLevel = Math.max(brightnessLevel,0);
              }

              setWindowBrightness(brightnessLevel);
              showVolumeLightProgress(1,brightnessLevel,255);
              LogUtil.verbose("Brightness control current : "+ brightnessLevel  +"  hei : "+ unit+" unit : "+(((float) 255/unit) ));
            }
          }
        }
      }

      // horizontal scroll seeks the media
      if(horizontalScroll){
        // Positive diffX means a move left; -diffX is divided by a quarter of the view width in
        // integer pixels, so on a 1920 px view a 240 px move right gives slide(0.5). This runs
        // even when the menu is open.
        float diffX =lastSeekX == 0 ?  oldX-e2.getX() : lastSeekX - e2.getX();
        cv.slide(-diffX/(mVideoView.getWidth()/4));
        lastSeekX = e2.getX();
      }


      return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }
  };

  // The latest renew dialog; each showRenewDialog replaces it, and handler case 0 writes into it.
  Dialog renewDialog;

  // Builds a new dialog, asks the server for renew info by active code and device id, and fills
  // text and image when it answers; the response token is stored as RenewToken, and an empty token
  // hides the second layout and lets the center key close the dialog. A failed request shows a
  // toast and dismisses. The renew button resets HAS_CODE to "0" so the next check queries the
  // server again, then opens RenewProductActivity; the dialog shows only if the activity is not
  // finishing.
  private void showRenewDialog() {
    renewDialog = new Dialog(MainActivity.this,R.style.DialogTheme);
    renewDialog.setContentView(R.layout.renew_dialog);
    rxSubscription = ApiRepository.renewByKey(Preferences.getString2("active_code"), DeviceUtil.getDeviceId()).subscribe( new Consumer<RenewInfoQHD>() {
      @Override
      public void accept(RenewInfoQHD  renewData) throws Exception {
        LogUtil.info("renew from "+renewData.renew.renew_msg+" renew msg url :"+renewData.renew.renew_img);
        TextView textView = renewDialog.findViewById(R.id.renew_text_dialog);
        textView.setText(renewData.renew.renew_msg+"\t"+renewData.renew.renew_url);
        ImageView imageView = renewDialog.findViewById(R.id.renew_imgview);
        // Glide is given the application context, so the image load is not tied to this activity's
        // lifecycle.
        Glide.with(getApplicationContext()).load("https://" + renewData.renew.renew_img).into(imageView);
        LinearLayout layout = renewDialog.findViewById(R.id.renew_img_layout);
        FlexLayout layout_v = renewDialog.findViewById(R.id.renew_v_layout);
        layout.setVisibility(View.VISIBLE);
        layout_v.setVisibility(View.VISIBLE);

        LogUtil.debug(">>>>>>>>>>>>>>>>>>>>>>>>>>>>1111: "+ !TextUtils.isEmpty(renewData.renew.token));
        Preferences.putString2("RenewToken", renewData.renew.token);
        LogUtil.debug(">>>>>>>>>>>>>>>>>>>>>>>>>>>>2222: "+ !TextUtils.isEmpty(Preferences.getString2("RenewToken")));

        if (TextUtils.isEmpty(renewData.renew.token)) {
          layout_v.setVisibility(View.GONE);
          renewDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
              if( keyCode == KeyEvent.KEYCODE_DPAD_CENTER && event.getAction() == KeyEvent.ACTION_DOWN ){
                dialog.dismiss();
                return true;
              }
              return false;
            }
          });
        }

      }
    }, new Consumer<Throwable>() {
      @Override
      public void accept(Throwable throwable) throws Exception {
        Toaster.showToast(R.string.network_error);
        renewDialog.dismiss();
        LogUtil.verbose("获取续费信息失败 throwable:" + throwable);
      }
    } );
    renewDialog.findViewById(R.id.renew_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
//        创建一个意图，打开续订界面

        if( renewDialog != null && renewDialog.isShowing()){
          renewDialog.dismiss();
        }

        Preferences.putString2(PrefKeys.HAS_CODE,"0");

        Intent intent=new Intent(MainActivity.this,RenewProductActivity.class);
        startActivity(intent);
      }
    });

    renewDialog.findViewById(R.id.cannel_renew).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        renewDialog.dismiss();
      }
    });

    if( ! isFinishing() &&  ! renewDialog.isShowing() ){
      renewDialog.show();
    }
  }

  private void reportPlaybackPosition() {
    int itemPlayIndex = exoPlayer.getCurrentWindowIndex();
    boolean seekable = exoPlayer.isCurrentWindowSeekable();
    long position = 0 ;
    if(seekable ){
      position = Math.max(0, exoPlayer.getCurrentPosition());
    }
  }

  public void showLanguageView() {
    langSetView.show();
  }

  // Current audio row index: starts at 1, set to 0 when an ExoPlayer audio renderer has groups, or
  // to the list index of the first ijk audio track.
  private int audioTrackIndex = 1;
  // Languages last chosen in the track menus; each rebuild passes both, so changing one keeps the
  // other.
  private String audioLanguage = "";
  private String subtitleLanguage = "";


  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Re-applied on each focus gain because the system can restore the bars, for example after a
    // dialog closes.
    if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      // immersive sticky fullscreen: hide navigation and status bars
      mMenuView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
          | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
          | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
  }

  // Required by PlaybackPreparer and, below, by VisibilityListener; both only log.
  @Override
  public void preparePlayback() {
    LogUtil.verbose("preparePlayback");
  }

  @Override
  public void onVisibilityChange(int visibility) {
    LogUtil.verbose("exoplayer onVisibilityChange");
  }

}
