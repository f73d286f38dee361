// Stand-in for the ad network SDK's express (interstitial) ad (com.bytedance.sdk.openadsdk
// .TTNativeExpressAd). render() answers on the main looper with a placeholder TextView "广告" of the
// requested express size. See TTAdSdk.java.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class TTNativeExpressAd {

    private final Context context;
    private final AdSlot adSlot;
    private AdInteractionListener listener;

    TTNativeExpressAd(Context context, AdSlot adSlot) {
        this.context = context;
        this.adSlot = adSlot;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);

        void onAdDismiss();
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        TTAdNative.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                TextView view = new TextView(context);
                view.setText("广告");
                view.setGravity(Gravity.CENTER);
                listener.onRenderSuccess(view, adSlot.expressWidth, adSlot.expressHeight);
            }
        });
    }
}
