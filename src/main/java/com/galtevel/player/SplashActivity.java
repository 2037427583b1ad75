/*
 * Runs the launch sequence behind a splash video. onCreate starts the video, a version check and
 * the domain check together. initDomain sends the stored or fixed activation code and decrypts the
 * reply into an IPEntry, and saveEntry stores its fields before the country check and login. login
 * authenticates the code, falls back to verifyAccount on error and to checkActiveCode when the
 * account has expired, and ends by opening the login or channel-request screen through
 * runAfterSplash. The updateDialogShown flag is shared by the version check and that navigation,
 * and holds the splash open while an update prompt is up.
 */
package com.galtevel.player;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtevel.player.DB.JsonRootBean;
import com.galtevel.player.DB.QhdLogBean;
import com.galtevel.player.api.ApiRepository;
import com.galtevel.player.common.Constants;
import com.galtevel.player.model.IPEntry;
import com.galtevel.player.model.NewCodeEntry;
import com.galtevel.player.model.VersionInfo;
import com.galtevel.player.session.ApkUtil;
import com.galtevel.player.session.CryptoUtil;
import com.galtevel.player.session.DbManager;
import com.galtevel.player.session.LogUtil;
import com.galtevel.player.session.NetworkUtil;
import com.galtevel.player.session.Preferences;
import com.galtevel.player.util.DelayedTask;
import com.galtevel.playerqur.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import okhttp3.ResponseBody;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class SplashActivity extends AppCompatActivity {

    /**
     * Filled in by ButterKnife.bind in onCreate through SplashActivity_ViewBinding, so it is null
     * until then.
     */
    @BindView(R.id.splash)
    VideoView splash;
    /**
     * Holds the navigation delayed by runAfterSplash; onDestroy cancels whatever is still pending.
     */
    DelayedTask delayedRunner = new DelayedTask();
    /**
     * True while an update prompt is showing; both navigation methods do nothing while it is set,
     * and every path that closes the prompt without installing clears it and calls login again.
     */
    private boolean updateDialogShown = false;
    /**
     * Wall-clock time at which the splash video became ready; runAfterSplash measures the
     * five-second minimum from here.
     */
    private long startTime;
    /**
     * Reassigned by each request in the login chain, so it references only the latest one;
     * onDestroy disposes it.
     */
    private Disposable disposable;
    private Disposable versionDisposable;
    /**
     * Last percentage pushed to the download bar; downloadApk resets it to -1 so the first
     * positive value is always shown.
     */
    private int lastProgress;

    /**
     * On Android 8.0 and later without install permission, it opens the settings screen and
     * returns with the prompt still open, so the user can tap confirm again after granting;
     * otherwise it starts the download and closes the prompt.
     */
    private void installUpdate(Dialog dialog, String releaseName, String url) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean b = getApplicationContext().getPackageManager().canRequestPackageInstalls();
            if (!b) {
                openInstallPermissionSettings(getApplicationContext());
                return;
            }
        }

        downloadApk(releaseName, url);
        dialog.dismiss();
    }

    private void openInstallPermissionSettings(Context context) {
        // The package URI sends the settings screen straight to this app's own unknown-sources
        // entry.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getApplicationContext().getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Copies each non-empty IPEntry field into Preferences, so an empty field never overwrites a
     * value stored earlier, then picks the next step: the country check when a country code is
     * present, otherwise login. A null entry also goes to login.
     */
    private void saveEntry(IPEntry ipEntry) {
        if (ipEntry != null) {
            if (!TextUtils.isEmpty(ipEntry.countryName)) {
                Preferences.putString2("countryName", ipEntry.countryName);
            }
            if (!TextUtils.isEmpty(ipEntry.city)) {
                Preferences.putString2("countryCity", ipEntry.city);
            }
            if (!TextUtils.isEmpty(ipEntry.postcode)) {
                Preferences.putString2("countryPostcode", ipEntry.postcode);
            }
            if (!TextUtils.isEmpty(ipEntry.stats)) {
                Preferences.putString2("countryStats", ipEntry.stats);
            }

            if (!TextUtils.isEmpty(ipEntry.id)) {
                Preferences.putString2("paypal_ID", ipEntry.id);
            }

            if (!TextUtils.isEmpty(ipEntry.key)) {
                Preferences.putString2("paypal_key", ipEntry.key);
            }

            if (!TextUtils.isEmpty(ipEntry.RenewUrl)) {
                Preferences.putString2("RenewUrl", ipEntry.RenewUrl);
            }

            if (!TextUtils.isEmpty(ipEntry.PayUrl)) {
                Preferences.putString2("PayUrl", ipEntry.PayUrl);
            }
            if (!TextUtils.isEmpty(ipEntry.AuthUrl)) {
                Preferences.putString2("AuthUrl", ipEntry.AuthUrl);
            }
            if (!TextUtils.isEmpty(ipEntry.AuthUrl2)) {
                Preferences.putString2("AuthUrl2", ipEntry.AuthUrl2);

            }

            if (!TextUtils.isEmpty(ipEntry.AuthUrlnew)) {


                Preferences.putString2("AuthUrlnew", ipEntry.AuthUrlnew);
            }


            if (!TextUtils.isEmpty(ipEntry.LivechannelUrl)) {
                Preferences.putString2("LivechannelUrl", ipEntry.LivechannelUrl);
            }
            if (!TextUtils.isEmpty(ipEntry.VodChannelUrl)) {
                Preferences.putString2("VodChannelUrl", ipEntry.VodChannelUrl);
            }
            if (!TextUtils.isEmpty(ipEntry.UpdateUrl)) {
                Preferences.putString2("UpdateUrl", ipEntry.UpdateUrl);
            }
            // Only an entry that carries a type is handed to ApiRepository.applyIpEntry.
            if (!TextUtils.isEmpty(ipEntry.type)) {
                ApiRepository.applyIpEntry(ipEntry);
            }
            if (!TextUtils.isEmpty(ipEntry.countryCode)) {
                Preferences.putString2("countryCode", ipEntry.countryCode);

                // Control continues in checkCountryAllowed, which either logs in or blocks the
                // app.
                checkCountryAllowed(ipEntry.countryCode, ipEntry);

            } else {
                login();
            }
        } else {
            login();
        }
    }

    // Runs the action once the splash video has played for at least five seconds.
    private void runAfterSplash(Runnable runnable) {
        // Example: startTime 1000 and now 3000 give 2000 ms elapsed, so the action is posted with
        // a delay of 5000 - 3000 + 1000 = 3000 ms; past 5000 ms it runs at once on the calling
        // thread.
        if (System.currentTimeMillis() - startTime < 5000L) {
            delayedRunner.postDelayedTask(runnable, 5000L - System.currentTimeMillis() + startTime);
        } else {
            runnable.run();
        }
    }


    /**
     * Reached when authentication reports an expired account. Status 1 stores new_code as the
     * active code, sets Constants.PREF_KEY to "0" and runs login again with it; any other status
     * or an error opens the login screen.
     */
    private void checkActiveCode(String activeCode) {
        disposable = ApiRepository.fetchNewCode(activeCode)
                .subscribe(new Consumer<NewCodeEntry>() {
                    @Override
                    public void accept(NewCodeEntry newCodeEntry) throws Exception {
                        if (newCodeEntry.status == 1) {
                            Preferences.putString2("active_code", newCodeEntry.new_code);
                            Preferences.putString2(Constants.PREF_KEY, "0");
                            login();
                        } else {
                            openLoginScreen();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        openLoginScreen();
                    }
                });
    }

    private void checkCountryAllowed(String code, IPEntry iPEntry) {
        // The app is blocked when the entry's countryCode appears in its Disallow value.
        if (!(iPEntry.Disallow.contains(iPEntry.countryCode))) {
            login();
        } else {
            AlertDialog.Builder normalDialog =
                    new AlertDialog.Builder(this);

            normalDialog.setMessage(getString(R.string.not_support));
            // Exit is the only button, so a blocked user can only leave the app.
            normalDialog.setNegativeButton("EXIT",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {


                            finish();
                            // System.exit(0) ends the whole process, not just this screen.
                            System.exit(0);

                        }
                    });
            normalDialog.create().show();

        }
    }

    /**
     * Shows a non-cancelable progress dialog and downloads to the path from ApkUtil.getApkPath. On
     * completion it installs from that same path. On error it clears updateDialogShown and resumes
     * login, so a failed update still leaves the splash screen.
     */
    private void downloadApk(String releaseName, String url) {
        Dialog dialog = new Dialog(this, R.style.DialogTheme);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.download_dialog);
        ProgressBar viewById = dialog.findViewById(R.id.pb);
        viewById.setMax(100);
        lastProgress = -1;
        ApiRepository.downloadFile(url, ApkUtil.getApkPath(this, releaseName), new ApiRepository.DownloadCallback() {
            @Override
            public void onProgress(long current, long total) {
                // Example: 512 of 2048 bytes gives 25; only positive values that differ from the
                // last one reach the bar, so repeated callbacks at the same percent cause no
                // redraws.
                int i = (int) (current * 100 / total);
                if (i > 0 && i != lastProgress) {
                    lastProgress = i;
                    viewById.setProgress(lastProgress);
                }
            }

            @Override
            public void onComplete() {
                dialog.dismiss();
                ApkUtil.installApk(new File(ApkUtil.getApkPath(SplashActivity.this, releaseName)), SplashActivity.this);
            }

            @Override
            public void onError(Exception e) {

                dialog.dismiss();
                updateDialogShown = false;
                login();
            }
        });


        dialog.show();
    }

    /**
     * The update check runs alongside login, and any navigation that came while the prompt was up
     * was skipped. Cancel therefore clears the flag and calls login again; confirm goes through
     * installUpdate.
     */
    private void showUpdateDialog(String content, final String releaseName, final String url) {


        Dialog dialog = new Dialog(this, R.style.DialogTheme);

        dialog.setContentView(R.layout.common_dialog);
        TextView tv_content = dialog.findViewById(R.id.tv_content);
        View btn_confirm = dialog.findViewById(R.id.btn_confirm);
        View btn_cancel = dialog.findViewById(R.id.btn_cancel);
        tv_content.setText(content);

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                installUpdate(dialog, releaseName, url);
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                updateDialogShown = false;
                login();
            }
        });

        dialog.show();

    }


    /**
     * Fallback for when authenticate fails with an error. It sends the same user info to
     * refreshIpEntryAuth and handles the decrypted reply the way login does, but a request error
     * here goes on to the channel-request screen rather than the login screen.
     */
    private void verifyAccount(final String code) {
        disposable = ApiRepository.refreshIpEntryAuth(DbManager.createUserInfo(code))
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws IOException {
                        String json = CryptoUtil.decrypt(responseBody.string());
                        JsonRootBean<List<QhdLogBean>> jsonRootBean = new Gson().fromJson(json, new TypeToken<JsonRootBean<List<QhdLogBean>>>() {
                        }.getType());
                        // Only the first element of data is examined; "001" means the account is
                        // active.
                        if ("001".equals(jsonRootBean.getData().get(0).status)) {
                            //存储需要的信息
                            Preferences.putString2("active_msg", jsonRootBean.getData().get(0).msg);


                            refreshChannelData();
                        } else if (jsonRootBean.getData().get(0).status.equals("000")) {
                            // The message text must match exactly for the renewal path to run; any
                            // other "000" message opens the login screen.
                            if (jsonRootBean.getData().get(0).msg.equals("Expired account")) {
                                checkActiveCode(code);
                            } else {
                                openLoginScreen();

                            }
                        } else {
                            openLoginScreen();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        openRequestChannelScreen();
                    }
                });
    }

    /**
     * Needs a network connection; without one, a dialog that can only exit the app is shown. A
     * request error hands over to switchDomainAndRetry with the same code.
     */
    private void initDomain() {
        if (NetworkUtil.isNetworkAvailable()) {
            String activeCode = null;
            if (!TextUtils.isEmpty(Preferences.getString2("active_code"))) {

                activeCode = Preferences.getString2("active_code");
            } else {
                // Fixed code used when no activation code has been stored yet.
                activeCode = "2345";
            }
            final String finalActiveCode = activeCode;
            disposable = ApiRepository.checkCode(finalActiveCode)
                    .subscribe(new Consumer<ResponseBody>() {
                        @Override
                        public void accept(ResponseBody responseBody) throws Exception {
                            String json = CryptoUtil.decrypt(responseBody.string());
                            IPEntry ipEntry = new Gson().fromJson(json, new TypeToken<IPEntry>() {
                            }.getType());
                            if (ipEntry != null) {
                                saveEntry(ipEntry);
                            } else {
                                login();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogUtil.debug("检查code出错尝试切换域名检查：" + throwable);
                            switchDomainAndRetry(finalActiveCode);
                        }
                    });
        } else {

            AlertDialog.Builder normalDialog =
                    new AlertDialog.Builder(this);

            normalDialog.setMessage(getString(R.string.check_network));
            normalDialog.setNegativeButton("EXIT",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            System.exit(0);
                        }
                    });
            normalDialog.create().show();
        }
    }

    /**
     * Switches ApiRepository to another service and retries with the same code, again after each
     * failure, for as long as MApplication.getBaseUrls() is non-empty; once it is empty, login
     * runs with whatever is stored. A null parsed entry goes into saveEntry, which routes it to
     * login.
     */
    private void switchDomainAndRetry(final String activeCode) {
        ApiRepository.switchIpService();
        disposable = ApiRepository.checkCode(activeCode)
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        String json = CryptoUtil.decrypt(responseBody.string());
                        IPEntry ipEntry = new Gson().fromJson(json, new TypeToken<IPEntry>() {
                        }.getType());
                        saveEntry(ipEntry);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.debug("检查code出错尝试切换域名检查：" + throwable);
                        if (MApplication.getBaseUrls().size() == 0 || MApplication.getBaseUrls().isEmpty()) {
                            login();
                        } else {
                            switchDomainAndRetry(activeCode);
                        }
                    }
                });
    }

    /**
     * Compares the installed version code with the server's. A higher server code shows the
     * prompt; an equal or lower one, or a request error, leaves navigation free.
     */
    private void checkVersion() {
        LogUtil.log("check version");
        versionDisposable = ApiRepository.checkVersion()
                .subscribe(new Consumer<VersionInfo>() {
                    @Override
                    public void accept(VersionInfo versionInfo) {
                        if (ApkUtil.getVersionCode(SplashActivity.this) < versionInfo.versionCode) {
                            LogUtil.log("show update dialog");
                            // Set before the prompt appears so that a navigation runnable firing
                            // in between already sees it.
                            updateDialogShown = true;
                            showUpdateDialog(versionInfo.releaseNote, versionInfo.versionName, versionInfo.url);
                        } else {
                            updateDialogShown = false;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        updateDialogShown = false;
                        LogUtil.logError(throwable, "");
                    }
                });
    }

    /**
     * Compares the stored date of the last full channel download with today's in yyyy-MM-dd form
     * and calls DbManager.hasData() only when they match; it always ends by opening the
     * channel-request screen.
     */
    private void refreshChannelData() {
        String lastDownloadTime = Preferences.getStringOrDefault("update all channel data", "");
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String nowTime = dateFormat.format(calendar.getTime());
        LogUtil.debug(lastDownloadTime + " =上次下载数据的时间= " + nowTime);
        if (!TextUtils.isEmpty(lastDownloadTime)) {
            if (nowTime.equals(lastDownloadTime)) {

                DbManager.hasData();
            }
        }
        openRequestChannelScreen();
    }

    /**
     * With no stored code it goes straight to the login screen. Otherwise it authenticates with
     * DbManager.createUserInfo(code). "001" stores the message and refreshes channel data, "000"
     * with "Expired account" tries checkActiveCode, and anything else opens the login screen. A
     * request error retries through verifyAccount with the same code.
     */
    private void login() {
        final String code = Preferences.getString2("active_code");
        if (!TextUtils.isEmpty(code)) {
            disposable = ApiRepository.authenticate(DbManager.createUserInfo(code))
                    .subscribe(new Consumer<ResponseBody>() {
                        @Override
                        public void accept(ResponseBody responseBody) throws IOException {
                            String json = CryptoUtil.decrypt(responseBody.string());
                            JsonRootBean<List<QhdLogBean>> jsonRootBean = new Gson().fromJson(json, new TypeToken<JsonRootBean<List<QhdLogBean>>>() {
                            }.getType());
                            if ("001".equals(jsonRootBean.getData().get(0).status)) {

                                //存储需要的信息
                                Preferences.putString2("active_msg", jsonRootBean.getData().get(0).msg);


                                refreshChannelData();
                            } else if (jsonRootBean.getData().get(0).status.equals("000")) {
                                if (jsonRootBean.getData().get(0).msg.equals("Expired account")) {
                                    checkActiveCode(code);
                                } else {
                                    openLoginScreen();

                                }
                            } else {
                                openLoginScreen();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {


                            LogUtil.logTag("AuthUrl2", "测试");
                            verifyAccount(code);

                        }
                    });
        } else {
            openLoginScreen();
        }
    }

    public void openLoginScreen() {
        // Waits out the splash minimum, then opens LoginActivity and finishes this screen. It does
        // nothing while an update prompt is showing, because closing the prompt without installing
        // calls login again.
        runAfterSplash(new Runnable() {
            @Override
            public void run() {
                if (!updateDialogShown) {
                    Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    public void openRequestChannelScreen() {
        // Same guard and delay as openLoginScreen. It is reached after successful authentication,
        // or when verifyAccount's request fails.
        runAfterSplash(new Runnable() {
            @Override
            public void run() {
                if (!updateDialogShown) {
                    Intent intent = new Intent(SplashActivity.this, RequestNewChannelActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);
        // Must come before splash is used, since binding is what assigns that field.
        ButterKnife.bind(this);


        // The android.resource URI plays the raw splash clip packaged with the app.
        splash.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.splash));
        splash.start();
        splash.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });
        splash.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The five-second minimum counts from playback readiness, not from activity
                // creation.
                startTime = System.currentTimeMillis();
            }
        });

        // Both requests start at once and either may finish first, which is why navigation checks
        // updateDialogShown.
        checkVersion();
        initDomain();
    }

    /**
     * Disposing both requests and cancelling the delayed task keeps any late callback from
     * starting an activity or showing a dialog after this screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
        if (versionDisposable != null) {
            versionDisposable.dispose();
        }
        delayedRunner.cancelPending();
    }
}
