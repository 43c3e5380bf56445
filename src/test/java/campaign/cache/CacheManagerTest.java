/*
 * Checks caching of every campaign kind against a local HTTP server that serves two PNG images and
 * a small video file and answers 404 for any other path. Each test records the paths requested and
 * the events reported by the start listener and the cache callback, then waits for the download
 * queues with awaitQueues. It then asserts the campaign flags, the states, the event order, the
 * request count and the files in the app cache directory.
 */
package campaign.cache;

import static campaign.cache.CacheManagerExample.awaitQueues;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;

import com.draviza.sdk.CacheCallback;
import com.draviza.sdk.Constants;
import com.draviza.sdk.DownloadStartListener;
import com.draviza.sdk.bannerads.CABannerSize;
import com.draviza.sdk.immersiveads.ImmersiveAdAspectRatioSize;
import com.draviza.sdk.model.BannerCampaign;
import com.draviza.sdk.model.BaseCampaign;
import com.draviza.sdk.model.BaseCampaign.CampaignState;
import com.draviza.sdk.model.BaseCampaign.CampaignType;
import com.draviza.sdk.model.ImmersiveImageCampaign;
import com.draviza.sdk.model.ImmersiveVideoCampaign;
import com.draviza.sdk.model.RewardedCampaign;
import com.draviza.sdk.model.VideoCampaign;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {
    private static final ImmersiveAdAspectRatioSize RATIO = ImmersiveAdAspectRatioSize.RATIO_4_3;

    private HttpServer server;
    // Paths the server was asked for, and every event the listeners were told.
    private final List<String> requested = new CopyOnWriteArrayList<>();
    /**
     * Both lists are written from the server thread and download threads and read by the test
     * thread, hence the copy-on-write lists.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Adds one event per download start, tagged with the campaign type.
     */
    private final DownloadStartListener startListener = campaign -> events.add("start " + campaign.getCampaignType());
    private final CacheCallback callback = new CacheCallback() {
        @Override
        public void onSuccess() {
            events.add("success");
        }

        @Override
        public void onFailure() {
            events.add("failure");
        }
    };
    private final CacheManager cacheManager = CacheManager.getInstance();

    @Before
    public void startServer() throws Exception {
        // Set before each test so downloads have a context to cache into.
        Constants.applicationContext = RuntimeEnvironment.getApplication();
        // Bodies served by path: a 1000-pixel-wide image wider than the screen, a 40-pixel one,
        // and a few bytes served as the video.
        Map<String, byte[]> files = Map.of("/wide.png", png(1000), "/small.png", png(40), "/video.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // Port 0 lets the system choose a free port, which url() reads back; backlog 0 leaves the
        // queue length to the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The path is recorded before the lookup, so requests for missing files are counted
            // too.
            requested.add(path);
            byte[] body = files.get(path);
            // For a 404, length -1 means no body is sent.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        // Delay 0 stops the server without waiting for open exchanges to finish.
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Encodes an all-black PNG of the given width and 20 pixels high.
     */
    private static byte[] png(int width) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, 20, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    private static int cachedFiles() {
        // Counts every entry in the app cache directory, so a test's expected count includes all
        // files cached during that test.
        return Constants.applicationContext.getCacheDir().list().length;
    }

    @Test
    public void videoCampaignCachesItsImagesAndVideo() throws Exception {
        VideoCampaign campaign = new VideoCampaign(url("/video.mp4"), url("/wide.png"), url("/small.png"));
        cacheManager.cacheCampaign(campaign, startListener);
        // The state is Caching as soon as the call returns, before any download runs.
        assertEquals(CampaignState.Caching, campaign.getCampaignState());
        awaitQueues();

        assertTrue(campaign.isCampaignMainImageCached() && campaign.isVideoCached() && campaign.isCached());
        assertEquals(CampaignState.Cached, campaign.getCampaignState());
        // Three cached files for the three URLs.
        assertEquals(3, cachedFiles());
        // One start event for the whole video campaign.
        assertEquals(List.of("start VIDEOAD"), events);
    }

    @Test
    public void imageCampaignIsCachedOnceEveryImageIs() throws Exception {
        BaseCampaign campaign = new BaseCampaign(CampaignType.INTERSTITIALAD, url("/wide.png"), url("/small.png"));
        cacheManager.cacheCampaign(campaign, startListener);
        awaitQueues();

        assertTrue(campaign.isCampaignMainImageCached());
        assertEquals(CampaignState.Cached, campaign.getCampaignState());
        // An image campaign reports a start for each image it fetches.
        assertEquals(List.of("start INTERSTITIALAD", "start INTERSTITIALAD"), events);
        int screenWidth = Constants.applicationContext.getResources().getDisplayMetrics().widthPixels;
        // The 1000-pixel image comes back as a Drawable exactly as wide as the screen.
        assertEquals(screenWidth, ((Drawable) campaign.getImagePathsMap().get(url("/wide.png"))).getIntrinsicWidth());

        // Cached copies are used again: a second campaign with the same images fetches nothing.
        BaseCampaign icon = new BaseCampaign(CampaignType.ICONAD, url("/wide.png"));
        cacheManager.cacheCampaign(icon, startListener);
        awaitQueues();
        assertEquals(CampaignState.Cached, icon.getCampaignState());
        // Still two requests: only the first campaign's two images were ever fetched.
        assertEquals(2, requested.size());
    }

    @Test
    public void rewardedAdQueuesEveryImageAheadOfTheVideo() throws Exception {
        RewardedCampaign campaign = new RewardedCampaign(url("/video.mp4"), url("/wide.png"), url("/small.png"));
        cacheManager.cacheRewardedAd(campaign, startListener);
        awaitQueues();

        assertTrue(campaign.isCached());
        assertEquals(CampaignState.Cached, campaign.getCampaignState());
        assertEquals(3, requested.size());
        // The video is requested third, after both images, since the rewarded queue runs entries
        // in the order they were queued.
        assertEquals("/video.mp4", requested.get(2));
        assertEquals(List.of("start REWARDEDAD"), events);
    }

    @Test
    public void bannerIsCachedPerSize() throws Exception {
        BannerCampaign campaign = new BannerCampaign(Map.of(CABannerSize.BANNER, url("/wide.png"), CABannerSize.LEADERBOARD, url("/small.png")));
        cacheManager.cacheBannerAd(campaign, CABannerSize.BANNER, callback, startListener);
        // The state is kept per size, and BANNER reads Caching right after the call.
        assertEquals(CampaignState.Caching, campaign.getCampaignState(CABannerSize.BANNER));
        awaitQueues();

        assertEquals(CampaignState.Cached, campaign.getCampaignState(CABannerSize.BANNER));
        // The LEADERBOARD creative is neither fetched nor given a state; only the requested size
        // is cached.
        assertNull(campaign.getCampaignState(CABannerSize.LEADERBOARD));
        assertEquals(List.of("/wide.png"), requested);
        assertEquals(List.of("start BANNERAD", "success"), events);
    }

    @Test
    public void immersiveImageAndVideoAreCachedPerAspectRatio() throws Exception {
        ImmersiveImageCampaign image = new ImmersiveImageCampaign(Map.of(RATIO, url("/wide.png")));
        ImmersiveVideoCampaign video = new ImmersiveVideoCampaign(Map.of(RATIO, url("/video.mp4")));
        cacheManager.cacheImmersiveAd(image, callback, startListener, RATIO);
        cacheManager.cacheImmersiveAd(video, callback, startListener, RATIO);
        awaitQueues();

        assertEquals(CampaignState.Cached, image.getCampaignState(RATIO));
        assertEquals(CampaignState.Cached, video.getCampaignState(RATIO));
        assertEquals(2, cachedFiles());
        // The test expects the image's start and success before both of the video's events.
        assertEquals(List.of("start IMMERSIVE_IMAGE", "success", "start IMMERSIVE_VIDEO", "success"), events);
    }

    @Test
    public void creativeThatFailsLeavesTheCampaignUncached() throws Exception {
        // Every creative here is at a path the server answers with 404, except the video
        // campaign's image.
        VideoCampaign video = new VideoCampaign(url("/missing.mp4"), url("/small.png"));
        BaseCampaign interstitial = new BaseCampaign(CampaignType.NATIVEAD, url("/missing.png"));
        BannerCampaign banner = new BannerCampaign(Map.of(CABannerSize.BANNER, url("/missing.png")));
        ImmersiveVideoCampaign immersive = new ImmersiveVideoCampaign(Map.of(RATIO, url("/missing.mp4")));
        // A null start listener is accepted, so no start events are recorded and only the
        // callbacks' failures appear in events.
        cacheManager.cacheCampaign(video, null);
        cacheManager.cacheCampaign(interstitial, null);
        cacheManager.cacheBannerAd(banner, CABannerSize.BANNER, callback, null);
        cacheManager.cacheImmersiveAd(immersive, callback, null, RATIO);
        awaitQueues();

        assertFalse(video.isCached() || video.isVideoCached());
        assertEquals(CampaignState.Failed, video.getCampaignState());
        assertFalse(interstitial.isCampaignMainImageCached());
        assertEquals(CampaignState.Failed, interstitial.getCampaignState());
        // The banner's size still reads Caching after its download failed, while the immersive
        // ratio reads Failed.
        assertEquals(CampaignState.Caching, banner.getCampaignState(CABannerSize.BANNER));
        assertEquals(CampaignState.Failed, immersive.getCampaignState(RATIO));
        // One failure comes from the banner callback and one from the immersive callback; the
        // campaigns without a callback add none.
        assertEquals(List.of("failure", "failure"), events);
        // The one file is the video campaign's small.png, the only path here that exists.
        assertEquals(1, cachedFiles());
    }

    @Test
    public void cachedCampaignIsNotFetchedAgain() throws Exception {
        VideoCampaign video = new VideoCampaign(url("/video.mp4"), url("/small.png"));
        // The flags are set by hand to mimic creatives cached earlier.
        video.setIsCampaignMainImageCached(true);
        video.setVideoCached(true);
        BaseCampaign icon = new BaseCampaign(CampaignType.ICONAD, url("/small.png"));
        icon.setIsCampaignMainImageCached(true);
        cacheManager.cacheCampaign(video, startListener);
        cacheManager.cacheCampaign(icon, startListener);
        awaitQueues();

        assertTrue(video.isCached());
        // The test expects isCached to be true though nothing was downloaded, and the state to
        // stay unset.
        assertNull(video.getCampaignState());
        assertNull(icon.getCampaignState());
        assertTrue(requested.isEmpty() && events.isEmpty());
    }

    @Test
    public void imageCampaignWithoutImagesQueuesNothing() throws Exception {
        BaseCampaign campaign = new BaseCampaign(CampaignType.INTERSTITIALAD);
        cacheManager.cacheCampaign(campaign, startListener);
        awaitQueues();

        // The state stays null and nothing is requested when there is nothing to fetch.
        assertNull(campaign.getCampaignState());
        assertTrue(requested.isEmpty());
    }

    @Test
    public void rewardedAdWithoutImagesFetchesOnlyItsVideo() throws Exception {
        RewardedCampaign campaign = new RewardedCampaign(url("/video.mp4"));
        cacheManager.cacheRewardedAd(campaign, startListener);
        awaitQueues();

        assertEquals(List.of("/video.mp4"), requested);
        assertTrue(campaign.isVideoCached());
        // The campaign is not fully cached: markIfCached also needs the main image flag, which
        // stays false here, so the state stays Caching.
        assertFalse(campaign.isCached());
        assertEquals(CampaignState.Caching, campaign.getCampaignState());
    }
}
