/*
 * Shows an agreement page chosen by the Intent's type extra. It renders a built-in HTML string in
 * the WebView instead of fetching one, and the back button finishes the activity.
 */
package com.example.jk.makemoney.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.jk.makemoney.R;
import com.example.jk.makemoney.base.BaseActivity;

/**
 * 协议页：type 1（默认）为用户协议
 */
public class ProtocolActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.web_view)
    WebView web_view;

    /**
     * Self-contained HTML with a UTF-8 meta tag and a device-width viewport, so the Chinese text
     * renders correctly and fits the screen.
     */
    private static final String USER_AGREEMENT = "<html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head>"
            + "<body style=\"padding:12px;font-size:15px;line-height:1.6;color:#333333;\">"
            + "<h3 style=\"text-align:center;\">用户协议</h3>"
            + "<p>欢迎使用本应用。在注册、登录和使用本应用之前，请您仔细阅读本协议。"
            + "您勾选同意或实际使用本应用，即表示您已阅读并同意本协议的全部内容。</p>"
            + "<p><b>一、账号</b><br>您可以使用第三方账号授权登录。请妥善保管账号，"
            + "因您自身原因造成的账号信息泄露或损失由您自行承担。</p>"
            + "<p><b>二、任务与奖励</b><br>您可以通过签到、完成任务和下单获得金币或现金奖励，"
            + "具体规则以应用内页面展示为准。以作弊等不正当方式获得的奖励，我们有权取消。</p>"
            + "<p><b>三、提现</b><br>提现金额、次数和到账时间以应用内说明为准。</p>"
            + "<p><b>四、个人信息</b><br>我们仅在提供服务所必需的范围内收集和使用您的信息，"
            + "未经您同意不会向第三方提供，法律法规另有规定的除外。</p>"
            + "<p><b>五、协议的变更</b><br>我们可能根据业务需要修改本协议，修改后的内容将在应用内公布。"
            + "您继续使用本应用即视为接受修改后的协议。</p>"
            + "<p>如对本协议有任何疑问，请通过应用内的客服方式与我们联系。</p>"
            + "</body></html>";

    @Override
    public int getLayoutID() {
        return R.layout.activity_protocol;
    }

    @Override
    public void initViewsAndEvents(Bundle savedInstanceState) {
        int type = getIntent().getIntExtra("type", 1);
        // Any other type value leaves the title and the WebView untouched, so the page shows only
        // what the layout provides.
        if (type == 1) {
            tv_title.setText("用户协议");
            // loadDataWithBaseURL takes the HTML as it is, whereas loadData would need characters
            // such as # and % escaped. A null base URL and a null history URL both fall back to
            // about:blank.
            web_view.loadDataWithBaseURL(null, USER_AGREEMENT, "text/html", "utf-8", null);
        }
    }

    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
