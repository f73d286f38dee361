// Stand-in for the ad network SDK's entry point (com.bytedance.sdk.openadsdk.TTAdSdk), whose vendor
// .aar is on no public registry. A plain local ad service written from the app's callers only
// (WorkFragment, TaskListOutterAdapter, OneAdapter); it is not a rebuild of the SDK.
//
// Behaviour of the whole stand-in: every load answers on the main looper with one ad; an express
// ad's render() answers onRenderSuccess with a placeholder TextView "广告"; showing a full-screen
// video "plays" it: onAdShow, then onVideoComplete and onAdClose (or, when the viewer skips,
// onSkippedVideo and onAdClose).
//
// Stand-in setting:
//   TTAdSdk.standInSkipVideo (default false) - true makes the viewer skip every full-screen video.
package com.bytedance.sdk.openadsdk;

public final class TTAdSdk {

    /** Stand-in setting: when true the viewer skips full-screen videos instead of watching them. */
    public static boolean standInSkipVideo = false;

    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
