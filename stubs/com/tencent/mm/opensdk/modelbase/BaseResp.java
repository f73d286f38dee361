// Stand-in for the WeChat OpenSDK's answer base class (com.tencent.mm.opensdk.modelbase.BaseResp).
// See openapi/WeChatStandIn.java.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {

    /** The user's answer, one of ErrCode. */
    public int errCode;

    /** One of the ConstantsAPI.COMMAND_* values. */
    public abstract int getType();

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_SENT_FAILED = -3;
        int ERR_AUTH_DENIED = -4;
    }
}
