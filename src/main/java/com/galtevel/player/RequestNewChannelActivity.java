/*
 * Runs a fixed chain of server update checks for live channels, series, movies and EPG, then opens
 * MainActivity. onResume starts the live check, and each check sends the hash cached from its last
 * answer. The reply either says there is no update, and the next check runs at once, or gives a
 * link that is downloaded and extracted; ResponseHandler then writes the content to the database
 * and calls the next check. The order is live, series, movies, EPG, then the main screen, and a
 * failed request or download jumps straight to the main screen. httpDataCount counts the answered
 * checks and decides whether the refresh date is recorded.
 */
package com.galtevel.player;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.galtevel.player.DB.JsonEpgRootBean;
import com.galtevel.player.DB.JsonRootBean;
import com.galtevel.player.DB.PremimLiveBean.LiveDataBean;
import com.galtevel.player.DB.PremimLiveBean.Url;
import com.galtevel.player.DB.PremimMovBean.C_movie;
import com.galtevel.player.DB.PremimMovBean.MovData;
import com.galtevel.player.DB.PremimMovBean.MovDataBean;
import com.galtevel.player.DB.PremimSerBean.C_ser;
import com.galtevel.player.DB.PremimSerBean.SerDataBean;
import com.galtevel.player.DB.QhdBeanData;
import com.galtevel.player.api.ApiRepository;
import com.galtevel.player.util.DbManager;
import com.galtevel.player.session.ApkUtil;
import com.galtevel.player.session.CryptoUtil;
import com.galtevel.player.session.LogUtil;
import com.galtevel.player.session.Preferences;
import com.galtevel.player.model.UserInfo;
import com.galtevel.player.model.VodChannel;
import com.galtevel.playerqur.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import okhttp3.ResponseBody;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 依次请求服务器频道数据, 结束后跳转到主页
 */
public class RequestNewChannelActivity extends BaseActivity {
    /**
     * Only the latest check's Disposable is kept, because each check overwrites it. onDestroy
     * therefore disposes just that one, and onResume takes any non-null value to mean the chain
     * has already started.
     */
    private Disposable subscription;
    /**
     * Created in onCreate, before onResume can start a download, and handed to archive extraction;
     * only its what == 1 messages carry on the chain after a download.
     */
    private ResponseHandler handler;
    /**
     * Read in onResume and reused by ResponseHandler when it calls the next check.
     */
    private String activeCode;
    /**
     * The util.DbManager instance used by ResponseHandler for categories, channels, URLs and EPG.
     * The static session.DbManager calls create the user info and write the VOD lists.
     */
    private DbManager dbManager;


    /**
     * Each of the four checks adds one when its answer arrives, so a run reaches 4 only if every
     * check answered. Example: live has no update and the series check fails, so the count is 1
     * and no date is recorded.
     */
    private int httpDataCount = 0;

