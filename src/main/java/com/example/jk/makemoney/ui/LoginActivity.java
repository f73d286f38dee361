/*
 * Serves as both the launch screen and the login screen. If the stored isLogin flag is true, it
 * shows a splash image and opens MainActivity after 1.2 seconds; otherwise it shows the login
 * panel. Login needs the agreement box ticked, then the phone-state and storage permissions, then
 * a WeChat auth request. A code then arrives as a "login.code" broadcast and is sent to the server
 * with the device number. A successful reply is saved to SharedPreferences, including isLogin,
 * before MainActivity starts. A config request also runs on every launch and caches sharing and ad
 * settings.
 */
package com.example.jk.makemoney.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.jk.makemoney.MainActivity;
import com.example.jk.makemoney.R;
import com.example.jk.makemoney.base.BaseActivity;
import com.example.jk.makemoney.base.MyApplication;
import com.example.jk.makemoney.bean.ConfigBean;
import com.example.jk.makemoney.bean.other.LoginBean;
import com.example.jk.makemoney.manager.AppManager;
import com.example.jk.makemoney.net.Api;
import com.example.jk.makemoney.net.HttpOnNextListener;
import com.example.jk.makemoney.net.response.BaseResponse;
import com.example.jk.makemoney.util.sputils.SharedPreferenceUtil;
import com.example.jk.makemoney.util.statusbars.MyStatusBarUtils;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：启动页
 */
public class LoginActivity extends BaseActivity {
    @BindView(R.id.ll_main_login)
    LinearLayout ll_main_login;
    @BindView(R.id.iv_yes)
    ImageView iv_yes;
    @BindView(R.id.iv_no)
    ImageView iv_no;
    @BindView(R.id.iv_start_main_page)
    ImageView iv_start_main_page;

