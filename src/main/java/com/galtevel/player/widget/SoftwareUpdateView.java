/*
 * Shows the installed version and, once setInfo supplies the latest VersionInfo, enables the
 * update button only if that one is newer. A click checks install permission, then downloads the
 * APK to a per-version path through ApiRepository, drives a 0 to 100 bar from the callback and
 * hands the finished file to ApkUtil to install.
 */
package com.galtevel.player.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galtevel.player.api.ApiRepository;
import com.galtevel.player.model.VersionInfo;
import com.galtevel.player.session.ApkUtil;
import com.galtevel.playerqur.R;

import java.io.File;

/**
 * The installed and the latest version; the button downloads a newer version with progress and
 * hands it to the installer, as SplashActivity does.
 */
public class SoftwareUpdateView extends LinearLayout {
    private final TextView info;
    private final Button btn;
    private final ProgressBar progress;
    private VersionInfo versionInfo;

    public SoftwareUpdateView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.menu_bg);
        int padding = getResources().getDimensionPixelSize(R.dimen.menu_padding);
        setPadding(padding, padding, padding, padding);
        info = new TextView(context);
        info.setText("Version " + ApkUtil.getVersionName(context));
        addView(info);
        btn = new Button(context);
        btn.setText(R.string.software_update);
        // Stays disabled until setInfo reports a newer version; download reads versionInfo, so
        // setInfo must come first.
        btn.setEnabled(false);
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                download();
            }
        });
        addView(btn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progress.setMax(100);
        progress.setVisibility(GONE);
        addView(progress, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public Button getBtn() {
        return btn;
    }

    public void setInfo(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
        // Only the version code decides; e.g. installed 12 and latest 13 shows the release note
        // and enables the button, while 13 and 13 shows neither.
        boolean newer = ApkUtil.getVersionCode(getContext()) < versionInfo.versionCode;
        info.setText("Version " + ApkUtil.getVersionName(getContext()) + "\nLatest version " + versionInfo.versionName
                + (newer ? "\n" + versionInfo.releaseNote : ""));
        btn.setEnabled(newer);
    }

    private void download() {
        final Context context = getContext();
        // From Android O the user must allow this app to install packages; without that this opens
        // the matching settings page and stops, so the button has to be pressed again afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !context.getPackageManager().canRequestPackageInstalls()) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.getPackageName()));
            // The flag lets the start work even when the view's context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
        final String path = ApkUtil.getApkPath(context, versionInfo.versionName);
        // Disabling during the download stops a second one from starting; only an error enables
        // the button again.
        btn.setEnabled(false);
        progress.setProgress(0);
        progress.setVisibility(VISIBLE);
        ApiRepository.downloadFile(versionInfo.url, path, new ApiRepository.DownloadCallback() {
            @Override
            public void onProgress(long current, long total) {
                // A total of zero or less leaves the bar as it is and avoids dividing by zero;
                // e.g. 5 MB of 20 MB gives 25.
                if (total > 0) {
                    progress.setProgress((int) (current * 100 / total));
                }
            }

            @Override
            public void onComplete() {
                progress.setVisibility(GONE);
                ApkUtil.installApk(new File(path), context);
            }

            @Override
            public void onError(Exception e) {
                progress.setVisibility(GONE);
                btn.setEnabled(true);
            }
        });
    }
}
