// Stand-in for the ad network SDK's manager (com.bytedance.sdk.openadsdk.TTAdManager); see
// TTAdSdk.java for the stand-in's behaviour and setting.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManager {

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        Context app = context.getApplicationContext();
        return new TTAdNative(app != null ? app : context);
    }

    /** The stand-in needs no permissions, so there is nothing to ask for. */
    public void requestPermissionIfNecessary(Context context) {
    }
}
