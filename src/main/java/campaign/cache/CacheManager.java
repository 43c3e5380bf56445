/*
 * Turns ad campaigns into image and video download requests and hands them to the shared
 * DownloadManager, which runs them from its queues. Each public caching method reads the
 * campaign's creative URLs and builds requests sized to the screen width, with a cache lifetime
 * chosen by campaign type from getCacheDuration. It wraps each request in a CacheEntry bound to a
 * download queue and marks the campaign as Caching. Completion is reported through the callback
 * attached to each request. Rewarded ads use their own queue; all other types share the general
 * queue.
 */
package campaign.cache;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.draviza.sdk.CacheCallback;
import com.draviza.sdk.Constants;
import com.draviza.sdk.DownloadManager;
import com.draviza.sdk.DownloadStartListener;
import com.draviza.sdk.ScreenUtils;
import com.draviza.sdk.bannerads.CABannerSize;
import com.draviza.sdk.immersiveads.ImmersiveAdAspectRatioSize;
import com.draviza.sdk.model.BaseCampaign;
import com.draviza.sdk.model.BaseCampaign.CampaignType;
import com.draviza.sdk.model.BannerCampaign;
import com.draviza.sdk.model.CacheEntry;
import com.draviza.sdk.model.ImmersiveImageCampaign;
import com.draviza.sdk.model.ImmersiveVideoCampaign;
import com.draviza.sdk.model.RewardedCampaign;
import com.draviza.sdk.model.VideoCampaign;
import com.guardanis.imageloader.CADownloadStartListener;
import com.guardanis.imageloader.CAImageRequest;
import com.guardanis.imageloader.CAVideoRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import log.Logger;

/**
 * Process-wide singleton, so every caller builds entries against the same DownloadManager queues.
 */
public class CacheManager {
    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static CacheManager instance = null;

    private CacheManager() {
    }

