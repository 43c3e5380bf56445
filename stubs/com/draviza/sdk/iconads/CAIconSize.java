// Stand-in for the ad SDK: the icon sizes, in dp.
package com.draviza.sdk.iconads;

public enum CAIconSize {
    SMALL(50), MEDIUM(75), LARGE(100);

    private final int size;

    CAIconSize(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    public static CAIconSize fromInteger(int value) {
        return value >= 0 && value < values().length ? values()[value] : null;
    }
}
