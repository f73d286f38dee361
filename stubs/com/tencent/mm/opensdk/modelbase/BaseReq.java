// Stand-in for the WeChat OpenSDK's request base class (com.tencent.mm.opensdk.modelbase.BaseReq).
// See openapi/WeChatStandIn.java.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {

    public String transaction;

    /** One of the ConstantsAPI.COMMAND_* values. */
    public abstract int getType();
}
