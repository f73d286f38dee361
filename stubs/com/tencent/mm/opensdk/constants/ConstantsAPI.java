// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk.constants.ConstantsAPI). The real SDK is served but
// does nothing without the WeChat app, so the whole com.tencent.mm.opensdk stand-in plays the WeChat
// app's part (see openapi/WeChatStandIn.java). Only the constants the app uses.
package com.tencent.mm.opensdk.constants;

public final class ConstantsAPI {

    public static final int COMMAND_SENDAUTH = 1;
    public static final int COMMAND_SENDMESSAGE_TO_WX = 2;

    private ConstantsAPI() {
    }
}
