/*
 * Holds a URL and a MIME type. On download() it enqueues one request with the system
 * DownloadManager, using CommonApp's context. Failures are logged, not thrown, so callers get no
 * sign of them.
 */
package com.smart.system.commonlib.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;

import com.smart.system.commonlib.CommonApp;
import com.smart.system.commonlib.util.LogUtil;

/**
 * Hands a file to the system DownloadManager, which saves it under Downloads and shows a
 * notification until it completes.
 */
public class DownLoadTask {
    static final String TAG = "DownLoadTask";

    private final String mUrl;
    private final String mMimeType;

    public DownLoadTask(String url, String mimeType) {
        mUrl = url;
        mMimeType = mimeType;
    }

    public void download() {
        Context context = CommonApp.getContext();
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mUrl));
            request.setMimeType(mMimeType);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // The file name is guessed from the URL and MIME type alone, with no
            // Content-Disposition passed.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(mUrl, null, mMimeType));
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // The returned id is only logged; nothing keeps it to track or cancel the download.
            long id = manager.enqueue(request);
            LogUtil.d(TAG, "download %s id:%d", mUrl, id);
        } catch (Exception e) {
            LogUtil.d(TAG, "download error:" + e);
        }
    }
}
