// Stand-in for the ad SDK: where a banner is placed.
package com.draviza.sdk.bannerads;

public enum CABannerPosition {
    TOPLEFT, TOPCENTER, TOPRIGHT, BOTTOMLEFT, BOTTOMCENTER, BOTTOMRIGHT
}
