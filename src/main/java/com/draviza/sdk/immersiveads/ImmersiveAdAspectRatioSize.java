package com.draviza.sdk.immersiveads;

/** The aspect ratios an immersive creative comes in; the engine names them by their index. */
public enum ImmersiveAdAspectRatioSize {
    /**
     * The declaration order is the engine's index: 0 is 16:9, 1 is 4:3 and 2 is 1:1.
     */
    RATIO_16_9, RATIO_4_3, RATIO_1_1;

    /** The aspect ratio with that index, or null for an unknown one. */
    public static ImmersiveAdAspectRatioSize castToImmersiveAdAspectRatioSize(int value) {
        return value >= 0 && value < values().length ? values()[value] : null;
    }
}