    /**
     * Shared by all four checks. With RxJava, an exception thrown inside a response consumer also
     * lands here, for example a decrypt failure or a null update field. The chain then ends and
     * the main screen opens.
     */
    Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
            navigateToMain();
            LogUtil.error("error:" + throwable);
        }
    };

    public RequestNewChannelActivity() {
        new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogUtil.error(throwable, "");
            }
        };
    }

    /**
     * 记录频道重新拉取的日期
     */
    private void logUpdateDate() {
        // 获取当前日期
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Preferences.putString2("update all channel data",
                simpleDateFormat.format(calendar.getTime()));
    }

    /**
     * @description 检查服务器直播版本
     */
    private void checkLiveUpdate(String user_code) {
        // The decrypted answer stored by the previous live check; its first data element holds the
        // hash the device currently has.
        String premim_live_info = Preferences.getString2("premim_live_info");
        boolean isEmptyStr = TextUtils.isEmpty(premim_live_info);
        JsonRootBean lBean = null;
        if (!isEmptyStr) {
            try {
                lBean = (JsonRootBean)
                        (new Gson()).fromJson(premim_live_info, new TypeToken<JsonRootBean<List<QhdBeanData>>>() {
                        }.getType());
            } catch (Exception ex) {
            }
        }
        // The hash is 0 when nothing is stored or the stored text fails to parse, because the
        // caught exception leaves lBean null. Otherwise it is the first data element's hash.
        Long hash = lBean == null ? 0L : ((QhdBeanData) ((List) lBean.getData()).get(0)).getHash();
        UserInfo userInfo = com.galtevel.player.session.DbManager.createUserInfo(user_code);
        this.subscription = ApiRepository.checkTime(userInfo, "ip", hash)
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody body) throws Exception {
                        // The count goes up before decrypting, so an answer that then fails to
                        // parse still counts as answered.
                        httpDataCount++;
                        String json = CryptoUtil.decrypt(body.string());
                        JsonRootBean jsonBeann = (JsonRootBean)
                                (new Gson()).fromJson(json, new TypeToken<JsonRootBean<List<QhdBeanData>>>() {
                                }.getType());

                        // Only the exact string "yes" starts a download. Any other value moves on
                        // to the series check, including "Yes".
                        if (((QhdBeanData) ((List) jsonBeann.getData()).get(0))
                                .getUpdate().equals("yes")) {
                            RequestNewChannelActivity.this.downloadFile(((QhdBeanData) ((List) jsonBeann
                                    .getData()).get(0)).getLink(), "live");
                        } else {
                            RequestNewChannelActivity.this.checkSeriesUpdate(user_code);
                        }

                        // Stored after the branch, unlike the other checks, but still inside this
                        // callback. The next run reads it back as the source of its hash.
                        Preferences.putString2("premim_live_info", json);
                    }
                }, this.errorConsumer);
    }

    /**
     * @description 下载文件
     */
    private void downloadFile(String url, final String type) {
        ApiRepository.downloadFile(url, ApkUtil.getArchivePath(this, type), new ApiRepository.DownloadCallback() {
            @Override
            public void onComplete() {
                // Extraction gets the handler, and after a successful download the chain goes on
                // only from ResponseHandler. If none of its four parses matches, no further check
                // runs and this screen stays open.
                ApkUtil.extractArchive(RequestNewChannelActivity.this, handler, type);
            }

            @Override
            public void onError(Exception e) {

                // The callback can arrive after the screen has closed; then the stored info is
                // left as it is and nothing opens.
                if (isDestroyed()) {
                    return;
                }
                // the hash is forgotten so that the next run downloads the list again
                Preferences.putString2("premim_" + type + "_info", "");
                // The checks still left in this run are skipped. The stored keys line up with the
                // checks, for example "vod_mov" gives premim_vod_mov_info.
                navigateToMain();
            }

            @Override
            public void onProgress(long bytesRead, long contentLength) {
                String message = "bytesRead: " + bytesRead;
                message += "contentLength: " + contentLength;
            }
        });
    }

    /**
     * @description 保存电影
     */
    private void saveMovies(List<C_movie> list) {
        // A null list saves nothing and leaves the stored rows untouched.
        if (list != null) {
            String count = list.size() + "";
            List<VodChannel> channels = new ArrayList<>();
            for (C_movie p : list) {
                VodChannel v = new VodChannel();
                // The numeric id is stored as text in ch; thumb becomes the logo and parent
                // becomes packId.
                v.setCh(p.getId() + "");
                v.setName(p.getName());
                v.setActors(p.getActors());
                v.setDate(p.getDate());
                v.setDesc(p.getDesc());
                v.setLogo(p.getThumb());
                v.setPackId(p.getParent());
                channels.add(v);
            }
            count = channels.size() + "";

            com.galtevel.player.session.DbManager.replaceVodChannels(channels, 0L);
            count = com.galtevel.player.session.DbManager.countVodChannels() + "";
        }
    }

    /**
     * @description 跳转到主页, 所有数据请求结束
     */
    private void navigateToMain() {
        // The log shows how many checks answered before navigation.
        LogUtil.info(
                "获取频道列表结束 getHttpDataCount：" + this.httpDataCount);
        // The refresh date is recorded only when all four checks have answered. The main screen
        // opens either way.
        if (this.httpDataCount >= 4) {
            // Only reached after four answers, so a run that stopped early keeps the previous
            // date.
            logUpdateDate();
        }

        // finish() follows, so Back from the main screen does not return here.
        Intent localIntent = new Intent(this, MainActivity.class);
        startActivity(localIntent);
        finish();
    }

    /**
     * @description 检查服务器EPG版本
     */
    private void checkEpgUpdate(String user_code) {
        // Same hash lookup as the live check, using the cached EPG answer.
        String premim_epg_info = Preferences.getString2("premim_epg_info");
        boolean isEmptyStr = TextUtils.isEmpty(premim_epg_info);
        JsonRootBean lBean = null;
        if (!isEmptyStr) {
            try {
                lBean = (JsonRootBean)
                        (new Gson()).fromJson(premim_epg_info, new TypeToken<JsonRootBean<List<QhdBeanData>>>() {
                        }.getType());
            } catch (Exception ex) {
            }
        }
        Long hash = lBean == null ? 0L : ((QhdBeanData) ((List) lBean.getData()).get(0)).getHash();
        UserInfo userInfo = com.galtevel.player.session.DbManager.createUserInfo(user_code);
        this.subscription = ApiRepository.checkTime(userInfo, "epg", hash)
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody body) throws Exception {
                        httpDataCount++;
                        String json = CryptoUtil.decrypt(body.string());
                        JsonRootBean jsonBeann = (JsonRootBean)
                                (new Gson()).fromJson(json, new TypeToken<JsonRootBean<List<QhdBeanData>>>() {
                                }.getType());

                        // The EPG answer is cached before branching, so it is already stored when
                        // the download starts.
                        Preferences.putString2("premim_epg_info", json);
                        if (((QhdBeanData) ((List) jsonBeann.getData()).get(0)).getUpdate().equals("yes")) {
                            RequestNewChannelActivity.this
                                    .downloadFile(((QhdBeanData) ((List) jsonBeann.getData()).get(0)).getLink(), "epg");
                        } else {
                            // EPG is the last check, so "no update" ends the chain here.
                            RequestNewChannelActivity.this.navigateToMain();
                        }
                    }
                }, this.errorConsumer);
    }

    /**
     * @description 保存剧集列表
     */
    private void saveSeries(List<C_ser> list) {
        // Same mapping as saveMovies, so series and movies share the VOD channel store through
        // replaceVodChannels.
        if (list != null) {
            String count = list.size() + "";
            List<VodChannel> p = new ArrayList<>();
            for (C_ser p2 : list) {
                VodChannel movieSaverBean = new VodChannel();
                movieSaverBean.setCh(p2.getId() + "");
                movieSaverBean.setActors(p2.getActors());
                movieSaverBean.setDate(p2.getDate());
                movieSaverBean.setDesc(p2.getDesc());
                movieSaverBean.setLogo(p2.getThumb());
                movieSaverBean.setName(p2.getName());
                movieSaverBean.setPackId(p2.getParent());
                p.add(movieSaverBean);
            }
            count = p.size() + "";

            com.galtevel.player.session.DbManager.replaceVodChannels(p, 0L);
        }
    }

    /**
     * @description 检查电影更新
     */
    private void checkMovieUpdate(String user_code) {
        // The key matches "premim_" + "vod_mov" + "_info", which the download error path clears.
        String premim_vod_info = Preferences.getString2("premim_vod_mov_info");
        boolean isEmptyStr = TextUtils.isEmpty(premim_vod_info);
        JsonRootBean lBean = null;
        if (!isEmptyStr) {
            try {
                lBean = (JsonRootBean)
                        (new Gson()).fromJson(premim_vod_info, new TypeToken<JsonRootBean<List<QhdBeanData>>>() {
                        }.getType());
            } catch (Exception ex) {
            }
        }
        Long hash = lBean == null ? 0L : ((QhdBeanData) ((List) lBean.getData()).get(0)).getHash();
        UserInfo userInfo = com.galtevel.player.session.DbManager.createUserInfo(user_code);
        // "mov" is the server check type for movies, and its archive type is "vod_mov".
        this.subscription = ApiRepository.checkTime(userInfo, "mov", hash)
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody body) throws Exception {
                        httpDataCount++;
                        String json = CryptoUtil.decrypt(body.string());
                        JsonRootBean jsonBeann = (JsonRootBean)
                                (new Gson()).fromJson(json, new TypeToken<JsonRootBean<List<QhdBeanData>>>() {
                                }.getType());

                        Preferences.putString2("premim_vod_mov_info", json);

                        if (((QhdBeanData) ((List) jsonBeann.getData()).get(0))
                                .getUpdate().equals("yes")) {
                            RequestNewChannelActivity.this.downloadFile(((QhdBeanData) ((List) jsonBeann
                                    .getData()).get(0)).getLink(), "vod_mov");
                        } else {
                            // With movies current, the EPG check runs next.
                            RequestNewChannelActivity.this.checkEpgUpdate(user_code);
                        }
                    }
                }, this.errorConsumer);
    }

    /**
     * @description 检查 片集更新
     */
    private void checkSeriesUpdate(String user_code) {
        // The key matches the "vod_ser" type that the download error path clears.
        String premim_vod_ser_info = Preferences.getString2("premim_vod_ser_info");
        boolean isEmptyStr = TextUtils.isEmpty(premim_vod_ser_info);
        JsonRootBean lBuilder = null;
        if (!isEmptyStr) {
            try {
                lBuilder = (JsonRootBean)
                        (new Gson()).fromJson(premim_vod_ser_info, new TypeToken<JsonRootBean<List<QhdBeanData>>>() {
                        }.getType());
            } catch (Exception ex) {
            }
        }
        Long hash = lBuilder == null ? 0L : ((QhdBeanData) ((List) lBuilder.getData()).get(0)).getHash();
        UserInfo userInfo = com.galtevel.player.session.DbManager.createUserInfo(user_code);
        // "ser" is the series check type, and its archive type is "vod_ser".
        this.subscription = ApiRepository.checkTime(userInfo, "ser", hash)
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody body) throws Exception {
                        httpDataCount++;
                        String json = CryptoUtil.decrypt(body.string());
                        JsonRootBean jsonBeann = (JsonRootBean)
                                (new Gson()).fromJson(json, new TypeToken<JsonRootBean<List<QhdBeanData>>>() {
                                }.getType());

                        Preferences.putString2("premim_vod_ser_info", json);

                        if (((QhdBeanData) ((List) jsonBeann.getData()).get(0))
                                .getUpdate().equals("yes")) {
                            RequestNewChannelActivity.this.downloadFile(((QhdBeanData) ((List) jsonBeann
                                    .getData()).get(0)).getLink(), "vod_ser");
                        } else {
                            // With series current, the movie check runs next.
                            RequestNewChannelActivity.this.checkMovieUpdate(user_code);
                        }
                    }
                }, this.errorConsumer);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_all_chan);
        this.handler = new ResponseHandler(this);
        // The singleton is fetched once here and read by ResponseHandler through the activity.
        this.dbManager = DbManager.getInstance();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes only the subscription that is current, the latest check started.
        if (this.subscription != null)
            this.subscription.dispose();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The chain starts on the first resume, and only when an activation code is stored. Without
        // one, nothing is requested and this screen stays open.
        this.activeCode = Preferences.getString2("active_code");
        // TextUtils.isEmpty treats null and "" alike, so a missing code starts nothing. Because
        // checkLiveUpdate sets subscription, later resumes do not restart the chain.
        if (!TextUtils.isEmpty(this.activeCode) && this.subscription == null) {
            checkLiveUpdate(this.activeCode);
            return;
        }
    }

    /**
     * 解析下载的数据并保存到数据库
     */
    private static class ResponseHandler extends Handler {
        /**
         * The handler holds the activity directly and relies on the isDestroyed check below before
         * using it.
         */
        private RequestNewChannelActivity activity;

        public ResponseHandler(RequestNewChannelActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message m) {
            super.handleMessage(m);
            // Messages that arrive after the activity is destroyed are dropped, so no database
            // write or navigation happens.
            if (this.activity.isDestroyed()) {
                return;
            }
            // Only what == 1 is handled; any other message is ignored.
            if (m.what == 1) {
                // The "path" entry is parsed directly as JSON text.
                String json = m.getData().getString("path");
                // The same text is parsed into four shapes in turn. Gson leaves fields missing
                // from the JSON null, so only the shape whose lists are present passes its check
                // and moves the chain on.
                JsonRootBean<List<LiveDataBean>> jsonBeann =
                        (JsonRootBean)
                                (new Gson()).fromJson(json, new TypeToken<JsonRootBean<List<LiveDataBean>>>() {
                                }.getType());

                // A live payload must carry both the b_iptv and c_iptv lists; otherwise nothing is
                // saved and this branch does not continue the chain.
                if ((jsonBeann != null && jsonBeann.getData() != null) &&
                        (((LiveDataBean) ((List) jsonBeann.getData()).get(0)).getB_iptv() != null) &&
                        (((LiveDataBean) ((List) jsonBeann.getData()).get(0)).getC_iptv() != null)) {
                    this.activity.dbManager.replaceIptvCategories(((LiveDataBean) ((List<LiveDataBean>) jsonBeann.getData()).get(0)).getB_iptv());

                    this.activity.dbManager.saveChannelsKeepFlags(((LiveDataBean) ((List<LiveDataBean>) jsonBeann.getData()).get(0)).getC_iptv());

                    if (((LiveDataBean) ((List<LiveDataBean>) jsonBeann.getData()).get(0)).getUrl() != null) {
                        // Only the first URL entry is saved.
                        this.activity.dbManager.saveUrl((Url) ((LiveDataBean) ((List<LiveDataBean>) jsonBeann.getData()).get(0)).getUrl().get(0));
                    }

                    // Live content is saved, so the series check runs next.
                    this.activity.checkSeriesUpdate(this.activity.activeCode);
                }

                JsonRootBean<List<SerDataBean>> jsonBeann2 =
                        (JsonRootBean)
                                (new Gson()).fromJson(json, new TypeToken<JsonRootBean<List<SerDataBean>>>() {
                                }.getType());

                // A series payload needs both b_ser and c_ser. b_ser goes to dbManager and c_ser
                // to saveSeries.
                if ((jsonBeann2 != null && jsonBeann2.getData() != null) &&
                        (((SerDataBean) ((List) jsonBeann2.getData()).get(0)).getB_ser() != null) &&
                        (((SerDataBean) ((List) jsonBeann2.getData()).get(0)).getC_ser() != null)) {
                    this.activity.dbManager.saveSeriesKeepFlags(((SerDataBean) ((List<SerDataBean>) jsonBeann2.getData()).get(0)).getB_ser());

                    this.activity.saveSeries(((SerDataBean) ((List<SerDataBean>) jsonBeann2.getData()).get(0)).getC_ser());

                    if (((SerDataBean) ((List<SerDataBean>) jsonBeann2.getData()).get(0)).getUrl() != null) {
                        this.activity.dbManager.saveUrl((Url) ((SerDataBean) ((List<SerDataBean>) jsonBeann2.getData()).get(0)).getUrl().get(0));
                    }

                    // The time is stored in seconds by integer division; for example 1,234,567 ms
                    // becomes 1,234.
                    Preferences.putLong2("vod_ser_update_time", System.currentTimeMillis() / 1000L);
                    // Series content is saved, so the movie check runs next.
                    this.activity.checkMovieUpdate(this.activity.activeCode);
                }

                // Movies use their own root type, MovDataBean, with a typed data list, so no raw
                // List cast is needed.
                MovDataBean jsonBeann3 = (MovDataBean)
                        (new Gson()).fromJson(json, new TypeToken<MovDataBean>() {
                        }.getType());

                if ((jsonBeann3 != null && jsonBeann3.getData() != null) &&
                        (((MovData) jsonBeann3.getData().get(0)).getB_mov() != null) &&
                        (((MovData) jsonBeann3.getData().get(0)).getC_movie() != null)) {
                    // b_mov goes to replaceMovies and c_movie to saveMovies, the same split as for
                    // series.
                    this.activity.dbManager.replaceMovies(((MovData) jsonBeann3.getData().get(0)).getB_mov());

                    this.activity.saveMovies(((MovData) jsonBeann3.getData().get(0)).getC_movie());

                    if (((MovData) jsonBeann3.getData().get(0)).getUrl() != null) {
                        this.activity.dbManager.saveUrl((Url) ((MovData) jsonBeann3.getData().get(0)).getUrl().get(0));
                    }

                    Preferences.putLong2("vod_mov_update_time", System.currentTimeMillis() / 1000L);
                    // Movie content is saved, so the EPG check runs next.
                    this.activity.checkEpgUpdate(this.activity.activeCode);
                }

                // EPG uses a separate root type whose content sits under getEpg rather than a data
                // list.
                JsonEpgRootBean jsonBeann4 =
                        (JsonEpgRootBean)
                                (new Gson()).fromJson(json, new TypeToken<JsonEpgRootBean>() {
                                }.getType());

                if ((jsonBeann4 != null) && (jsonBeann4.getEpg() != null)) {
                    this.activity.dbManager.replaceEpg(jsonBeann4.getEpg());

                    // EPG content is saved, which ends the chain and opens the main screen.
                    this.activity.navigateToMain();
                }
            }
        }
    }
}
