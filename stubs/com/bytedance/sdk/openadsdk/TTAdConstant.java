// Stand-in for the ad network SDK's constants (com.bytedance.sdk.openadsdk.TTAdConstant); only the
// members the app uses. See TTAdSdk.java.
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {

    public static final int VERTICAL = 1;

    /** The scene a full-screen video is shown in. */
    public enum RitScenes {
        GAME_GIFT_BONUS
    }

    private TTAdConstant() {
    }
}
