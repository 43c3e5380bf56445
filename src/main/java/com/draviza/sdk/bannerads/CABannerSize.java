package com.draviza.sdk.bannerads;

/** The banner sizes, in dp; the engine names them by their index. */
public enum CABannerSize {
    /**
     * The declaration order is the engine's index: 0 is BANNER and 4 is LEADERBOARD. Reordering
     * changes what the engine's numbers mean.
     */
    BANNER(320, 50), LARGEBANNER(320, 100), IABMEDIUMRECTANGLE(300, 250), FULLBANNER(468, 60), LEADERBOARD(728, 90);

    private final int width;
    private final int height;

    CABannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The size with that index, or null for an unknown one. */
    public static CABannerSize castToCABannerSize(int value) {
        // Negative or too large values give null, not an exception.
        return value >= 0 && value < values().length ? values()[value] : null;
    }
}
