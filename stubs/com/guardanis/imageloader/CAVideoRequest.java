// Stand-in for the outside image loader's video request: downloads a video file (see CARequest).
package com.guardanis.imageloader;

import android.content.Context;

public class CAVideoRequest extends CARequest {
    public interface VideoSuccessCallback {
        void onVideoDownloaded(CAVideoRequest request);
    }

    public interface VideoErrorCallback {
        void onVideoFailed(CAVideoRequest request);
    }

    private VideoSuccessCallback successCallback;
    private VideoErrorCallback errorCallback;

    public CAVideoRequest(Context context) {
        super(context);
    }

    public void setSuccessCallback(VideoSuccessCallback successCallback) {
        this.successCallback = successCallback;
    }

    public void setErrorCallback(VideoErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    @Override
    public void execute() {
        try {
            download();
            deliver(() -> successCallback.onVideoDownloaded(this));
        } catch (Exception e) {
            deliver(() -> errorCallback.onVideoFailed(this));
        }
    }
}
