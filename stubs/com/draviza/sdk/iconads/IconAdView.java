// Stand-in for the ad SDK: the view an icon ad is shown in; AppItUpAndroidPlugin.showIconAd fills
// it with a placeholder.
package com.draviza.sdk.iconads;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

public class IconAdView extends TextView {
    private String sceneId;
    private CAIconAdListener adListener;

    public IconAdView(Context context) {
        super(context);
    }

    /** The scene and listener of the shown ad, which hideAd reports the close to. */
    public void setAdListener(String sceneId, CAIconAdListener adListener) {
        this.sceneId = sceneId;
        this.adListener = adListener;
    }

    public void setAnimationType(IconAnimationConstant type, boolean isAnimationInfinite) {
        Animation animation;
        if (type == IconAnimationConstant.ROTATE) {
            animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else if (type == IconAnimationConstant.FADE) {
            animation = new AlphaAnimation(1f, 0.3f);
        } else if (type == IconAnimationConstant.ZOOM) {
            animation = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            return;
        }
        animation.setDuration(1000);
        if (isAnimationInfinite) {
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
        }
        startAnimation(animation);
    }

    public void hideAd() {
        clearAnimation();
        setVisibility(View.GONE);
        if (adListener != null) {
            adListener.didCloseIconAd(sceneId);
        }
    }
}
