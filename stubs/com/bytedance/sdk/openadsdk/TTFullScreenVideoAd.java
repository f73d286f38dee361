// Stand-in for the ad network SDK's full-screen video ad (com.bytedance.sdk.openadsdk
// .TTFullScreenVideoAd). showFullScreenVideoAd "plays" the video on the main looper: onAdShow, then
// onVideoComplete and onAdClose, or onSkippedVideo and onAdClose when the stand-in setting
// TTAdSdk.standInSkipVideo is true. See TTAdSdk.java.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public final class TTFullScreenVideoAd {

    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd() {
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String scenes) {
        final boolean skip = TTAdSdk.standInSkipVideo;
        TTAdNative.post(new Runnable() {
            @Override
            public void run() {
                FullScreenVideoAdInteractionListener l = listener;
                if (l == null) {
                    return;
                }
                l.onAdShow();
                if (skip) {
                    l.onSkippedVideo();
                } else {
                    l.onVideoComplete();
                }
                l.onAdClose();
            }
        });
    }
}