    /**
     * Lazy creation with a plain null check and no locking; the first call creates the instance
     * and later calls return that same one.
     */
    public static CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    /**
     * Two paths: when getVideoUrl yields a non-empty URL, the images are queued without a start
     * listener and then the video, which carries the listener; otherwise each image is queued with
     * its own start listener. The start listener may be null and is checked before each use.
     */
    public void cacheCampaign(final BaseCampaign campaign, DownloadStartListener startListener){
        //if mainImage is already cached and video is also cached then return
        if(campaign.getCampaignType() == BaseCampaign.CampaignType.VIDEOAD){
            // The cast is safe here because the type was just checked as VIDEOAD. The early return
            // needs both the main image and the video to be cached; if either is missing, all of
            // the campaign's files are queued again.
            if(campaign.isCampaignMainImageCached() && ((VideoCampaign) campaign).isVideoCached()){
                campaign.setIsCampaignMainImageCached(true);
                ((VideoCampaign) campaign).markCached(true);
                return;
            }
        }else if(campaign.getCampaignType() == BaseCampaign.CampaignType.INTERSTITIALAD || campaign.getCampaignType() == BaseCampaign.CampaignType.ICONAD ||
        campaign.getCampaignType() == BaseCampaign.CampaignType.NATIVEAD){
            // Only these three image-based types skip work when the main image is cached. Every
            // other type, such as REWARDEDAD or BANNERAD, falls through and is always queued.
            if (campaign.isCampaignMainImageCached()){
                return;
            }
        }

        // Only the map's keys are used, as download URLs; the values are ignored here.
        HashMap<String, Object> imagesMap = campaign.getImagePathsMap();
        // Non-empty only for VIDEOAD and REWARDEDAD. Any other type gets "" and so takes the
        // image-only branch below.
        String videoUrl = getVideoUrl(campaign);
        // The null check comes first because getVideoUrl can pass through a null from the
        // campaign.
        if(videoUrl!=null &&  !videoUrl.equals("")){
            //pre-download each video pre-cache image
            if (imagesMap.size() > 0) {
                // The images are queued one by one before the video. With an empty map, only the
                // video is queued.
                for (Map.Entry<String, Object> entry : imagesMap.entrySet()) {
                    String url = entry.getKey();
                    CAImageRequest imageRequest = new CAImageRequest(Constants.applicationContext);
                    imageRequest.setRequiredImageWidth(ScreenUtils.getScreenWidth(Constants.applicationContext));
                    imageRequest.setSuccessCallback(new DownloadManager.CampaignCallback(campaign));
                    imageRequest.setErrorCallback(new DownloadManager.CampaignCallback(campaign));
                    imageRequest.setTargetUrl(url);
                    imageRequest.setMaxCacheDurationMs(getCacheDuration(campaign.getCampaignType()));
                    // These entries always use the general queue and are tagged VIDEOAD, whatever
                    // the campaign's own type.
                    CacheEntry entryObj = new CacheEntry(DownloadManager.getInstance().getDownloadQueue(), imageRequest, BaseCampaign.CampaignType.VIDEOAD);
                    DownloadManager.getInstance().enqueue(entryObj);
                    Logger.getInstance().debug("tagResponse", "Url formed is :" + url);
                }
            }
            //download video
            CAVideoRequest videoRequest = new CAVideoRequest(Constants.applicationContext);
            videoRequest.setTargetUrl(videoUrl);
            videoRequest.setSuccessCallback(new DownloadManager.CampaignCallback(campaign));
            videoRequest.setErrorCallback(new DownloadManager.CampaignCallback(campaign));
            // Only the video request reports a download start in this branch. The image requests
            // above have no start listener.
            videoRequest.setDownloadStartListener(new CADownloadStartListener() {
                @Override
                public void onDownloadStarted() {
                        if (startListener != null){
                            startListener.onStart(campaign);
                        }
                }
            });
            videoRequest.setMaxCacheDurationMs(getCacheDuration(campaign.getCampaignType()));
            CacheEntry entryObj = new CacheEntry(DownloadManager.getInstance().getDownloadQueue(), videoRequest, BaseCampaign.CampaignType.VIDEOAD);
            DownloadManager.getInstance().enqueue(entryObj);
            // Set after the video is enqueued, so the campaign is Caching even when it has no
            // images.
            campaign.setCampaignState(BaseCampaign.CampaignState.Caching);
        }else{
            // With an empty map, nothing is enqueued and the campaign state is left unchanged.
            if (imagesMap.size() > 0) {
                for (Map.Entry<String, Object> entry : imagesMap.entrySet()) {
                    String url = entry.getKey();
                    CAImageRequest imageRequest = new CAImageRequest(Constants.applicationContext);
                    imageRequest.setRequiredImageWidth(ScreenUtils.getScreenWidth(Constants.applicationContext));
                    imageRequest.setSuccessCallback(new DownloadManager.ImageCallback(campaign));
                    imageRequest.setErrorCallback(new DownloadManager.ImageCallback(campaign));
                    // Each image carries its own start listener, so a campaign with three images
                    // can call onStart up to three times.
                    imageRequest.setDownloadStartListener(new CADownloadStartListener() {
                        @Override
                        public void onDownloadStarted() {
                            if (startListener != null){
                                startListener.onStart(campaign);
                            }
                        }
                    });
                    imageRequest.setTargetUrl(url);
                    imageRequest.setMaxCacheDurationMs(getCacheDuration(campaign.getCampaignType()));
                    // Unlike the video branch, these entries are tagged with the campaign's actual
                    // type, which also selects its cache lifetime.
                    CacheEntry imageEntryObj = new CacheEntry(DownloadManager.getInstance().getDownloadQueue(), imageRequest, campaign.getCampaignType());
                    DownloadManager.getInstance().enqueue(imageEntryObj);
                    Logger.getInstance().debug("tagResponse", "Url formed is :" + url);
                    // Runs on every pass through the loop. The net effect is that the state
                    // becomes Caching only when at least one image was queued.
                    campaign.setCampaignState(BaseCampaign.CampaignState.Caching);
                }
            }
        }
    }

