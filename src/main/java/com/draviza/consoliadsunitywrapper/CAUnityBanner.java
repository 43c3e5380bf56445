package com.draviza.consoliadsunitywrapper;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.draviza.sdk.bannerads.CABannerController;
import com.draviza.sdk.bannerads.CABannerSize;

/** One banner the engine asked for: its size, the frame it is shown in, and where that frame goes. */
public class CAUnityBanner {
    // Gravity of each banner type the engine passes: top left, top centre, top right, bottom left,
    // bottom centre, bottom right.
    private static final int[] POSITION_GRAVITIES = {
            Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.CENTER_HORIZONTAL, Gravity.TOP | Gravity.RIGHT,
            Gravity.BOTTOM | Gravity.LEFT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, Gravity.BOTTOM | Gravity.RIGHT};

    private final int bannerType;
    private final CABannerSize bannerSize;
    private final FrameLayout bannerFrame;
    private final CABannerController bannerController;

    /**
     * bannerSize is null when the engine passes an index CABannerSize does not know. The frame is
     * created here but not added to any view.
     */
    public CAUnityBanner(int bannerType, int bannerSize, Activity activity) {
        this.bannerType = bannerType;
        this.bannerSize = CABannerSize.castToCABannerSize(bannerSize);
        bannerFrame = new FrameLayout(activity);
        bannerController = new CABannerController(bannerFrame);
    }

    public CABannerSize getBannerSize() {
        return bannerSize;
    }

    public FrameLayout getBannerFrame() {
        return bannerFrame;
    }

    public CABannerController getBannerController() {
        return bannerController;
    }

    /** An unknown banner type goes to the bottom centre. */
    public int getAdPositionGravity() {
        // Example: type 4 gives bottom centre, which is also what any type outside 0 to 5 gets.
        if (bannerType < 0 || bannerType >= POSITION_GRAVITIES.length) {
            return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
        return POSITION_GRAVITIES[bannerType];
    }

    /**
     * The controller is destroyed before its frame is removed. The frame is only ever removed from
     * the activity's content view, so it must have been added there as a direct child.
     */
    public void destroyBanner(Activity activity) {
        bannerController.destroy();
        ViewGroup rootView = activity.findViewById(android.R.id.content);
        rootView.removeView(bannerFrame);
    }
}
