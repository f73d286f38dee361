// Stand-in for the WeChat OpenSDK's shared message (com.tencent.mm.opensdk.modelmsg.WXMediaMessage).
// See openapi/WeChatStandIn.java.
package com.tencent.mm.opensdk.modelmsg;

import android.graphics.Bitmap;

/**
 * Keeps the Bitmap; the SDK compresses it to thumbData.
 */
public class WXMediaMessage {

    public IMediaObject mediaObject;
    public String title;
    public String description;

    private Bitmap thumbImage;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public void setThumbImage(Bitmap thumbImage) {
        this.thumbImage = thumbImage;
    }
}
