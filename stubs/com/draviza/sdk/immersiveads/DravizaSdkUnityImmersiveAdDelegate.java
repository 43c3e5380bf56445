// Stand-in for the ad SDK: the engine's delegate of an immersive ad.
package com.draviza.sdk.immersiveads;

public interface DravizaSdkUnityImmersiveAdDelegate extends CAUnityImmersiveLoadDelegate {
}
