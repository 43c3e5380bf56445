// Stand-in for the ad SDK: the events of a shown icon ad.
package com.draviza.sdk.iconads;

public interface CAIconAdListener {
    void didDisplayIconAd(String sceneId);

    void didFailedToDisplayIconAd(String sceneId, String error);

    void didCloseIconAd(String sceneId);

    void didClickIconAd(String sceneId, String packageName);

    void didRefreshIconAd(String sceneId);
}
