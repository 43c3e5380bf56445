// Stand-in for the outside image loader's image request: downloads an image (see CARequest) and
// decodes it to a Drawable no wider than the required width.
package com.guardanis.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;

public class CAImageRequest extends CARequest {
    public interface ImageSuccessCallback {
        void onImageReady(CAImageRequest request, Drawable drawable);
    }

    public interface ImageErrorCallback {
        void onImageLoadingFailure(CAImageRequest request, Throwable exception);
    }

    private int requiredImageWidth;
    private ImageSuccessCallback successCallback;
    private ImageErrorCallback errorCallback;

    public CAImageRequest(Context context) {
        super(context);
    }

    public void setRequiredImageWidth(int requiredImageWidth) {
        this.requiredImageWidth = requiredImageWidth;
    }

    public void setSuccessCallback(ImageSuccessCallback successCallback) {
        this.successCallback = successCallback;
    }

    public void setErrorCallback(ImageErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    @Override
    public void execute() {
        try {
            String path = download().getPath();
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                throw new IOException("Not an image: " + getTargetUrl());
            }
            if (requiredImageWidth > 0 && bitmap.getWidth() > requiredImageWidth) {
                int height = Math.max(1, bitmap.getHeight() * requiredImageWidth / bitmap.getWidth());
                bitmap = Bitmap.createScaledBitmap(bitmap, requiredImageWidth, height, true);
            }
            Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            deliver(() -> successCallback.onImageReady(this, drawable));
        } catch (Exception e) {
            deliver(() -> errorCallback.onImageLoadingFailure(this, e));
        }
    }
}
