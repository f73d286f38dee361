// Stand-in for the WeChat OpenSDK's shared image (com.tencent.mm.opensdk.modelmsg.WXImageObject).
// See openapi/WeChatStandIn.java.
package com.tencent.mm.opensdk.modelmsg;

import android.graphics.Bitmap;

public class WXImageObject implements IMediaObject {

    private final Bitmap bitmap;

    public WXImageObject(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
