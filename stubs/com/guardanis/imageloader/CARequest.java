// Stand-in for the outside image loader: the part of a request that CAImageRequest and
// CAVideoRequest share. It fetches the target URL (http: or file:) into the app's cache directory,
// or takes the copy already there while it is younger than the max cache duration, and hands its
// results to the main thread.
package com.guardanis.imageloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public abstract class CARequest {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final Context context;
    private String targetUrl;
    private long maxCacheDurationMs;
    private CADownloadStartListener downloadStartListener;

    protected CARequest(Context context) {
        this.context = context;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setMaxCacheDurationMs(long maxCacheDurationMs) {
        this.maxCacheDurationMs = maxCacheDurationMs;
    }

    public void setDownloadStartListener(CADownloadStartListener downloadStartListener) {
        this.downloadStartListener = downloadStartListener;
    }

    /** Runs the request on the calling thread; its callbacks run on the main thread. */
    public abstract void execute();

    /** The cached file of the target URL, downloaded first unless a young enough copy is there. */
    protected File download() throws IOException {
        File file = new File(context.getCacheDir(), URLEncoder.encode(targetUrl, StandardCharsets.UTF_8.name()));
        if (file.exists() && System.currentTimeMillis() - file.lastModified() < maxCacheDurationMs) {
            return file;
        }
        if (downloadStartListener != null) {
            deliver(downloadStartListener::onDownloadStarted);
        }
        // A file of its own, as the other queue may be fetching the same URL at the same time.
        File part = File.createTempFile(file.getName(), ".part", file.getParentFile());
        try (InputStream in = new URL(targetUrl).openStream()) {
            Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
            Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } finally {
            part.delete();
        }
        return file;
    }

    protected void deliver(Runnable callback) {
        MAIN.post(callback);
    }
}