    /**
     * Acts only on REWARDEDAD campaigns that have a non-empty video URL. Any other campaign, or a
     * null or empty URL, returns without building or queuing anything.
     */
    public void cacheRewardedAd(final BaseCampaign campaign, final DownloadStartListener startListener) {
        HashMap<String, Object> imagesMap = campaign.getImagePathsMap();
        // The image entries, queued ahead of the video on the rewarded queue.
        ArrayList<CacheEntry> imageEntries = new ArrayList<>();
        // Starts as "" so that a campaign of another type fails the check below and the method
        // does nothing.
        String videoUrl = "";
        if (campaign.getCampaignType() == CampaignType.REWARDEDAD){
            // This cast is what makes the later RewardedCampaign cast safe: that code runs only
            // when this branch produced a non-empty URL.
            videoUrl = ((RewardedCampaign) campaign).getVideoUrl();
        }
        if(videoUrl!=null &&  !videoUrl.equals("")){
            // image entries are not queued here; they are queued together with the video
            if (imagesMap.size() > 0) {
                for (Map.Entry<String, Object> entry : imagesMap.entrySet()) {
                    String url = entry.getKey();
                    CAImageRequest imageRequest = new CAImageRequest(Constants.applicationContext);
                    imageRequest.setRequiredImageWidth(ScreenUtils.getScreenWidth(Constants.applicationContext));
                    imageRequest.setSuccessCallback(new DownloadManager.CampaignCallback(campaign));
                    imageRequest.setErrorCallback(new DownloadManager.CampaignCallback(campaign));
                    imageRequest.setTargetUrl(url);
                    imageRequest.setMaxCacheDurationMs(getCacheDuration(campaign.getCampaignType()));
                    // Bound to the rewarded queue rather than the general one, so rewarded
                    // downloads are kept apart from other ad types.
                    CacheEntry entryObj = new CacheEntry(DownloadManager.getInstance().getRewardedDownloadQueue(), imageRequest, CampaignType.REWARDEDAD);
                    imageEntries.add(entryObj);
                    Logger.getInstance().debug("tagResponse", "Url formed is :" + url);
                }
            }

            //download video
            CAVideoRequest videoRequest = new CAVideoRequest(Constants.applicationContext);
            videoRequest.setTargetUrl(videoUrl);
            videoRequest.setSuccessCallback(new DownloadManager.CampaignCallback(campaign));
            videoRequest.setErrorCallback(new DownloadManager.CampaignCallback(campaign));
            videoRequest.setDownloadStartListener(new CADownloadStartListener() {
                @Override
                public void onDownloadStarted() {
                    if (startListener != null){
                        startListener.onStart(campaign);
                    }
                }
            });
            videoRequest.setMaxCacheDurationMs(getCacheDuration(campaign.getCampaignType()));
            // Also bound to the rewarded queue. It is created here but enqueued only after every
            // image entry.
            CacheEntry videoRewardedEntryObj = new CacheEntry(DownloadManager.getInstance().getRewardedDownloadQueue(), videoRequest, CampaignType.REWARDEDAD);
            // The already-cached check runs only after all requests are built, so a cached
            // rewarded campaign still allocates them but enqueues nothing and its state is not set
            // to Caching.
            if(campaign.isCampaignMainImageCached() && ((RewardedCampaign) campaign).isVideoCached()){
                campaign.setIsCampaignMainImageCached(true);
                ((RewardedCampaign) campaign).markCached(true);
                return;
            }else{
                // Every image entry is queued ahead of the video on the rewarded queue.
                for (CacheEntry imageEntry : imageEntries) {
                    DownloadManager.getInstance().enqueue(imageEntry);
                }
                DownloadManager.getInstance().enqueue(videoRewardedEntryObj);
                campaign.setCampaignState(BaseCampaign.CampaignState.Caching);
            }

        }
    }


    /**
     * Maps a campaign type to its cache lifetime constant. For example, BANNERAD gives
     * BANNER_CACHE_DURATION, and IMMERSIVE_VIDEO gives IMMERSIVE_CACHE_DURATION.
     */
    private long getCacheDuration(CampaignType campaignType) {
        long cacheDuration;
        // INTERSTITIALAD and VIDEOAD share the default lifetime with every type not listed below.
        if (campaignType == CampaignType.INTERSTITIALAD || campaignType == CampaignType.VIDEOAD) {
            cacheDuration = Constants.DEFAULT_CACHE_DURATION;
        } else if (campaignType == CampaignType.REWARDEDAD) {
            cacheDuration = Constants.REWARDED_CACHE_DURATION;
        } else if (campaignType == CampaignType.BANNERAD) {
            cacheDuration = Constants.BANNER_CACHE_DURATION;
        } else if (campaignType == CampaignType.NATIVEAD) {
            cacheDuration = Constants.NATIVE_CACHE_DURATION;
        } else if (campaignType == CampaignType.ICONAD) {
            cacheDuration = Constants.ICON_CACHE_DURATION;
        } else if(campaignType == CampaignType.IMMERSIVE_IMAGE || campaignType == CampaignType.IMMERSIVE_VIDEO){
            cacheDuration = Constants.IMMERSIVE_CACHE_DURATION;
        }
        else {
            // Any type not matched above, including a null type, falls back to
            // DEFAULT_CACHE_DURATION.
            cacheDuration = Constants.DEFAULT_CACHE_DURATION;
        }
        return cacheDuration;
    }


