/*
 * Shows the user's account page: a header with avatar, nickname, three money figures, shortcut
 * icons and a banner sits above a two-column product grid inside a pull-to-refresh layout. Once
 * the fragment is both created and visible, initData fires two requests: showMyUser copies one
 * result into the header and fields, and the other pages products into the adapter. Every header
 * tap goes through onClick, which opens another screen, copies to the clipboard, posts on
 * EventBus, or starts the exchange. The exchange has two steps: getMainCheckData fetches figures
 * and exchange builds the dialog, whose confirm button calls exchangeMoney, which then reloads the
 * page data. The fragment stays registered on EventBus from view setup until onDestroy.
 */
package com.example.jk.makemoney.fragment;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.jk.makemoney.R;
import com.example.jk.makemoney.adapter.me.MeAdapter;
import com.example.jk.makemoney.base.BaseFragment;
import com.example.jk.makemoney.bean.BottonList;
import com.example.jk.makemoney.bean.ExchangeMoney;
import com.example.jk.makemoney.bean.MainCheck;
import com.example.jk.makemoney.bean.MyPage;
import com.example.jk.makemoney.event.GoWorkFragment;
import com.example.jk.makemoney.event.WithdrawEvent;
import com.example.jk.makemoney.net.Api;
import com.example.jk.makemoney.net.HttpOnNextListener;
import com.example.jk.makemoney.net.response.BaseResponse;
import com.example.jk.makemoney.ui.AllOrderActivity;
import com.example.jk.makemoney.ui.MallWebActivity;
import com.example.jk.makemoney.ui.ProductDetailsActivity;
import com.example.jk.makemoney.ui.SettingActivityActivity;
import com.example.jk.makemoney.ui.WithdrawNowActivity;
import com.example.jk.makemoney.util.imageutils.GlideImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeFragment extends BaseFragment implements View.OnClickListener {

    private ImageView iv_photo;
    /**
     * Header figures that showMyUser fills with gold, no_in and balance, in that order.
     */
    private TextView one_money, two_money, three_money;
    @BindView(R.id.recycler_me)
    RecyclerView recycler_me;
    private ImageView iv_ti_xian, iv_dai_fan, iv_yi_fan, iv_shi_xiao, banner1;
    private RelativeLayout rl_make_money, rl_qq, rl_settint;
    /**
     * Backing list handed to MeAdapter; later loads change the grid through the adapter's
     * replaceData and addData.
     */
    private List<BottonList.ListBean> list = new ArrayList<>();
    private MeAdapter mallAdapter;
    @BindView(R.id.refreshLayoutView)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Page that getList requests; starts at 1, goes back to 1 on pull-to-refresh, rises before
     * each load-more and drops back if that load fails.
     */
    private int page = 1;
    /**
     * Sent as the page_size parameter; getList compares result sizes with a literal 10 that has to
     * match this value.
     */
    private String page_size = "10";
    private TextView tv_user_name;
    /**
     * Set from the page response; the withdraw screen receives it, or "0" while it is still null
     * or empty.
     */
    private String balance;
    /**
     * Withdrawal options from the page response, added to the withdraw intent only once they have
     * loaded.
     */
    private List<MyPage.WithdrawalConfBean> withdrawalConfBeanList;
    /**
     * Banner target from the page response; a banner tap does nothing until it is non-empty.
     */
    private String uri;
    /**
     * Kept so the dialog's confirm and cancel clicks, which arrive in onClick, can dismiss it, and
     * so onDestroy can close it.
     */
    private AlertDialog exchangeDialog;
    /**
     * mGold, ratio and money are set by getMainCheckData just before exchange reads them into the
     * dialog.
     */
    private String mGold;
    private String ratio;
    private String money;
    /**
     * isVisible and isCreate gate initData, so loading waits until the view exists and the page is
     * shown to the user.
     */
    private boolean isVisible;
    private boolean isCreate;

    @Override
    public int getLayoutID() {
        return R.layout.fragment_me;
    }


    /**
     * A true hint can arrive before the view exists; initData then returns early and
     * initViewsAndEvents makes the attempt again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //如果view没有初始化完成，不能进行加载
        if (isVisibleToUser) {
            isVisible = true;
            initData();
        } else {
            isVisible = false;
        }
    }

    /**
     * Loads the header data and the current product page. Only isVisible is cleared and isCreate
     * stays true, so each later true visibility hint runs both requests again.
     */
    private void initData() {
        if (!isVisible || !isCreate) {
            return;
        }
        getMyPageData();//获取我的页面基本信息
        getList(true, true);//获取商城界面底部列表数据
        isCreate = true;
        isVisible = false;
    }


    @Override
    protected void initViewsAndEvents(View view) {
        isCreate = true;
        initData();
        initRecyclerBottom();
        initRefreshLayoutView();
        // This registration lets changeUserData receive events; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    /**
     * One listener serves every header view plus the dialog's two buttons, and each case is picked
     * by the tapped view's id.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_make_money:
                // Posted as sticky, so a GoWorkFragment subscriber that registers after the post
                // still gets the latest event.
                EventBus.getDefault().postSticky(new GoWorkFragment("showWorkFragment"));
                break;
            case R.id.iv_ti_xian:
                // Both withdraw entries build the same intent: the withdrawal options when loaded,
                // and the balance, or "0" if it has not arrived.
                intent = new Intent(getActivity(), WithdrawNowActivity.class);
                if (withdrawalConfBeanList != null) {
                    intent.putExtra("list", (Serializable) withdrawalConfBeanList);
                }
                if (!TextUtils.isEmpty(balance)) {
                    intent.putExtra("balance", balance);
                } else {
                    intent.putExtra("balance", "0");
                }
                startActivity(intent);
                break;
            case R.id.rl_my_money:
                intent = new Intent(getActivity(), WithdrawNowActivity.class);
                if (withdrawalConfBeanList != null) {
                    intent.putExtra("list", (Serializable) withdrawalConfBeanList);
                }
                if (!TextUtils.isEmpty(balance)) {
                    intent.putExtra("balance", balance);
                } else {
                    intent.putExtra("balance", "0");
                }
                startActivity(intent);
                break;
            case R.id.iv_dai_fan:
                // The three order icons open the same screen and differ only in the number extra,
                // 1, 2 or 3; ll_dou further down reuses 1.
                intent = new Intent(getActivity(), AllOrderActivity.class);
                intent.putExtra("number", 1);
                startActivity(intent);
                break;
            case R.id.iv_yi_fan:
                intent = new Intent(getActivity(), AllOrderActivity.class);
                intent.putExtra("number", 2);
                startActivity(intent);
                break;
            case R.id.iv_shi_xiao:
                intent = new Intent(getActivity(), AllOrderActivity.class);
                intent.putExtra("number", 3);
                startActivity(intent);
                break;
            case R.id.rl_qq:
                String weChatId = "support_example";
                // The empty branch only shows a toast; otherwise the id goes onto the system
                // clipboard and a confirmation toast follows.
                if (TextUtils.isEmpty(weChatId)) {
                    Toast.makeText(getActivity(), "客服微信号为空", Toast.LENGTH_SHORT).show();
                } else {
                    //获取剪贴板管理器：
                    ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(weChatId);
                    Toast.makeText(getActivity(), "复制成功", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.rl_settint:
                intent = new Intent(getActivity(), SettingActivityActivity.class);
                startActivity(intent);
                break;
            case R.id.banner1:
                if (!TextUtils.isEmpty(uri)) {
                    intent = new Intent(getActivity(), MallWebActivity.class);
                    intent.putExtra("url", uri);
                    startActivity(intent);
                }
                break;
            // btn_sure and rl_cancel exist only inside the dialog that exchange builds, so
            // exchangeDialog is already set when these cases run.
            case R.id.btn_sure:
                // Dismiss first, then request the exchange; on success the figures refresh through
                // getMyPageData.
                exchangeDialog.dismiss();
                exchangeMoney();
                break;
            case R.id.rl_cancel://取消兑弹窗
                exchangeDialog.dismiss();
                break;
            case R.id.ll_money:
                // Starts the exchange flow; the dialog opens only after this request succeeds.
                getMainCheckData();
                break;
            case R.id.ll_dou:
                intent = new Intent(getActivity(), AllOrderActivity.class);
                intent.putExtra("number", 1);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Builds and shows a new dialog on each call from the figures getMainCheckData stored, and any
     * null figure leaves its text view at the layout default. Confirm is enabled only when gold
     * parses to at least 10000. For example, "12000" gives the first background and an enabled
     * button, while "9999" or null gives the second background and a disabled one.
     */
    private void exchange() {
        View dialogView = getLayoutInflater().inflate(R.layout.exhcange_dialog, null);
        TextView tv_use_money, tv_jin_dou, tv_show_bei_li;
        Button btnExchange;
        tv_use_money = dialogView.findViewById(R.id.tv_use_money);
        tv_jin_dou = dialogView.findViewById(R.id.tv_jin_dou);
        tv_show_bei_li = dialogView.findViewById(R.id.tv_show_bei_li);
        btnExchange = dialogView.findViewById(R.id.btn_sure);
        RelativeLayout rlCancel = dialogView.findViewById(R.id.rl_cancel);
        if (mGold != null) {
            tv_jin_dou.setText(mGold);
        }
        if (money != null) {
            tv_use_money.setText(money);
        }
        if (ratio != null) {
            tv_show_bei_li.setText("现金豆只能兑换" + ratio + "的倍数");
        }
        if (mGold != null && Integer.valueOf(mGold) >= 10000) {
            btnExchange.setBackgroundResource(R.drawable.exchange_button_bg);
            btnExchange.setEnabled(true);
        } else {
            btnExchange.setBackgroundResource(R.drawable.exchange_button_two_bg);
            btnExchange.setEnabled(false);
        }
        // Both dialog buttons report to this fragment's onClick, which handles btn_sure and
        // rl_cancel.
        btnExchange.setOnClickListener(this);
        rlCancel.setOnClickListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.dialog);
        exchangeDialog = builder.create();
        exchangeDialog.setView(dialogView);
        exchangeDialog.show();
    }

    /**
     * Stores balance, withdrawal options and banner URL for later clicks, then updates the header
     * views. Each text or image is set only when its value is non-empty, so an empty field leaves
     * what was shown before.
     */
    private void showMyUser(MyPage response) {
        withdrawalConfBeanList = response.getWithdrawal_conf();
        balance = response.getBalance();
        String gold = response.getGold();
        String no_in = response.getNo_in();
        String nickName = response.getUserInfo().getNickname();
        String img = response.getUserInfo().getAvatar_img();
        MyPage.ConfigBean config = response.getConfig();
        String bannerPicture = config.getImg();
        uri = config.getUrl();
        if (!TextUtils.isEmpty(gold)) {
            one_money.setText(gold);
        }
        if (!TextUtils.isEmpty(no_in)) {
            two_money.setText(no_in);
        }
        if (!TextUtils.isEmpty(balance)) {
            three_money.setText(balance);
        }
        if (!TextUtils.isEmpty(nickName)) {
            tv_user_name.setText(nickName);
        }
        if (!TextUtils.isEmpty(img)) {
            GlideImageLoader.displayRoundImage(getActivity(), img, iv_photo);
        }
        if (!TextUtils.isEmpty(bannerPicture)) {
            GlideImageLoader.displayImageTwo(getActivity(), bannerPicture, banner1);
        }
    }

    //初始化底部列表
    private void initRecyclerBottom() {
        // The header is inflated on its own, and its views are found and wired before it is
        // attached as the adapter's header.
        View headView = View.inflate(getActivity(), R.layout.me_recycler_headview, null);
        initHeadView(headView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recycler_me.setLayoutManager(gridLayoutManager);
        mallAdapter = new MeAdapter(getActivity(), list);
        mallAdapter.addHeaderView(headView);
        recycler_me.setAdapter(mallAdapter);
        mallAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the adapter's current data, which replaceData and addData keep up to date,
                // rather than a captured list.
                List<BottonList.ListBean> listBeanList = mallAdapter.getData();
                long goodId = listBeanList.get(position).getGoods_id();
                Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
                intent.putExtra("goods_id", goodId);
                startActivity(intent);
            }
        });
    }

    /**
     * Views are looked up inside the header view, not the fragment layout; ll_money, rl_my_money
     * and ll_dou are needed only for their click listeners, so they stay local.
     */
    private void initHeadView(View headView) {
        iv_photo = headView.findViewById(R.id.iv_photo);
        one_money = headView.findViewById(R.id.one_money);
        two_money = headView.findViewById(R.id.two_money);
        three_money = headView.findViewById(R.id.three_money);
        iv_ti_xian = headView.findViewById(R.id.iv_ti_xian);
        iv_dai_fan = headView.findViewById(R.id.iv_dai_fan);
        iv_yi_fan = headView.findViewById(R.id.iv_yi_fan);
        iv_shi_xiao = headView.findViewById(R.id.iv_shi_xiao);
        rl_make_money = headView.findViewById(R.id.rl_make_money);
        rl_qq = headView.findViewById(R.id.rl_qq);
        rl_settint = headView.findViewById(R.id.rl_settint);
        banner1 = headView.findViewById(R.id.banner1);
        tv_user_name = headView.findViewById(R.id.tv_user_name);
        LinearLayout ll_money = headView.findViewById(R.id.ll_money);
        LinearLayout rl_my_money = headView.findViewById(R.id.rl_my_money);
        LinearLayout ll_dou = headView.findViewById(R.id.ll_dou);
        iv_ti_xian.setOnClickListener(this);
        iv_dai_fan.setOnClickListener(this);
        iv_yi_fan.setOnClickListener(this);
        iv_shi_xiao.setOnClickListener(this);
        rl_make_money.setOnClickListener(this);
        rl_qq.setOnClickListener(this);
        rl_settint.setOnClickListener(this);
        banner1.setOnClickListener(this);
        ll_money.setOnClickListener(this);
        rl_my_money.setOnClickListener(this);
        ll_dou.setOnClickListener(this);
    }

    //刷新控件
    private void initRefreshLayoutView() {
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                page++;
                getList(true, false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh restarts at page 1 and replaces the grid.
                page = 1;
                getList(true, true);
            }
        });
    }

    /**
     * Requests the current page with page_size items. With isLoadingCircle true, a refresh
     * replaces the grid and a load-more appends; with it false, results are always appended.
     * Load-more is switched off when a page returns fewer than 10 items: a refresh returning 7
     * disables it, while 10 leaves it on.
     */
    public void getList(boolean isLoadingCircle, final boolean isRefresh) {
        String mPage = String.valueOf(page);
        Map<String, String> map = new HashMap<>();
        map.put("page", mPage);
        map.put("page_size", page_size);
        Api.getInstance().getList(getActivity(), map, !isLoadingCircle, new HttpOnNextListener<BottonList>() {
            @Override
            public void onNext(BottonList bottonList) {
                final List<BottonList.ListBean> goodList = bottonList.getList();
                if (isLoadingCircle) {
                    if (isRefresh) {
                        // Set both ways here, so a full refresh turns load-more back on after an
                        // earlier short page had disabled it.
                        smartRefreshLayout.setEnableLoadMore(goodList.size() >= 10);
                        mallAdapter.replaceData(goodList);
                    } else {
                        // 10 mirrors page_size; a page shorter than that is treated as the last
                        // one and switches load-more off until a refresh. Keep the two in sync.
                        if (goodList.size() < 10) {
                            smartRefreshLayout.setEnableLoadMore(false);
                        }
                        mallAdapter.addData(goodList);
                    }
                } else {
                    if (goodList.size() < 10) {
                        smartRefreshLayout.setEnableLoadMore(false);
                    }
                    mallAdapter.addData(goodList);
                }
                dataLoadComplete(isLoadingCircle);
            }

            @Override
            public void onFail(BaseResponse errResponse) {
                super.onFail(errResponse);
                // A failed load-more asks for the same page again next time.
                if (isLoadingCircle && !isRefresh) page--;
                dataLoadComplete(isLoadingCircle);
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                if (isLoadingCircle && !isRefresh) page--;
                dataLoadComplete(isLoadingCircle);
            }
        });
    }

    /**
     * Stops both the refresh and load-more indicators, but only when the argument is true; getList
     * passes its isLoadingCircle. Both calls are skipped when the bound layout is null.
     */
    public void dataLoadComplete(boolean isRefresh) {
        if (isRefresh) {
            if (smartRefreshLayout != null) {
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
            }
        }
    }


    /**
     * Fetches the header data and hands it to showMyUser. It runs from initData, after a
     * successful exchange and on each WithdrawEvent, and a failure goes to showError.
     */
    private void getMyPageData() {
        Api.getInstance().getMyPage(getActivity(), new HttpOnNextListener<MyPage>() {
            @Override
            public void onNext(MyPage myPage) {
                showMyUser(myPage);
            }

            @Override
            public void onFail(BaseResponse errResponse) {
                super.onFail(errResponse);
                showError(errResponse);
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
            }
        });
    }

    /**
     * Sends no amount from here. On success the page data reloads so the new gold and balance
     * appear; on failure the server message is shown as a toast.
     */
    private void exchangeMoney() {
        Api.getInstance().getExchangeMoney(getActivity(), new HttpOnNextListener<ExchangeMoney>() {
            @Override
            public void onNext(ExchangeMoney exchangeMoney) {
                getMyPageData();
            }

            @Override
            public void onFail(BaseResponse errResponse) {
                super.onFail(errResponse);
                Toast.makeText(getContext(), errResponse.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
            }
        });
    }

    /**
     * Stores the ratio, gold and money figures and then opens the dialog; on failure only a toast
     * appears and no dialog opens.
     */
    private void getMainCheckData() {
        Api.getInstance().getMainCheck(getActivity(), new HttpOnNextListener<MainCheck>() {
            @Override
            public void onNext(MainCheck mainCheck) {
                ratio = mainCheck.getRatio();
                mGold = mainCheck.getGold();
                money = mainCheck.getMoney();
                exchange();
            }

            @Override
            public void onFail(BaseResponse errResponse) {
                super.onFail(errResponse);
                Toast.makeText(getContext(), errResponse.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
            }
        });
    }

    /**
     * Runs on the posting thread; any WithdrawEvent reloads the header so the balance reflects the
     * withdrawal.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void changeUserData(WithdrawEvent event) {
        getMyPageData();
    }

    /**
     * Closes an exchange dialog that is still open so it does not outlive the host, then
     * unregisters; isRegistered guards a destroy that comes before initViewsAndEvents has
     * registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (exchangeDialog != null && exchangeDialog.isShowing()) {
            exchangeDialog.dismiss();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /****************
     * 发起手Q客户端申请加群流程
     *
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     ******************/
    public static boolean joinQQGroup(Context context) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3DYOUR_GROUP_KEY"));
        // The result reports only whether the intent could be started, not whether joining went
        // through.
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }


}
