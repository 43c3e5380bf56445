/*
 * Runs each queued download request on one of two single-thread executors held by a process-wide
 * instance, so requests on the same executor run one after another in queue order. Rewarded
 * downloads have their own executor and never wait behind the shared one. The two nested callbacks
 * turn a request's outcome into a campaign's flags and state. A failed image or video marks the
 * whole campaign Failed and logs a warning. A success sets a per-file flag and moves the campaign
 * to Cached only once all its files are in.
 */
package com.draviza.sdk;

import android.graphics.drawable.Drawable;

import com.draviza.sdk.model.BaseCampaign;
import com.draviza.sdk.model.CacheEntry;
import com.draviza.sdk.model.VideoCampaign;
import com.guardanis.imageloader.CAImageRequest;
import com.guardanis.imageloader.CAVideoRequest;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import log.Logger;

/**
 * Runs the SDK's downloads off the UI thread: a shared queue and one for rewarded ads, each running
 * its entries one at a time in the order they were queued.
 */
public class DownloadManager {
    /**
     * Created eagerly when the class loads, so both executors exist before any caller asks for
     * them.
     */
    private static final DownloadManager instance = new DownloadManager();

    private final ExecutorService downloadQueue = Executors.newSingleThreadExecutor();
    /**
     * A separate executor, so a long rewarded video download does not hold back the shared queue's
     * entries, and they do not hold it back.
     */
    private final ExecutorService rewardedDownloadQueue = Executors.newSingleThreadExecutor();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return instance;
    }

    public ExecutorService getDownloadQueue() {
        return downloadQueue;
    }

    public ExecutorService getRewardedDownloadQueue() {
        return rewardedDownloadQueue;
    }

    /** Queues the entry's request on the entry's queue. */
    public void enqueue(CacheEntry entry) {
        Logger.getInstance().debug("DownloadManager", "Queued " + entry.getType() + " download of " + entry.getRequest().getTargetUrl());
        // The request runs on whichever executor the entry carries, not one chosen here; execute
        // returns at once and the download happens later on that thread.
        entry.getQueue().execute(entry.getRequest()::execute);
    }

    private static void onFailure(BaseCampaign campaign, String url) {
        campaign.setCampaignState(BaseCampaign.CampaignState.Failed);
        Logger.getInstance().log("DownloadManager", "Failed to download campaign file from url " + url, Logger.Level.WARNING, Logger.Scope.ALL);
    }

    /** For a video or rewarded campaign: cached once its main image and its video are. */
    public static class CampaignCallback implements CAImageRequest.ImageSuccessCallback, CAImageRequest.ImageErrorCallback,
            CAVideoRequest.VideoSuccessCallback, CAVideoRequest.VideoErrorCallback {
        private final BaseCampaign campaign;

        public CampaignCallback(BaseCampaign campaign) {
            this.campaign = campaign;
        }

        @Override
        public void onImageReady(CAImageRequest request, Drawable drawable) {
            campaign.setIsCampaignMainImageCached(true);
            // Either file may finish first, and markIfCached runs after each one, so whichever
            // arrives second completes the campaign.
            markIfCached();
        }

        @Override
        public void onVideoDownloaded(CAVideoRequest request) {
            ((VideoCampaign) campaign).setVideoCached(true);
            markIfCached();
        }

        @Override
        public void onImageLoadingFailure(CAImageRequest request, Throwable exception) {
            onFailure(campaign, request.getTargetUrl());
        }

        @Override
        public void onVideoFailed(CAVideoRequest request) {
            onFailure(campaign, request.getTargetUrl());
        }

        private void markIfCached() {
            VideoCampaign videoCampaign = (VideoCampaign) campaign;
            // Example: image done with the video pending leaves things as they are; when the video
            // finishes next, both flags are true and the campaign is marked cached and set to
            // Cached.
            if (videoCampaign.isCampaignMainImageCached() && videoCampaign.isVideoCached()) {
                videoCampaign.markCached(true);
                videoCampaign.setCampaignState(BaseCampaign.CampaignState.Cached);
            }
        }
    }

    /** For an image-only campaign: cached once every image of its map is. */
    public static class ImageCallback implements CAImageRequest.ImageSuccessCallback, CAImageRequest.ImageErrorCallback {
        private final BaseCampaign campaign;

        public ImageCallback(BaseCampaign campaign) {
            this.campaign = campaign;
        }

        @Override
        public void onImageReady(CAImageRequest request, Drawable drawable) {
            HashMap<String, Object> images = campaign.getImagePathsMap();
            images.put(request.getTargetUrl(), drawable);
            // URLs still waiting hold null, so one missing Drawable leaves the state unchanged.
            // With images A and B, A's arrival leaves B null, and B's arrival makes this check
            // pass.
            if (!images.containsValue(null)) {
                campaign.setIsCampaignMainImageCached(true);
                campaign.setCampaignState(BaseCampaign.CampaignState.Cached);
            }
        }

        @Override
        public void onImageLoadingFailure(CAImageRequest request, Throwable exception) {
            onFailure(campaign, request.getTargetUrl());
        }
    }
}