    /**
     * Queues a single image for the requested banner size. The cast requires a BannerCampaign.
     * Unlike cacheCampaign, completion is reported to the given CacheCallback as well as to the
     * campaign.
     */
    public void cacheBannerAd(final BaseCampaign campaign, CABannerSize bannerSize, final CacheCallback callback, DownloadStartListener startListener) {
        BannerCampaign bannerCampaign = (BannerCampaign) campaign;
        String url = bannerCampaign.getBannerUrl(bannerSize);
        // TextUtils.isEmpty treats null and "" alike. When the size has no URL, nothing is queued,
        // no callback fires and the state is not changed.
        if (!TextUtils.isEmpty(url)) {
            CAImageRequest imageRequest = new CAImageRequest(Constants.applicationContext);
            imageRequest.setRequiredImageWidth(ScreenUtils.getScreenWidth(Constants.applicationContext));
            imageRequest.setSuccessCallback(new CAImageRequest.ImageSuccessCallback() {
                @Override
                public void onImageReady(CAImageRequest request, Drawable drawable) {
                    // Spaces are removed from the URL string before it is passed to the campaign.
                    bannerCampaign.onBannerCached(true, request.getTargetUrl().toString().replace(" ",""));
                    Logger.getInstance().log("CacheManager", "Downloaded BANNER Camapign file from url " + request.getTargetUrl(), Logger.Level.INFO, Logger.Scope.LOCAL);
                    if (callback != null){
                        callback.onSuccess();
                    }
                }
            });
            // On failure, the campaign itself is not notified; only the log and callback.onFailure
            // are.
            imageRequest.setErrorCallback(new CAImageRequest.ImageErrorCallback() {
                @Override
                public void onImageLoadingFailure(CAImageRequest request, Throwable exception) {
                    Logger.getInstance().log("CacheManager", "Failed to download BANNER Camapign file from url " + request.getTargetUrl(), Logger.Level.WARNING, Logger.Scope.ALL);
                    if (callback != null){
                        callback.onFailure();
                    }
                }
            });
            imageRequest.setDownloadStartListener(new CADownloadStartListener() {
                @Override
                public void onDownloadStarted() {
                        if (startListener != null){
                            startListener.onStart(campaign);
                        }
                }
            });
            imageRequest.setTargetUrl(url);
            imageRequest.setMaxCacheDurationMs(getCacheDuration(campaign.getCampaignType()));
            // Tagged with the campaign's type, which is also what chose the cache lifetime above.
            CacheEntry entryObj = new CacheEntry(DownloadManager.getInstance().getDownloadQueue(), imageRequest, campaign.getCampaignType());
            DownloadManager.getInstance().enqueue(entryObj);
            // The Caching state is recorded per banner size, so other sizes of the same campaign
            // keep their own state.
            bannerCampaign.setCampaignState(BaseCampaign.CampaignState.Caching, bannerSize);
            Logger.getInstance().debug("tagResponse", "Url formed is :" + url);
        }
    }

