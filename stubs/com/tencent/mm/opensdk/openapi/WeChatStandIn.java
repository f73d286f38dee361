// Stand-in for the WeChat OpenSDK together with the WeChat app (com.tencent.mm.opensdk). The real SDK
// is served but does nothing without the WeChat app, so this class plays the app's part. Written from
// the app's callers only (LoginActivity, MainFragment, TaskListOutterAdapter, ProductDetailsActivity,
// wxapi.WXEntryActivity).
//
// Behaviour: WeChat counts as installed. sendReq(SendAuth.Req or SendMessageToWX.Req) answers the way
// WeChat does: it starts the app's entry activity <context package>.wxapi.WXEntryActivity
// (FLAG_ACTIVITY_NEW_TASK) with extras carrying the command type, the user's answer (errCode) and, for
// a sign-in the user accepts, a fresh one-time code "code-<uuid>". Under Robolectric the start is
// recorded; the test opens the recorded intent (the phone's part). In the entry activity,
// handleIntent reads those extras back into a SendAuth.Resp / SendMessageToWX.Resp and calls
// handler.onResp; it returns false for an intent without them.
//
// Stand-in settings (public static, for tests and runs):
//   WeChatStandIn.answer      - the user's answer to every request, default BaseResp.ErrCode.ERR_OK;
//                               set ERR_USER_CANCEL, ERR_AUTH_DENIED or ERR_SENT_FAILED to refuse.
//   WeChatStandIn.lastRequest - the last request sent (sign-in or share), null before any.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.UUID;

public final class WeChatStandIn implements IWXAPI {

    /** Stand-in setting: the user's answer to every request (a BaseResp.ErrCode value). */
    public static int answer = BaseResp.ErrCode.ERR_OK;

    /** Stand-in record: the last request sent to WeChat. */
    public static BaseReq lastRequest;

    private static final String EXTRA_COMMAND = "wechat_stand_in.command";
    private static final String EXTRA_ERR_CODE = "wechat_stand_in.err_code";
    private static final String EXTRA_CODE = "wechat_stand_in.code";
    private static final String EXTRA_TRANSACTION = "wechat_stand_in.transaction";

    private final Context context;

    WeChatStandIn(Context context) {
        this.context = context;
    }

    @Override
    public boolean registerApp(String appId) {
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (req == null || context == null) {
            return false;
        }
        int command = req.getType();
        if (command != ConstantsAPI.COMMAND_SENDAUTH
                && command != ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            return false;
        }
        lastRequest = req;
        int errCode = answer;
        String packageName = context.getPackageName();
        Intent intent = new Intent();
        intent.setClassName(packageName, packageName + ".wxapi.WXEntryActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_COMMAND, command);
        intent.putExtra(EXTRA_ERR_CODE, errCode);
        intent.putExtra(EXTRA_TRANSACTION, req.transaction);
        if (command == ConstantsAPI.COMMAND_SENDAUTH && errCode == BaseResp.ErrCode.ERR_OK) {
            intent.putExtra(EXTRA_CODE, "code-" + UUID.randomUUID());
        }
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null || !intent.hasExtra(EXTRA_COMMAND)) {
            return false;
        }
        BaseResp resp;
        switch (intent.getIntExtra(EXTRA_COMMAND, 0)) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = intent.getStringExtra(EXTRA_CODE);
                resp = auth;
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                resp = new SendMessageToWX.Resp();
                break;
            default:
                return false;
        }
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
        handler.onResp(resp);
        return true;
    }
}
