/*
 * Shows the withdrawal entry screen: the back icon finishes it, and the ll_w_x_scale row opens
 * ReviewActivity. Private helpers build share and reward dialogs from layouts using the
 * R.style.dialog theme, and each one registers this activity as the click listener for its button.
 * Those button clicks arrive in the same onClick method used for the bound views. Only the first
 * share-fail dialog is kept in a field; the other dialogs live in local variables.
 */
package com.example.jk.makemoney.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.jk.makemoney.R;
import com.example.jk.makemoney.base.BaseActivity;

public class WithdrawActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.ll_scale)
    LinearLayout ll_scale;

    private AlertDialog shareFailDialog;

    @Override
    public int getLayoutID() {
        return R.layout.activity_withdraw;
    }

    @Override
    public void initViewsAndEvents(Bundle savedInstanceState) {
        tv_title.setText("提现");
    }

    @Override
    @OnClick({R.id.iv_back, R.id.ll_w_x_scale})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_share:
                shareFriend();
                break;
            case R.id.ll_w_x_scale:
                Intent intent = new Intent(this, ReviewActivity.class);
                startActivity(intent);
                break;
        }
    }

    //收益 分享失败1
    private void shareFail() {
        // The layout is inflated without a parent because the AlertDialog supplies the container
        // through setView.
        View view = getLayoutInflater().inflate(R.layout.share_fail_dialog, null);
        RelativeLayout ll_share_fail = view.findViewById(R.id.ll_share_fail);
        ll_share_fail.setOnClickListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog);
        shareFailDialog = builder.create();
        shareFailDialog.setView(view);
        // Unlike the other dialogs, this one ignores touches outside it, so it closes only through
        // its own button or the back key.
        shareFailDialog.setCanceledOnTouchOutside(false);
        shareFailDialog.show();
    }

    //分享失败2
    private void shareFailTwo() {
        View view = getLayoutInflater().inflate(R.layout.share_fail_two_dailog, null);
        RelativeLayout ll_share_fail_two = view.findViewById(R.id.ll_share_fail_two);
        ll_share_fail_two.setOnClickListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog);
        AlertDialog shareFailDialogTwo = builder.create();
        shareFailDialogTwo.setView(view);
        shareFailDialogTwo.setCanceledOnTouchOutside(true);
        shareFailDialogTwo.show();
    }

    /**
     *  分享第三个dialog
     */
    private void shareFriendThree(){

    }


    private void shareFriendTwo() {
        View view = getLayoutInflater().inflate(R.layout.share_friend_two_dialog, null);
        RelativeLayout ll_share_go_two = view.findViewById(R.id.ll_share_one_go);
        ll_share_go_two.setOnClickListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog);
        AlertDialog shareDialogTwo = builder.create();
        shareDialogTwo.setView(view);
        shareDialogTwo.setCanceledOnTouchOutside(true);
        shareDialogTwo.show();
    }

    /**
     * 分享好友第一个dialog
     */
    private void shareFriend() {
        // Each call builds and shows a new dialog instance; no reference is kept, so this activity
        // never dismisses it from code.
        View view = getLayoutInflater().inflate(R.layout.share_friend_one_dialog, null);
        RelativeLayout ll_share_go = view.findViewById(R.id.ll_share_two_go);
        ll_share_go.setOnClickListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog);
        AlertDialog shareDialog = builder.create();
        shareDialog.setView(view);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
    }

    /**
     * The ll_share button in this layout routes to onClick's ll_share case, which opens
     * shareFriend(), chaining the two dialogs.
     */
    private void obtainMoney() {
        View view = getLayoutInflater().inflate(R.layout.obtain_money_dialog, null);
        RelativeLayout ll_share = view.findViewById(R.id.ll_share);
        ll_share.setOnClickListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog);
        AlertDialog moneyDialog = builder.create();
        moneyDialog.setView(view);
        moneyDialog.setCanceledOnTouchOutside(true);
        moneyDialog.show();
    }
}
