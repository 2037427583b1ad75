/*
 * Helpers for app version lookup, installing an APK, unpacking a .tar.gz and view focus.
 * getArchivePath gives the location extractArchive reads, so the archive must be written there
 * first. extractArchive unpacks it and hands the last entry to readFileAndNotify, which posts the
 * text to a Handler through MessageHelper and deletes that file; extractArchive then deletes the
 * archive. getApkPath, createInstallIntent and installApk form a separate install path.
 */
package com.galtevel.player.session;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.core.content.FileProvider;

import com.galtevel.playerqur.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;

public class ApkUtil {
    public static int getVersionCode(Context ctx) {
        // Stays 0 when the package cannot be found.
        int versionCode = 0;
        try {
            versionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static Intent createInstallIntent(File file, Context app) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        String type;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(app, app.getApplicationContext().getPackageName() + ".fileprovider", file);
            // NEW_TASK is set in both branches so startActivity works from a non-Activity context.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.addCategory(Intent.CATEGORY_DEFAULT);
            type = ApkUtil.getMimeType(file);
        } else {
            uri = Uri.fromFile(file);
            type = ApkUtil.getMimeType(file);
            install.addCategory(Intent.CATEGORY_DEFAULT);
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        install.setDataAndType(uri, type);
        return install;
    }
    public static String getApkPath(Context context, String fileName){
        // Builds <external cache dir>/<app_name>-<fileName>.apk, so fileName 2.0 ends in -2.0.apk.
        // getExternalCacheDir returns null when shared storage is unavailable.
        return context.getExternalCacheDir().getAbsolutePath()+ File.separator +
               context.getApplicationContext().getString(R.string.app_name)+"-" +
               fileName+".apk";
    }
    public static String getMimeType(File file) {
        String fName = file.getName();
        String suffix = fName.substring(fName.lastIndexOf(".") + 1, fName.length());

        if (suffix.equals("apk")) {
            return "application/vnd.android.package-archive";
        } else {
            return "*/*";
        }
    }

    public static void installApk(File apkFiile, Context context) {
        context.startActivity(ApkUtil.createInstallIntent(apkFiile, context));
    }
    public static void extractArchive(Context context, Handler handler, String fileName) {
        byte[] buf = new byte[1024];
        // The output directory is the external files dir named after fileName, the same place
        // getArchivePath points to.
        String outputDir = context.getExternalFilesDir(fileName).getAbsolutePath()+File.separator;
        String path = "";
        try {
            FileInputStream in = new FileInputStream(
                    outputDir
                            + fileName
                            + ".tar.gz");
            BufferedInputStream bis = new BufferedInputStream(in);
            GzipCompressorInputStream bfi = new GzipCompressorInputStream(bis);

            TarArchiveInputStream tarIn = new TarArchiveInputStream(bfi);
            TarArchiveEntry tarEntry = null;
            while ((tarEntry = tarIn.getNextTarEntry()) != null) {
                File file = new File(outputDir + tarEntry.getName());
                // an entry whose path leaves the output folder is skipped
                if (!file.getCanonicalPath().startsWith(new File(outputDir).getCanonicalPath() + File.separator)) {
                    continue;
                }
                // path keeps the last accepted entry, directories included. If no entry is
                // accepted it stays empty; the read in readFileAndNotify then fails and is caught
                // there, and the archive is still deleted.
                path = outputDir + tarEntry.getName();
                if (!tarEntry.isDirectory()) {

                    File parent = file.getParentFile();
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                    FileOutputStream out = new FileOutputStream(file);
                    BufferedOutputStream dest = new BufferedOutputStream(out);

                    int b;
                    // read() on the tar stream returns -1 at the end of the current entry, so only
                    // this entry's bytes are copied.
                    while ((b = tarIn.read(buf)) != -1) {
                        dest.write(buf, 0, b);
                    }
                    dest.flush();
                    dest.close();

                } else {
                    file.mkdirs();
                }

            }
            tarIn.close();
            // the last extracted entry holds the content passed on to the handler
            readFileAndNotify(path, handler, context);
            MessageHelper.deleteFile(outputDir + fileName + ".tar.gz");
        } catch (Exception e) {
            // A failure before this point leaves the archive in place and sends no message.
            e.printStackTrace();
        }

    }

    public static void setFocusState(View view, boolean focusable, boolean focus) {
        if (view != null) {
            view.setFocusable(focusable);
            view.setFocusableInTouchMode(focusable);
            // Focus is requested only when both flags are true; a null view is ignored.
            if (focus && focusable) view.requestFocus();
        }
    }

    public static void readFileAndNotify(String filePath, Handler handler, Context context) {
        // 首先，读取文件的内容
        try {
            FileInputStream is = new FileInputStream(filePath);
            BufferedReader bulReader = new BufferedReader(new InputStreamReader(is));
            String content = "";
            String line;
            while ((line = bulReader.readLine()) != null) {
                // Lines are joined with no separator, so a file holding "a" and "b" on two lines
                // yields ab.
                content = content + line;
            }
            bulReader.close();
            Bundle bundle = new Bundle();
            bundle.putString("path", content);
            // The text goes out under the key path, with 1 passed along. The file is deleted only
            // after a successful read; on IOException nothing is sent and the file stays.
            MessageHelper.sendMessage(handler, bundle, 1);
            MessageHelper.deleteFile(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public static String getVersionName(Context ctx) {
        // Empty when the lookup fails.
        String versionName = "";
        try {
            versionName = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static String getArchivePath(Context context, String fileName) {
        String outputDir = context.getExternalFilesDir(fileName).getAbsolutePath()+File.separator;
        return outputDir+ fileName+".tar.gz";
    }

}
