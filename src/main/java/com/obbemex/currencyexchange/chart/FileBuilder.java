/*
 * Base for builders that need a storage folder for their files. On API 19 and above,
 * getFileRootFolder prefers the app's external Downloads directory and falls back to the external
 * cache directory when obtaining that path throws. Below 19 it uses the internal cache directory.
 * It returns null when every option fails. The no-argument constructor leaves the context null, so
 * setContext must be called before getFileRootFolder.
 */
package com.obbemex.currencyexchange.chart;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public abstract class FileBuilder {

    protected Context context;

    public FileBuilder(Context context) {
        this.context = context;
    }

    public FileBuilder() {

    }

    public void setContext(Context context) {
        this.context = context;
    }

    protected String getFileRootFolder() {
        String extPath = null;

        if (Build.VERSION.SDK_INT >= 19) {
            try {
                File checkingDownload = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                if (checkingDownload != null) {
                    if (!checkingDownload.exists()) {
                        checkingDownload.createNewFile();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // If getExternalFilesDir returns null, getPath throws NullPointerException, which
                // sends control to the external cache fallback.
                extPath = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath();
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    extPath = context.getExternalCacheDir().getPath();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    extPath = null;
                }
            }
        } else {
            // Below API 19 only the internal cache directory is used, and a null directory leaves
            // extPath null.
            File checkingDownloadDir = context.getCacheDir();
            if (checkingDownloadDir != null) {
                if (!checkingDownloadDir.exists()) {
                    try {
                        checkingDownloadDir.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                try {
                    extPath = checkingDownloadDir.getPath();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    extPath = null;
                }
            }
        }

        return extPath;
    }
}