    /**
     * Queues either an image or a video for one aspect-ratio size, depending on the campaign type.
     * Any type other than the two immersive ones leaves the method without queuing anything.
     */
    public void cacheImmersiveAd(final BaseCampaign campaign, final CacheCallback callback, DownloadStartListener startListener, ImmersiveAdAspectRatioSize adSize) {
        String url = campaign.getImmersiveAdCreativeUrl(adSize);

        // The URL is not checked for empty here, so an image request is queued even when no
        // creative exists for adSize.
        if (campaign.getCampaignType() == BaseCampaign.CampaignType.IMMERSIVE_IMAGE) {
            CAImageRequest imageRequest = new CAImageRequest(Constants.applicationContext);
            imageRequest.setRequiredImageWidth(ScreenUtils.getScreenWidth(Constants.applicationContext));
            // The campaign is told whether the download succeeded, using the URL with spaces
            // removed. It is then followed by the optional CacheCallback.
            imageRequest.setSuccessCallback(new CAImageRequest.ImageSuccessCallback() {
                @Override
                public void onImageReady(CAImageRequest request, Drawable drawable) {
                    ((ImmersiveImageCampaign)campaign).onImmersiveImageCached(true, request.getTargetUrl().toString().replace(" ",""));
                    Logger.getInstance().log("tagCt", "Successfully downloaded ImmersiveImage Camapign file from url " + request.getTargetUrl(), Logger.Level.INFO, Logger.Scope.ALL);
                    if (callback != null){
                        callback.onSuccess();
                    }
                }
            });
            // Unlike the banner path, a failure is reported to the campaign as false before
            // callback.onFailure runs.
            imageRequest.setErrorCallback(new CAImageRequest.ImageErrorCallback() {
                @Override
                public void onImageLoadingFailure(CAImageRequest request, Throwable exception) {
                    ((ImmersiveImageCampaign)campaign).onImmersiveImageCached(false, request.getTargetUrl().toString().replace(" ",""));
                    Logger.getInstance().log("tagCt", "Failed to download ImmersiveImage Camapign file from url " + request.getTargetUrl(), Logger.Level.INFO, Logger.Scope.ALL);
                    if (callback != null){
                        callback.onFailure();
                    }
                }
            });
            imageRequest.setDownloadStartListener(new CADownloadStartListener() {
                @Override
                public void onDownloadStarted() {
                    if (startListener != null){
                        startListener.onStart(campaign);
                    }
                }
            });
            // Queued on the general queue, and the Caching state is stored for this aspect-ratio
            // size only.
            imageRequest.setTargetUrl(url);
            imageRequest.setMaxCacheDurationMs(getCacheDuration(campaign.getCampaignType()));
            CacheEntry entryObj = new CacheEntry(DownloadManager.getInstance().getDownloadQueue(), imageRequest, CampaignType.IMMERSIVE_IMAGE);
            DownloadManager.getInstance().enqueue(entryObj);
            campaign.setCampaignState(BaseCampaign.CampaignState.Caching, adSize);
            Logger.getInstance().debug("tagCt", "Url formed is :" + url);
        }else{
            // Guards the cast to ImmersiveVideoCampaign used in the callbacks below.
            if (campaign.getCampaignType() != BaseCampaign.CampaignType.IMMERSIVE_VIDEO) {
                return;
            }
            CAVideoRequest videoRequest = new CAVideoRequest(Constants.applicationContext);
            videoRequest.setTargetUrl(url);
            // Same reporting order as the image branch: first the campaign, then the optional
            // callback, for both success and failure.
            videoRequest.setSuccessCallback(new CAVideoRequest.VideoSuccessCallback() {
                @Override
                public void onVideoDownloaded(CAVideoRequest request) {
                    ((ImmersiveVideoCampaign)campaign).onImmersiveVideoCached(true, request.getTargetUrl().toString().replace(" ",""));
                    Logger.getInstance().log("tagCt", "Successfully downloaded ImmersiveVideo Camapign file from url " + request.getTargetUrl(), Logger.Level.INFO, Logger.Scope.ALL);
                    if (callback != null){
                        callback.onSuccess();
                    }
                }
            });
            videoRequest.setErrorCallback(new CAVideoRequest.VideoErrorCallback() {
                @Override
                public void onVideoFailed(CAVideoRequest request) {
                    ((ImmersiveVideoCampaign)campaign).onImmersiveVideoCached(false, request.getTargetUrl().toString().replace(" ",""));
                    Logger.getInstance().log("tagCt", "Failed to download ImmersiveVideo Camapign file from url " + request.getTargetUrl(),Logger.Level.INFO, Logger.Scope.ALL);
                    if (callback != null){
                        callback.onFailure();
                    }
                }
            });
            videoRequest.setDownloadStartListener(new CADownloadStartListener() {
                @Override
                public void onDownloadStarted() {
                        if (startListener != null){
                            startListener.onStart(campaign);
                        }

                }
            });
            videoRequest.setMaxCacheDurationMs(getCacheDuration(campaign.getCampaignType()));
            // Video entries also go to the general queue, not the rewarded one.
            CacheEntry videoEntryObj = new CacheEntry(DownloadManager.getInstance().getDownloadQueue(), videoRequest, CampaignType.IMMERSIVE_VIDEO);
            DownloadManager.getInstance().enqueue(videoEntryObj);
            campaign.setCampaignState(BaseCampaign.CampaignState.Caching, adSize);
            Logger.getInstance().debug("tagCt", "Url formed is :" + url);
        }
    }


    /**
     * Returns the video URL for VIDEOAD and REWARDEDAD campaigns, and "" for every other type. The
     * campaign's own getter can still return null, so callers check for both.
     */
    private String getVideoUrl(BaseCampaign campaign) {
        String videoUrl = "";
        if (campaign.getCampaignType() == CampaignType.VIDEOAD) {
            videoUrl = ((VideoCampaign) campaign).getVideoUrl();
        } else if (campaign.getCampaignType() == CampaignType.REWARDEDAD) {
            videoUrl = ((RewardedCampaign) campaign).getVideoUrl();
        }

        return videoUrl;
    }

}
