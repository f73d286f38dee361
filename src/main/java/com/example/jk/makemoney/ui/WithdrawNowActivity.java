/*
 * Lets the user pick a withdrawal amount from a three-column grid of configured options and submit
 * it. The options list and balance come from the "list" and "balance" intent extras, or from
 * getMyPage when either is missing. Tapping a grid item marks it as the single selection and
 * stores its amount in commitMoney. The withdraw button then checks the amount against the balance
 * locally before calling getWithdraw. The result dialogs send their buttons back to onClick, which
 * dismisses them through the stored dialog fields; confirming success reloads the page data and
 * posts a sticky WithdrawEvent.
 */
package com.example.jk.makemoney.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.jk.makemoney.R;
import com.example.jk.makemoney.adapter.DataAdapter;
import com.example.jk.makemoney.base.BaseActivity;
import com.example.jk.makemoney.bean.MyPage;
import com.example.jk.makemoney.bean.WithdrawBean;
import com.example.jk.makemoney.event.GoWorkFragment;
import com.example.jk.makemoney.event.WithdrawEvent;
import com.example.jk.makemoney.net.Api;
import com.example.jk.makemoney.net.HttpOnNextListener;
import com.example.jk.makemoney.net.response.BaseResponse;
import com.example.jk.makemoney.util.statusbars.MyStatusBarUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WithdrawNowActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.tv_show_money)
    TextView tv_show_money;
    @BindView(R.id.ll_go)
    LinearLayout ll_go;

    /**
     * Kept as the server's string and parsed only when a withdrawal is submitted.
     */
    private String balance;
    private AlertDialog mApplyDialog;
    private AlertDialog mDialogMoney;
    private AlertDialog mOnlyDialog;
    private List<MyPage.WithdrawalConfBean> withdrawalConfBeanList;
    /**
     * The amount of the selected grid option; null or empty means nothing is selected, which
     * blocks submission.
     */
    private String commitMoney;


    @Override
    public int getLayoutID() {
        return R.layout.activity_withdraw_now;
    }

    @Override
    public void initViewsAndEvents(Bundle savedInstanceState) {
        MyStatusBarUtils.translucentStatusBar(this, true);


        withdrawalConfBeanList = (List<MyPage.WithdrawalConfBean>) getIntent().getSerializableExtra("list");
        balance = getIntent().getStringExtra("balance");
        // Both extras are needed to skip the network call; otherwise the data is loaded with type
        // 1, which posts no event.
        if (!TextUtils.isEmpty(balance) && withdrawalConfBeanList != null) {
            showMyUser(withdrawalConfBeanList, balance);

        } else {
            getMyPageData(1);
        }
    }

    private void getMyPageData(int type) {
        Api.getInstance().getMyPage(this, new HttpOnNextListener<MyPage>() {
            @Override
            public void onNext(MyPage response) {
                // The selection is cleared because the grid is rebuilt from a fresh list in which
                // no item is marked chosen.
                commitMoney ="";
                withdrawalConfBeanList = response.getWithdrawal_conf();
                balance = response.getBalance();
                showMyUser(withdrawalConfBeanList, balance);
                // Type 2 is used only after a successful withdrawal is confirmed; the sticky post
                // lets a subscriber registered later still receive the event.
                if (type == 2) {
                    EventBus.getDefault().postSticky(new WithdrawEvent("withdraw"));
                }
            }

            @Override
            public void onFail(BaseResponse errResponse) {
                super.onFail(errResponse);
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
            }
        });
    }

    private void showMyUser(List<MyPage.WithdrawalConfBean> withdrawalConfBeans, String balance) {
        // An empty balance leaves the previous text on screen instead of blanking it.
        if (!TextUtils.isEmpty(balance)) {
            tv_show_money.setText(balance);
        }
        if (withdrawalConfBeans != null) {
            initRecycler(withdrawalConfBeans);
        }

    }

    private void initRecycler(final List<MyPage.WithdrawalConfBean> withdrawalConfBeanList) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler.setLayoutManager(gridLayoutManager);

        DataAdapter dataAdapter = new DataAdapter(this, withdrawalConfBeanList);
        recycler.setAdapter(dataAdapter);
        dataAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Only the tapped item's flag becomes true; for example, tapping position 1 of 3
                // items leaves the flags false, true, false.
                for (int i = 0; i < withdrawalConfBeanList.size(); i++) {
                    if (i == position) {
                        withdrawalConfBeanList.get(position).setIsTrue(true);
                    } else {
                        withdrawalConfBeanList.get(i).setIsTrue(false);
                    }
                    adapter.notifyDataSetChanged();
                }
                commitMoney = withdrawalConfBeanList.get(position).getMoney();
            }

        });
    }

    @Override
    @OnClick({R.id.tv_back, R.id.rl_make_money, R.id.btn_ti_xian})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.rl_make_money:
                // Finishes this screen and posts a sticky GoWorkFragment event, so a subscriber
                // that registers after this activity closes still receives it.
                finish();
                EventBus.getDefault().postSticky(new GoWorkFragment("showWorkFragment"));
                break;
            case R.id.btn_ti_xian:
                if (TextUtils.isEmpty(commitMoney)) {
                    Toast.makeText(this, "请选择提现金额", Toast.LENGTH_SHORT).show();
                }else {
                getWithdrawData(commitMoney, "1");}
                break;
            // btn_go, btn_sure and btn_know are not in @OnClick; they reach this method because
            // the dialogs register this activity as their listener.
            case R.id.btn_go:
                mDialogMoney.dismiss();
                break;
            case R.id.btn_sure:
                mApplyDialog.dismiss();
                // Reloads the balance and options after a successful application and, through type
                // 2, notifies other screens.
                getMyPageData(2);
                break;
            case R.id.btn_know:
                mOnlyDialog.dismiss();
                break;
        }
    }

    public void getWithdrawData(String commitMoney, String type) {

        // Checks the balance locally first. For example, balance "5.00" with a selected "10" gives
        // 10 > 5, which shows the insufficient-balance dialog and sends no request. A non-numeric
        // string throws NumberFormatException.
        double mBalanceDouble = Double.parseDouble(balance);//余额
        double mCommitMoneyDouble = Double.parseDouble(commitMoney);
        if (mCommitMoneyDouble > mBalanceDouble) {
            //余额不足
            insufficientBalance();
        } else {
            Api.getInstance().getWithdraw(this, commitMoney, type, new HttpOnNextListener<WithdrawBean>() {
                @Override
                public void onNext(WithdrawBean response) {
                    response.getMessage();

                    applySuccess();
                }

                @Override
                public void onFail(BaseResponse errResponse) {
                    super.onFail(errResponse);
                    // Only failure code -1006 shows the one-time-withdrawal dialog; other failures
                    // get only the base listener's handling.
                    if (errResponse.getCode() == -1006) {
                        onlyWithdraw();
                    }

                }

                @Override
                public void onError(Throwable error) {
                    super.onError(error);
                }
            });

        }

    }

    /**
     * 余额不足
     */
    private void insufficientBalance() {
        // Builds a new dialog on each call and stores it in mDialogMoney so the btn_go case in
        // onClick can dismiss it.
        View view = getLayoutInflater().inflate(R.layout.money_no_two_dialog, null);
        Button btn_go = view.findViewById(R.id.btn_go);
        btn_go.setOnClickListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog);
        mDialogMoney = builder.create();
        mDialogMoney.setView(view);
        mDialogMoney.show();
    }

    /**
     * 仅限提现一次
     */
    private void onlyWithdraw() {
        View view = getLayoutInflater().inflate(R.layout.ti_xian_only_one_dialog, null);
        Button btn_know = view.findViewById(R.id.btn_know);
        btn_know.setOnClickListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog);
        mOnlyDialog = builder.create();
        mOnlyDialog.setView(view);
        mOnlyDialog.show();
    }

    /**
     * 提现申请成功
     */
    private void applySuccess() {
        // The dialog is stored in mApplyDialog because its btn_sure handler both dismisses it and
        // triggers the type 2 reload.
        View view = getLayoutInflater().inflate(R.layout.ti_xian_dialog, null);
        Button sure = view.findViewById(R.id.btn_sure);
        sure.setOnClickListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog);
        mApplyDialog = builder.create();
        mApplyDialog.setView(view);
        mApplyDialog.show();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

}
