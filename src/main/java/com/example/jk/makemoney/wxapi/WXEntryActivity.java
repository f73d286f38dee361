/*
 * Receives the results that the WeChat SDK sends back to the app and turns them into toasts or app
 * broadcasts. onCreate builds the API object from the app id and hands it the launching intent,
 * which calls back into onResp. A successful login passes its authorization code on in a
 * broadcast. A successful share broadcasts one of two actions, chosen by a stored flag. Every
 * login or share result closes the activity, while other response types leave it open.
 */
package com.example.jk.makemoney.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.example.jk.makemoney.util.sputils.SharedPreferenceUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    private String WX_APP_ID = "YOUR_WX_APP_ID";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The third argument, false, tells the SDK not to check the app signature.
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
        // Parses the SDK data carried in the launching intent and dispatches it to onReq or onResp
        // on this handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // The outer switch separates login results from share results. Each inner switch maps the
        // error code to either a broadcast or a toast.
        switch (baseResp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                switch (baseResp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        //用户同意
                        String code = ((SendAuth.Resp) baseResp).code;

                        Intent intent = new Intent();
                        intent.setAction("login.code");//设置action
                        // Limiting the broadcast to this app's package means only the app's own
                        // receivers get the login code.
                        intent.setPackage(getPackageName());
                        intent.putExtra("code", code);
                        sendBroadcast(intent);//发送广播
                        finish();
                        break;

                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        Toast.makeText(this, "用户取消", Toast.LENGTH_SHORT).show();
                        finish();
                        break;

                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        Toast.makeText(this, "拒绝授权", Toast.LENGTH_SHORT).show();
                        finish();
                        break;

                    default:
                        Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                }
                break;

            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                switch (baseResp.errCode) {
                    case BaseResp.ErrCode.ERR_OK :
                        //用户同意
                        SharedPreferenceUtil sharedPreferenceUtil = SharedPreferenceUtil.getInstance();
                        // The flag defaults to 0 when unset. Only the value 200 selects the
                        // isWorkShared.code action; any other value sends share.code.
                        int isWorkShared = (Integer) sharedPreferenceUtil.get(this, "isWorkShared", 0);
                        Intent intent;
                        if (isWorkShared == 200) {
                            intent = new Intent();
                            intent.setAction("isWorkShared.code");//设置action
                            sendBroadcast(intent);
                        } else {
                            intent = new Intent();
                            intent.setAction("share.code");//设置action
                            sendBroadcast(intent);//发送广播
                        }
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL :
                        Toast.makeText(this, "用户取消", Toast.LENGTH_SHORT).show();
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED :
                        Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
                        break;
                    case BaseResp.ErrCode.ERR_SENT_FAILED :
                        Toast.makeText(this, "发送失败", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
                        break;
                }
                // Placed after the inner switch, so every share result, successful or not, closes
                // the activity. The zero animation arguments make it leave without a visible
                // transition.
                finish();
                overridePendingTransition(0, 0);
                break;

            default:
                break;
        }
    }
}
