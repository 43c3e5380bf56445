/*
 * Runs as a Robolectric test that builds one campaign of every kind from URLs passed as system
 * properties and hands each to the cache manager call for its kind. It then waits for both
 * download queues and prints each campaign's flags, its per-size state and the files in the app
 * cache directory. It asserts nothing; its output is for reading. CacheManagerTest reuses
 * awaitQueues.
 */
package campaign.cache;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.draviza.sdk.CacheCallback;
import com.draviza.sdk.Constants;
import com.draviza.sdk.DownloadManager;
import com.draviza.sdk.DownloadStartListener;
import com.draviza.sdk.bannerads.CABannerSize;
import com.draviza.sdk.immersiveads.ImmersiveAdAspectRatioSize;
import com.draviza.sdk.model.BannerCampaign;
import com.draviza.sdk.model.BaseCampaign;
import com.draviza.sdk.model.BaseCampaign.CampaignType;
import com.draviza.sdk.model.ImmersiveImageCampaign;
import com.draviza.sdk.model.ImmersiveVideoCampaign;
import com.draviza.sdk.model.RewardedCampaign;
import com.draviza.sdk.model.VideoCampaign;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

/**
 * Caches one campaign of each kind from the URLs it is given, waits for the download queues and
 * prints each campaign's state and the files cached.
 * Run: mvn -B -q test -Dtest=CacheManagerExample -Dimages=URL,URL -Dvideo=URL
 */
@RunWith(RobolectricTestRunner.class)
public class CacheManagerExample {
    @Test
    public void run() throws Exception {
        String imageList = System.getProperty("images");
        String video = System.getProperty("video");
        // Both properties are required; without them the test fails at once instead of downloading
        // nothing.
        if (imageList == null || video == null) {
            throw new IllegalArgumentException("Give the creatives: -Dimages=URL,URL -Dvideo=URL");
        }
        // The list is split on commas only, with no trimming, so spaces around a comma become part
        // of a URL. The first entry also serves as the banner and immersive image.
        String[] images = imageList.split(",");
        // This must precede the caching calls below, which download with this context.
        Constants.applicationContext = RuntimeEnvironment.getApplication();
        DownloadStartListener startListener = campaign -> System.out.println("download started for " + campaign.getCampaignType());
        CacheCallback callback = new CacheCallback() {
            @Override
            public void onSuccess() {
                System.out.println("creative cached");
            }

            @Override
            public void onFailure() {
                System.out.println("creative failed");
            }
        };
        ImmersiveAdAspectRatioSize ratio = ImmersiveAdAspectRatioSize.RATIO_16_9;
        // The order matters: indices 0 to 3 go through cacheCampaign, 4 through cacheRewardedAd, 5
        // through cacheBannerAd, and 6 and 7 through cacheImmersiveAd.
        BaseCampaign[] campaigns = {
                new VideoCampaign(video, images), new BaseCampaign(CampaignType.INTERSTITIALAD, images),
                new BaseCampaign(CampaignType.ICONAD, images), new BaseCampaign(CampaignType.NATIVEAD, images),
                new RewardedCampaign(video, images), new BannerCampaign(Map.of(CABannerSize.BANNER, images[0])),
                new ImmersiveImageCampaign(Map.of(ratio, images[0])), new ImmersiveVideoCampaign(Map.of(ratio, video))};

        CacheManager cacheManager = CacheManager.getInstance();
        for (int i = 0; i < 4; i++) {
            cacheManager.cacheCampaign(campaigns[i], startListener);
        }
        cacheManager.cacheRewardedAd(campaigns[4], startListener);
        cacheManager.cacheBannerAd(campaigns[5], CABannerSize.BANNER, callback, startListener);
        cacheManager.cacheImmersiveAd(campaigns[6], callback, startListener, ratio);
        cacheManager.cacheImmersiveAd(campaigns[7], callback, startListener, ratio);
        awaitQueues();

        for (BaseCampaign campaign : campaigns) {
            String state = campaign.getCampaignType() + ": state " + campaign.getCampaignState()
                    + ", main image cached " + campaign.isCampaignMainImageCached();
            if (campaign instanceof VideoCampaign) {
                state += ", video cached " + ((VideoCampaign) campaign).isVideoCached() + ", cached " + ((VideoCampaign) campaign).isCached();
            }
            // Non-banner campaigns are asked about the immersive ratio. When a campaign has no
            // state under that key, nothing is added to its line.
            Enum<?> size = campaign instanceof BannerCampaign ? CABannerSize.BANNER : ratio;
            if (campaign.getCampaignState(size) != null) {
                state += ", " + size + " " + campaign.getCampaignState(size);
            }
            System.out.println(state);
        }
        File cacheDir = Constants.applicationContext.getCacheDir();
        System.out.println("cached files in " + cacheDir + ": " + Arrays.toString(cacheDir.list()));
    }

    /** Waits until both download queues are idle and their callbacks have run on the main thread. */
    static void awaitQueues() throws Exception {
        // Each executor has one thread and runs tasks in order, so when this empty task completes,
        // every download queued before it has finished. Idling the main looper then runs the
        // callbacks those downloads posted to it.
        DownloadManager.getInstance().getDownloadQueue().submit(() -> { }).get();
        DownloadManager.getInstance().getRewardedDownloadQueue().submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
