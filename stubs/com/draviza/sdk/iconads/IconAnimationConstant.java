// Stand-in for the ad SDK: the animations an icon can play.
package com.draviza.sdk.iconads;

public enum IconAnimationConstant {
    ROTATE, FADE, ZOOM;

    public static IconAnimationConstant fromInteger(int value) {
        return value >= 0 && value < values().length ? values()[value] : null;
    }
}
