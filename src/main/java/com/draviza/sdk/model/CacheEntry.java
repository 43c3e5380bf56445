/*
 * Bundles a download request with the executor that should run it and its campaign type, which
 * DownloadManager.enqueue writes into its log line.
 */
package com.draviza.sdk.model;

import com.guardanis.imageloader.CARequest;

import java.util.concurrent.ExecutorService;

/** A download request and the queue that runs it. */
public class CacheEntry {
    /**
     * The fields are set once in the constructor and only read afterwards.
     */
    private ExecutorService queue;
    private CARequest request;
    private BaseCampaign.CampaignType type;

    public CacheEntry(ExecutorService queue, CARequest request, BaseCampaign.CampaignType type) {
        this.queue = queue;
        this.request = request;
        this.type = type;
    }

    public ExecutorService getQueue() {
        return queue;
    }

    public CARequest getRequest() {
        return request;
    }

    public BaseCampaign.CampaignType getType() {
        return type;
    }
}