    private String WX_APP_ID = "YOUR_WX_APP_ID";//appID
    /**
     * Filled only after both permissions are granted: the telephony device ID, or ANDROID_ID when
     * that is null. It is sent with the login request only when non-empty.
     */
    private String device_number;
    private final String[] BASIC_PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE,//获取手机信息
            Manifest.permission.WRITE_EXTERNAL_STORAGE,//读写文件
    };
    /**
     * Whether the agreement box is ticked; it starts ticked and is flipped by taps on rl_yes_no.
     */
    private boolean isyes = true;
    private Handler handler = new Handler();

    /**
     * Static, so it is shared by every instance; each initViewsAndEvents replaces it with a fresh
     * instance registered under WX_APP_ID.
     */
    private static IWXAPI api;
    private SharedPreferenceUtil sharedPreferenceUtil;
    private boolean isLogin;
    @Override
    public int getLayoutID() {
        return R.layout.activity_login;
    }

    private LoginBroadCastReceiver loginBroadCastReceiver;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the delayed MainActivity launch if this screen is destroyed within the 1200 ms
        // wait, so no activity is started from a destroyed one.
        handler.removeCallbacksAndMessages(null);
        // The receiver is created only in initViewsAndEvents, so it may still be null here.
        if (loginBroadCastReceiver != null) {
            unregisterReceiver(loginBroadCastReceiver);
        }
    }

    @Override
    public void initViewsAndEvents(Bundle savedInstanceState) {
        MyStatusBarUtils.translucentStatusBar(this, true);
        sharedPreferenceUtil = SharedPreferenceUtil.getInstance();
        // Runs before the login check, so the config cache is refreshed on every launch, whether
        // or not the user is logged in.
        getDefaultDdkId();
        // Becomes true only through saveUserData after a successful login.
        isLogin = (boolean) sharedPreferenceUtil.get(MyApplication.getMyApplication(),"isLogin",false);
        if (isLogin){
            ll_main_login.setVisibility(View.GONE);
            iv_start_main_page.setVisibility(View.VISIBLE);
            // Example: with isLogin true, MainActivity starts 1200 ms later and this screen
            // finishes; the login panel stays hidden throughout.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(LoginActivity.this,MainActivity.class));
                    finish();
                }
            },1200);
        }else {
            ll_main_login.setVisibility(View.VISIBLE);
            iv_start_main_page.setVisibility(View.GONE);
        }
        //更改状态栏图标
        changStatusIconCollor(true);
        // Registered on every launch, before any login tap, so the broadcast carrying the auth
        // code has a listener.
        initReceiver();
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
        api.registerApp(WX_APP_ID);
    }

    @OnClick({R.id.xieyi_rl, R.id.rl_yes_no, R.id.ll_login, R.id.tv_login_bu, R.id.ll_login_so})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_yes_no:
                //协议
                if (isyes) {
                    isyes = false;
                    iv_yes.setVisibility(View.GONE);
                    iv_no.setVisibility(View.VISIBLE);
                } else {
                    isyes = true;
                    iv_yes.setVisibility(View.VISIBLE);
                    iv_no.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_login://微信登录
                // Login starts only when the box is ticked; otherwise only a toast is shown.
                if (isyes) {
                    requestBasicPermission();

                } else
                    Toast.makeText(LoginActivity.this, "请勾选协议框", Toast.LENGTH_SHORT).show();
                break;
            case R.id.xieyi_rl://查看用户协议
                Intent intent = new Intent(LoginActivity.this, ProtocolActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
        }
    }

    /**
     * Holds the last auth code delivered to LoginBroadCastReceiver.
     */
    private String code;

    /**
     * Sends a WeChat auth request through the shared api instance, or shows a toast when the
     * client is not installed.
     */
    private void goWeiXinLogin() {
        if (!api.isWXAppInstalled()) {
            Toast.makeText(LoginActivity.this, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
        } else {
            // send oauth request
            SendAuth.Req req = new SendAuth.Req();
            // sendReq only starts the request and returns no code; this screen receives a code
            // later through the login.code broadcast.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo";
            api.sendReq(req);
        }
    }

    /**
     * Receives the login.code broadcast and passes its "code" extra straight to WeiXinLogin.
     */
    class LoginBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives null, and WeiXinLogin then leaves it out of the request map.
            code = intent.getStringExtra("code");
            WeiXinLogin(code);
        }
    }

    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("login.code");
        loginBroadCastReceiver = new LoginBroadCastReceiver();
        // Only senders holding MyApplication.BROADCAST_PERMISSION can reach this receiver; the
        // null handler makes onReceive run on the main thread.
        registerReceiver(loginBroadCastReceiver, filter, MyApplication.BROADCAST_PERMISSION, null);
    }

    private void WeiXinLogin(String code) {
        // Keys are added only for non-empty values, so the request may carry code, device_number,
        // both or neither.
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(code))
            map.put("code", code);
        if (!TextUtils.isEmpty(device_number))
            map.put("device_number", device_number);
        Api.getInstance().getWeiXinLogin(this, map, new HttpOnNextListener<LoginBean>() {
            @Override
            public void onNext(LoginBean response) {
                // User data, including isLogin, is stored before MainActivity starts.
                saveUserData(response);
                Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finish();
                AppManager.get().finishAllActivity();
            }

            @Override
            public void onFail(BaseResponse errResponse) {
                super.onFail(errResponse);
                // Shows the message carried by the failed response.
                Toast.makeText(LoginActivity.this, errResponse.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
            }
        });
    }

    /**
     * Copies the login reply into SharedPreferences under keys named after its fields, except
     * ddk_pid, which is stored as ddk_id.
     */
    private void saveUserData(LoginBean response) {
        String id = response.getId();
        String mobile = response.getMobile();
        String nick_name = response.getNick_name();
        String income = response.getIncome();
        String avatar_img = response.getAvatar_img();
        String gender = response.getGender();
        String open_id = response.getOpen_id();
        String union_id = response.getUnion_id();
        String real_name = response.getReal_name();
        String id_number = response.getId_number();
        String invitation_code = response.getInvitation_code();
        String wx_appid = response.getWx_appid();
        String wx_openid = response.getWx_openid();
        String user_code = response.getUser_code();
        String is_open_red = response.getIs_open_red();
        String qrcode = response.getQrcode();
        String face_url = response.getFace_url();
        String token = response.getToken();
        String ddk_id=response.getDdk_pid();

        // Each field is written only when non-empty, so an empty value in the reply leaves any
        // earlier stored value in place.
        if (!TextUtils.isEmpty(id))
            sharedPreferenceUtil.put(MyApplication.getMyApplication(), "id", id);
        if (!TextUtils.isEmpty(mobile))
            sharedPreferenceUtil.put(MyApplication.getMyApplication(), "mobile", mobile);
        if (!TextUtils.isEmpty(nick_name))
            sharedPreferenceUtil.put(MyApplication.getMyApplication(), "nick_name", nick_name);
        if (!TextUtils.isEmpty(income))
            sharedPreferenceUtil.put(MyApplication.getMyApplication(), "income", income);
        if (!TextUtils.isEmpty(avatar_img))
            sharedPreferenceUtil.put(MyApplication.getMyApplication(), "avatar_img", avatar_img);
        if (!TextUtils.isEmpty(gender))
            sharedPreferenceUtil.put(MyApplication.getMyApplication(), "gender", gender);
        if (!TextUtils.isEmpty(open_id))
            sharedPreferenceUtil.put(MyApplication.getMyApplication(), "open_id", open_id);
        if (!TextUtils.isEmpty(union_id))
            sharedPreferenceUtil.put(MyApplication.getMyApplication(), "union_id", union_id);
        if (!TextUtils.isEmpty(real_name))
            sharedPreferenceUtil.put(MyApplication.getMyApplication(), "real_name", real_name);
        if (!TextUtils.isEmpty(id_number))
            sharedPreferenceUtil.put(MyApplication.getMyApplication(), "id_number", id_number);
        if (!TextUtils.isEmpty(invitation_code))
            sharedPreferenceUtil.put(MyApplication.getMyApplication(), "invitation_code", invitation_code);
        if (!TextUtils.isEmpty(wx_appid))
            sharedPreferenceUtil.put(MyApplication.getMyApplication(), "wx_appid", wx_appid);
        if (!TextUtils.isEmpty(wx_openid))
            sharedPreferenceUtil.put(MyApplication.getMyApplication(), "wx_openid", wx_openid);
        if (!TextUtils.isEmpty(user_code))
            sharedPreferenceUtil.put(MyApplication.getMyApplication(), "user_code", user_code);
        if (!TextUtils.isEmpty(is_open_red))
            sharedPreferenceUtil.put(MyApplication.getMyApplication(), "is_open_red", is_open_red);
        if (!TextUtils.isEmpty(qrcode))
            sharedPreferenceUtil.put(MyApplication.getMyApplication(), "qrcode", qrcode);
        if (!TextUtils.isEmpty(face_url))
            sharedPreferenceUtil.put(MyApplication.getMyApplication(), "face_url", face_url);
        if (!TextUtils.isEmpty(token))
            sharedPreferenceUtil.put(MyApplication.getMyApplication(), "token", token);
        if (!TextUtils.isEmpty(ddk_id))
            sharedPreferenceUtil.put(MyApplication.getMyApplication(), "ddk_id", ddk_id);
        // Written in every case; initViewsAndEvents reads this flag on the next launch to skip the
        // login panel.
        sharedPreferenceUtil.put(MyApplication.getMyApplication(), "isLogin", true);

    }


    /**
     * Asks for both permissions through XXPermissions. Only when all are granted does it read the
     * device number and start WeChat login.
     */
    private void requestBasicPermission() {
        XXPermissions.with(this)
                .permission(BASIC_PERMISSIONS)
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        // isAll is true only when every requested permission was granted;
                        // otherwise device_number stays unset and no auth request is sent.
                        if (isAll) {
                            TelephonyManager tm = (TelephonyManager) LoginActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
                            String deviceId = tm.getDeviceId();
                            device_number = deviceId;
                            // getDeviceId can return null, and ANDROID_ID is used then.
                            if (device_number == null) {
                                device_number = Settings.System.getString(LoginActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID);
                            }
                            Log.i("TAG", "hasPermission_one: " + deviceId);
                            // The box is checked again because the user could untick it while the
                            // permission request was pending.
                            if (isyes) goWeiXinLogin();
                        } else {
                            Log.i("TAG", "hasPermission_two: 没有授权");
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // Both branches only log, and login does not go ahead.
                        if (quick) {
                            Log.i("TAG", "hasPermission_three: 部分已经授权");
                        } else {
                            Log.i("TAG", "hasPermission_four: 没有授权");
                        }
                    }
                });
    }


    /**
     * Fetches the server config and caches it in SharedPreferences; this screen only stores the
     * values and does not read them.
     */
    private void getDefaultDdkId() {
        Api.getInstance().getConfig(this, new HttpOnNextListener<ConfigBean>() {
            @Override
            public void onNext(ConfigBean response) {
                String default_pid = response.getDefault_pid();
                String pdd_hb_url = response.getPdd_hb_url();
                int wx_share_type = response.getWx_share_type();
                String title = response.getWx_share_card().getTitle();
                String cover = response.getWx_share_card().getCover();
                String url = response.getWx_share_card().getUrl();
                String desc = response.getWx_share_card().getDesc();
                boolean is_show_android = response.isIs_show_android();
                // Each value overwrites what an earlier launch stored under the same key.
                sharedPreferenceUtil.put(LoginActivity.this, "default_pid", default_pid);
                sharedPreferenceUtil.put(LoginActivity.this, "pdd_hb_url", pdd_hb_url);
                sharedPreferenceUtil.put(LoginActivity.this, "wx_share_type", wx_share_type);
                sharedPreferenceUtil.put(LoginActivity.this, "title", title);
                sharedPreferenceUtil.put(LoginActivity.this, "cover", cover);
                sharedPreferenceUtil.put(LoginActivity.this, "url", url);
                sharedPreferenceUtil.put(LoginActivity.this, "desc", desc);
                sharedPreferenceUtil.put(LoginActivity.this, "is_show_android", is_show_android);

                // Ad slot IDs from the config. The first is stored under csf_an_id and the rest
                // under csj_an names, so readers must use the exact keys shown.
                String csf_an_id = response.getCsj_Ad().getCsj_an_id();
                String csj_an_video_id = response.getCsj_Ad().getCsj_an_video_id();
                String csj_an_kai_id = response.getCsj_Ad().getCsj_an_kai_id();
                String csj_an_jlsp_id = response.getCsj_Ad().getCsj_an_jlsp_id();
                String csj_an_cha_id = response.getCsj_Ad().getCsj_an_cha_id();
                sharedPreferenceUtil.put(LoginActivity.this, "csf_an_id", csf_an_id);
                sharedPreferenceUtil.put(LoginActivity.this, "csj_an_video_id", csj_an_video_id);
                sharedPreferenceUtil.put(LoginActivity.this, "csj_an_kai_id", csj_an_kai_id);
                sharedPreferenceUtil.put(LoginActivity.this, "csj_an_jlsp_id", csj_an_jlsp_id);
                sharedPreferenceUtil.put(LoginActivity.this, "csj_an_cha_id", csj_an_cha_id);

            }

            @Override
            public void onFail(BaseResponse errResponse) {
                super.onFail(errResponse);
                // A failed config reply shows its message on both the splash and the login paths.
                Toast.makeText(LoginActivity.this, errResponse.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
            }
        });
    }

}
