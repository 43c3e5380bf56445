// Stand-in for the ad SDK: the platform that starts the SDK.
package com.draviza.sdk;

public enum SDKPlatform {
    NATIVE, UNITY;

    public static SDKPlatform fromInteger(int value) {
        return value >= 0 && value < values().length ? values()[value] : null;
    }
}
