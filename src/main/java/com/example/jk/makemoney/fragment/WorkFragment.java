/*
 * Shows a daily check-in grid of seven days, the user's bean and cash balances, an exchange dialog
 * and a task list, all filled from server calls. getMainCheckData is the hub: it caches balances
 * and the check-in count, then either paints the grid or, when today has no check-in yet, calls
 * getMyCheckIn, whose answer opens the check-in dialog through checkIn. Doubling a reward runs
 * through fullVideo, whose video completion calls getFanBei, which either opens a second result
 * dialog or refreshes the main data again. Loading starts from the visibility hint once the view
 * exists, from pull-to-refresh, and from a ReceiveTaskEvent on the EventBus. The EventBus
 * registration made in initView is undone in onDestroyView.
 */
package com.example.jk.makemoney.fragment;

import android.app.AlertDialog;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.example.jk.makemoney.R;
import com.example.jk.makemoney.adapter.TaskListOutterAdapter;
import com.example.jk.makemoney.base.BaseFragment;
import com.example.jk.makemoney.base.MyApplication;
import com.example.jk.makemoney.bean.ExchangeMoney;
import com.example.jk.makemoney.bean.FanBei;
import com.example.jk.makemoney.bean.MainCheck;
import com.example.jk.makemoney.bean.MyCheckIn;
import com.example.jk.makemoney.bean.TaskListoutter;
import com.example.jk.makemoney.event.ReceiveTaskEvent;
import com.example.jk.makemoney.net.Api;
import com.example.jk.makemoney.net.HttpOnNextListener;
import com.example.jk.makemoney.net.response.BaseResponse;
import com.example.jk.makemoney.util.sputils.SharedPreferenceUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener so the exchange dialog's confirm and cancel views can be routed
 * into the same onClick that ButterKnife uses for the grid buttons.
 */
public class WorkFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.tv_first_one)
    TextView tv_first_one;
    @BindView(R.id.tv_first_two)
    TextView tv_first_two;
    @BindView(R.id.tv_first_three)
    TextView tv_first_three;
    @BindView(R.id.tv_first_four)
    TextView tv_first_four;
    @BindView(R.id.tv_first_five)
    TextView tv_first_five;
    @BindView(R.id.tv_first_six)
    TextView tv_first_six;
    @BindView(R.id.tv_first_seven)
    TextView tv_first_seven;
    @BindView(R.id.one_day_money)
    TextView one_day_money;
    @BindView(R.id.two_day_money)
    TextView two_day_money;
    @BindView(R.id.three_day_money)
    TextView three_day_money;
    @BindView(R.id.four_day_money)
    TextView four_day_money;
    @BindView(R.id.five_day_money)
    TextView five_day_money;
    @BindView(R.id.six_day_money)
    TextView six_day_money;
    @BindView(R.id.seven_day_money)
    TextView seven_day_money;
    @BindView(R.id.tv_my_money)
    TextView tv_my_money;
    @BindView(R.id.tv_totay_money)
    TextView tv_totay_money;
    @BindView(R.id.tv_check_in)
    TextView tv_check_in;
    @BindView(R.id.tv_check_money)
    TextView tv_check_money;
    @BindView(R.id.tv_exchange)
    TextView tv_exchange;
    /**
     * Built anew by each exchange() call and dismissed from onClick or onDestroy.
     */
    private AlertDialog exchangeDialog;
    /**
     * Set from the latest main-check answer and shown in the exchange dialog's hint text; null
     * until the first answer arrives.
     */
    private String ratio;
    /**
     * Gold balance string from the latest main-check answer; exchange() parses it to decide
     * whether the confirm button is enabled.
     */
    private String mGold;
    /**
     * Money string from the latest main-check answer, shown as the usable amount in the exchange
     * dialog.
     */
    private String money;
    /**
     * Consecutive check-in count as the server sends it ("1" to "7" select a grid branch); onClick
     * also reads it to gate the day-seven button.
     */
    private String mCheckinCount;
    /** Counts getMainCheckData requests, so an answer that a later request overtook is dropped. */
    private int mainCheckRequests;
    /**
     * Both point into the check-in dialog built last; they are fields because TimeCount writes to
     * them after checkIn has returned.
     */
    private RelativeLayout rl_no_fan_bei;
    private TextView tv_show_time;

    /**
     * Countdown for the check-in dialog's give-up button; replaced by each checkIn call.
     */
    private TimeCount time = null;
    @BindView(R.id.iv_one_day_icon)
    ImageView iv_one_day_icon;
    @BindView(R.id.iv_one_day_yi_lin_icon)
    TextView iv_one_day_yi_lin_icon;
    @BindView(R.id.iv_two_day_icon)
    ImageView iv_two_day_icon;
    @BindView(R.id.iv_two_day_yi_lin_icon)
    TextView iv_two_day_yi_lin_icon;
    @BindView(R.id.iv_three_day_icon)
    ImageView iv_three_day_icon;
    @BindView(R.id.iv_three_day_yi_lin_icon)
    TextView iv_three_day_yi_lin_icon;
    @BindView(R.id.iv_four_day_icon)
    ImageView iv_four_day_icon;
    @BindView(R.id.iv_four_day_yi_lin_icon)
    TextView iv_four_day_yi_lin_icon;
    @BindView(R.id.iv_five_day_icon)
    ImageView iv_five_day_icon;
    @BindView(R.id.iv_five_day_yi_lin_icon)
    TextView iv_five_day_yi_lin_icon;
    @BindView(R.id.iv_six_day_icon)
    ImageView iv_six_day_icon;
    @BindView(R.id.iv_six_day_yi_lin_icon)
    TextView iv_six_day_yi_lin_icon;
    @BindView(R.id.iv_seven_day_icon)
    ImageView iv_seven_day_icon;
    @BindView(R.id.iv_seven_day_yi_lin_icon)
    TextView iv_seven_day_yi_lin_icon;
    @BindView(R.id.one_day_show_is_check)
    TextView one_day_show_is_check;
    @BindView(R.id.two_day_show_is_check)
    TextView two_day_show_is_check;
    @BindView(R.id.three_day_show_is_check)
    TextView three_day_show_is_check;
    @BindView(R.id.four_day_show_is_check)
    TextView four_day_show_is_check;
    @BindView(R.id.five_day_show_is_check)
    TextView five_day_show_is_check;
    @BindView(R.id.six_day_show_is_check)
    TextView six_day_show_is_check;
    @BindView(R.id.seven_day_show_is_check)
    TextView seven_day_show_is_check;
    @BindView(R.id.refreshLayoutView)
    SmartRefreshLayout refreshLayoutView;
    @BindView(R.id.recycler_outter)
    RecyclerView recycler_outter;
    /**
     * Last interstitial express ad loaded by setTablePlaque; only the first ad of each load is
     * kept.
     */
    private TTNativeExpressAd mTTAd;
    /**
     * Ad container inside the check-in dialog built last; the render callback adds the ad view
     * here.
     */
    private FrameLayout mBannerContainer;
    private TaskListOutterAdapter taskListOutterAdapter;
    /**
     * Backing list handed to the adapter; later answers go through replaceData.
     */
    private List<TaskListoutter> taskListoutterList = new ArrayList<>();
    /**
     * isVisible and isCreate together gate initData, so data loads only once the fragment is both
     * shown and has built its views.
     */
    private boolean isVisible;
    private boolean isCreate;
    private AlertDialog checkDialog;
    /**
     * Holds a full-screen video only between its load and its show; fullVideo clears it right
     * after showing.
     */
    private TTFullScreenVideoAd  mttFullVideoAd;
    /**
     * Ad slot code ids read from shared preferences when the view is set up; they default to an
     * empty string when nothing was stored.
     */
    private String csj_an_cha_id;
    private String csj_an_video_id;
    private SharedPreferenceUtil sharedPreferenceUtil;


    /**
     * Layout inflated for this fragment.
     */
    public int getLayoutID() {
        return R.layout.fragment_work;
    }

    /**
     * Reads both ad code ids before initView, because the ad requests made later by setTablePlaque
     * and fullVideo build their slots from these fields.
     */
    protected void initViewsAndEvents(View view) {

        sharedPreferenceUtil = SharedPreferenceUtil.getInstance();
        csj_an_video_id = (String) sharedPreferenceUtil.get(getActivity(), "csj_an_video_id", "");
        csj_an_cha_id = (String) sharedPreferenceUtil.get(getActivity(), "csj_an_cha_id", "");
        initView();
        initRefresh();
    }

    /**
     * Pull-to-refresh reloads both the task list and the main check data; each answer calls
     * finishRefresh on its own, so the spinner stops with whichever returns first.
     */
    private void initRefresh() {
        refreshLayoutView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getTaskListData();
                getMainCheckData();
            }
        });
    }

    /**
     * Records visibility and tries to load. Before the view exists isCreate is still false, so
     * initData does nothing; initView sets isCreate and calls initData again, which catches a hint
     * that arrived early.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isVisible = true;
            initData();
        } else {
            isVisible = false;
        }
    }

    /**
     * Loads only when both flags are true, then clears isVisible so a later call loads again only
     * after a new visible hint. Example: hint true before view creation gives isVisible true,
     * isCreate false, so nothing; initView then sets isCreate and the second call loads and clears
     * isVisible.
     */
    private void initData() {
        if (isVisible && isCreate) {
            getMainCheckData();
            getTaskListData();
            isCreate = true;
            isVisible = false;
        }

    }

    private TTAdNative mTTAdNative;

    private void initView() {

        // Must be set before initData below, or a visible hint that came before view creation
        // would never trigger the first load.
        isCreate = true;
        //step2:创建TTAdNative对象,createAdNative(Context context) activity Context需要传入Activity
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(MyApplication.getMyApplication());
        // Subscribes TaskSuccess; onDestroyView unregisters, so each newly created view registers
        // once again here.
        EventBus.getDefault().register(this);
        // Loads at once if the fragment was already marked visible.
        initData();
        // The adapter is created here, after initData; getTaskListData reaches it only in an
        // asynchronous answer.
        initRecycler();
    }

    /**
     * Vertical list with nested scrolling turned off, bound to the shared taskListoutterList
     * through TaskListOutterAdapter.
     */
    private void initRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_outter.setLayoutManager(linearLayoutManager);
        recycler_outter.setNestedScrollingEnabled(false);
        taskListOutterAdapter = new TaskListOutterAdapter(getContext(), taskListoutterList);
        recycler_outter.setAdapter(taskListOutterAdapter);
    }

    /**
     * Handles the grid's double buttons and the exchange button bound by ButterKnife, plus the
     * exchange dialog's rl_cancel and btn_sure, which reach here through setOnClickListener(this)
     * in exchange(). Days one to six each start a full video with follow-up 1.
     */
    @OnClick({R.id.tv_exchange, R.id.tv_first_one, R.id.tv_first_two, R.id.tv_first_three, R.id.tv_first_four,
            R.id.tv_first_five, R.id.tv_first_six, R.id.tv_first_seven})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_exchange:
                exchange();
                break;
            case R.id.tv_first_one:
                fullVideo(1);
                break;
            case R.id.tv_first_two:
                fullVideo(1);
                break;
            case R.id.tv_first_three:
                fullVideo(1);
                break;
            case R.id.tv_first_four:
                fullVideo(1);
                break;
            case R.id.tv_first_five:
                fullVideo(1);
                break;
            case R.id.tv_first_six:
                fullVideo(1);
                break;
            case R.id.tv_first_seven:
                // mCheckinCount is null until the first main-check answer, so before then, and for
                // any count other than "7", the day-seven button does nothing.
                if (mCheckinCount != null) {
                    if ("7".equals(mCheckinCount)) {
                        fullVideo(1);
                    }
                }
                break;
            // These two ids come only from the exchange dialog, which exchange() has just assigned
            // to exchangeDialog before showing it.
            case R.id.rl_cancel:
                exchangeDialog.dismiss();
                break;
            case R.id.btn_sure:
                // The dialog is closed before the request, so the result toast and refreshed
                // balance show on the plain screen.
                exchangeDialog.dismiss();
                exchangeMoney();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the exchange request; on success it shows the server message and re-fetches the main
     * data so the balances reflect the exchange. A failure shows the server message; an error is
     * only passed to the base listener.
     */
    private void exchangeMoney() {
        Api.getInstance().getExchangeMoney(getActivity(), new HttpOnNextListener<ExchangeMoney>() {
            @Override
            public void onNext(ExchangeMoney response) {
                Toast.makeText(getContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                getMainCheckData();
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
     * Builds the exchange dialog from the values cached by the last main-check answer; fields
     * still null leave their views as the layout defines them.
     */
    private void exchange() {
        View view = getLayoutInflater().inflate(R.layout.exhcange_dialog, null);
        TextView tv_use_money = view.findViewById(R.id.tv_use_money);
        TextView tv_jin_dou = view.findViewById(R.id.tv_jin_dou);
        TextView tv_show_bei_li = view.findViewById(R.id.tv_show_bei_li);
        Button btnExchange = view.findViewById(R.id.btn_sure);
        RelativeLayout rlCancel = view.findViewById(R.id.rl_cancel);


        if (mGold != null) {
            tv_jin_dou.setText(mGold);
        }

        if (money != null) {
            tv_use_money.setText(money);
        }

        if (ratio != null) {
            // ratio is inserted as sent by the server into the multiple-of hint.
            tv_show_bei_li.setText("现金豆只能兑换" + ratio + "的倍数");
        }

        // The confirm button is enabled only when the gold string parses to at least 10000: "9999"
        // disables it, "10000" enables it. mGold must hold a plain integer, since Integer.valueOf
        // throws NumberFormatException on text such as "10000.5".
        if (mGold != null && Integer.valueOf(mGold) >= 10000) {
            btnExchange.setBackgroundResource(R.drawable.exchange_button_bg);
            btnExchange.setEnabled(true);
        } else {
            btnExchange.setBackgroundResource(R.drawable.exchange_button_two_bg);
            btnExchange.setEnabled(false);
        }
        // Both views route to this fragment's onClick, which matches them by id.
        btnExchange.setOnClickListener(this);
        rlCancel.setOnClickListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.dialog);
        // Each call replaces the previous dialog reference, so onDestroy only dismisses the latest
        // one.
        exchangeDialog = builder.create();
        exchangeDialog.setView(view);
        exchangeDialog.show();

    }

    /**
     * Shows the check-in result dialog. Type 10 comes from a new check-in and offers doubling.
     * Type 20 comes after a doubling and hides the double option, leaving only the close button.
     */
    private void checkIn(String mAdded, String gold, String checkCount, int type) {

        // Asks for the ad SDK's permissions before the interstitial is requested at the end of
        // this method.
        TTAdSdk.getAdManager().requestPermissionIfNecessary(getActivity());

        View view = getLayoutInflater().inflate(R.layout.check_in_dialog, null);
        TextView tv_money = view.findViewById(R.id.tv_money);
        TextView tv_check_count = view.findViewById(R.id.tv_check_count);
        RelativeLayout rl_fan_bei = view.findViewById(R.id.rl_fan_bei);
        RelativeLayout rl_fan_bei_two = view.findViewById(R.id.rl_fan_bei_two);
        LinearLayout ll_show = view.findViewById(R.id.ll_show);
        // Type 20 hides the double option and its companion views, so only the give-up button
        // stays to close the dialog.
        if (type == 20) {
            rl_fan_bei.setVisibility(View.GONE);
            ll_show.setVisibility(View.GONE);
            rl_fan_bei_two.setVisibility(View.GONE);
        }

        // Stored in fields so the countdown below can update the button text and its clickability.
        rl_no_fan_bei = view.findViewById(R.id.rl_no_fan_bei);
        tv_show_time = view.findViewById(R.id.tv_show_time);

        // The interstitial requested at the end of this method is rendered into this container.
        mBannerContainer = view.findViewById(R.id.banner_container);


        // Three-second countdown ticking each second; while it runs the give-up button is not
        // clickable, and at the end it becomes clickable.
        time = new TimeCount(3000, 1000);
        time.start();
        // Doubling path: close the dialog and play a full video with follow-up 2, which on
        // completion calls getFanBei(2).
        rl_fan_bei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkDialog.dismiss();
                fullVideo(2);
            }
        });
        // Give-up path: close the dialog and re-fetch the main data, which now paints the grid
        // because today is checked.
        rl_no_fan_bei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkDialog.dismiss();
                getMainCheckData();
            }
        });
        // Only mAdded and checkCount reach the views; a type-20 call passes an empty count.
        tv_money.setText(mAdded);
        tv_check_count.setText(checkCount);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.dialog);
        checkDialog = builder.create();
        checkDialog.setView(view);
        // Neither back nor an outside touch closes it, so one of the dialog's buttons must be
        // used.
        checkDialog.setCanceledOnTouchOutside(false);
        checkDialog.setCancelable(false);
        checkDialog.show();
        // The ad is requested after the dialog is shown, so mBannerContainer already points at
        // this dialog's container when rendering finishes.
        setTablePlaque();

    }

    /**
     * Requests one 315x234 express interstitial for the csj_an_cha_id slot. When it loads, the
     * first ad gets bindAdListener and is rendered; a successful render adds its view to
     * mBannerContainer.
     */
    public void setTablePlaque() {

        //step3:创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(csj_an_cha_id)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(315, 234)
                .setImageAcceptedSize(315, 234)
                .build();
        //step5:请求广告，调用插屏广告异步请求接口,加载广告
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {

                // On a load error the container is cleared and a short error toast is shown; the
                // dialog stays open without an ad.
                mBannerContainer.removeAllViews();
                Toast.makeText(getActivity(), "错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list leaves the container as it is.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only the first ad is used, matching setAdCount(1).
                mTTAd = ads.get(0);
                bindAdListener(mTTAd);
                mTTAd.render();

            }
        });

    }

    /**
     * Only onRenderSuccess acts; the other callbacks are left empty.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onAdDismiss() {

            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Adds the rendered view to the container of the check-in dialog built last.
                mBannerContainer.addView(view);

            }
        });
    }

    /**
     * Loads and at once shows a full-screen video. number selects the follow-up: 1 comes from a
     * grid day button and opens a type-20 result dialog after getFanBei. 2 comes from the check-in
     * dialog; after its getFanBei, and on close or skip, it only refreshes main data.
     */
    private void fullVideo(int number) {

        // Permissions are requested before the video slot is loaded.
        TTAdSdk.getAdManager().requestPermissionIfNecessary(getActivity());

        //step3:创建AdSlot,设置广告参数
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(csj_an_video_id)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();
        //step4:设置回调接口
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {

                // On a load failure only the SDK message is shown; none of the follow-ups below
                // run, so no doubling request is sent.
                Toast.makeText(MyApplication.getMyApplication(), message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {

                // The listener is set before the ad is shown, so no callback is missed.
                mttFullVideoAd = ttFullScreenVideoAd;
                mttFullVideoAd.
                        setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                            public void onAdShow() {
                                Toast.makeText(MyApplication.getMyApplication(), "FullVideoAd show", Toast.LENGTH_SHORT).show();
                            }

                            public void onAdVideoBarClick() {
                                Toast.makeText(MyApplication.getMyApplication(), "FullVideoAd bar click", Toast.LENGTH_SHORT).show();
                            }

                            // Closing after follow-up 2 re-fetches the main data; for follow-up 1
                            // nothing happens here, since the result comes from getFanBei.
                            public void onAdClose() {
                                if (number == 2) {
                                    getMainCheckData();
                                }

                            }


                            // Completion is the only path to getFanBei. Any number other than 2
                            // maps to getFanBei(1), which opens a type-20 dialog.
                            public void onVideoComplete() {

                                if (number == 2) {
                                    getFanBei(2);
                                } else {
                                    getFanBei(1);
                                }


                            }

                            // A skipped video behaves like a close: follow-up 2 refreshes the main
                            // data, and no doubling request is sent.
                            public void onSkippedVideo() {
                                if (number == 2) {
                                    getMainCheckData();
                                }

                            }
                        });
                if (mttFullVideoAd != null) {

                    // The video is shown as soon as it loads, and the field is cleared so the same
                    // ad cannot be shown a second time.
                    mttFullVideoAd.showFullScreenVideoAd(getActivity(), TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                    mttFullVideoAd = null;
                } else {
                    Toast.makeText(MyApplication.getMyApplication(), "请先加载广告", Toast.LENGTH_SHORT).show();

                }

            }

            // Nothing is needed once caching finishes, because the ad was already shown at load
            // time.
            @Override
            public void onFullScreenVideoCached() {

            }
        });

    }

    /**
     * Sends the doubling request with type "0". On success with number 1 it opens the type-20
     * result dialog with the added amount; any other number only refreshes the main data. A
     * failure shows the server message.
     */
    private void getFanBei(int number) {
        Map<String, String> map = new HashMap();
        map.put("type", "0");
        Api.getInstance().getFanBei(getActivity(), map, new HttpOnNextListener<FanBei>() {
            @Override
            public void onNext(FanBei response) {
                String added = response.getAdded();
                Toast.makeText(getContext(), "翻倍成功", Toast.LENGTH_SHORT).show();
                if (number == 1) {
                    // Gold and count are passed empty because the type-20 dialog shows only the
                    // added amount.
                    checkIn(added, "", "", 20);
                } else {
                    getMainCheckData();
                }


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
     * Fetches the check-in state, caches balances for exchange and onClick, fills the summary
     * texts, then either paints the seven-day grid or, when today has no check-in, starts
     * getMyCheckIn.
     */
    private void getMainCheckData() {

        // Each request takes the next number. Example: a close refresh takes 1 and a reward
        // refresh takes 2; if answer 1 arrives after request 2 was sent, 1 != 2 and it is dropped.
        // A dropped answer does not finish the refresh spinner; the newer answer does.
        final int request = ++mainCheckRequests;
        Api.getInstance().getMainCheck(getActivity(), new HttpOnNextListener<MainCheck>() {
            @Override
            public void onNext(MainCheck response) {
                // Two refreshes can be in flight (an ad's close and a reward's answer); only the
                // latest one's figures are shown, as the older may predate the reward.
                if (request != mainCheckRequests) return;
                refreshLayoutView.finishRefresh();
                // Multiplier shown on today's double button as part of its label.
                String checkNumber = response.getCheckinMulripleNum();
                boolean todayHasDouble = response.isTodayHasDouble();
                // These three fields are read later by exchange(), so they are refreshed on every
                // accepted answer.
                ratio = response.getRatio();
                mGold = response.getGold();
                money = response.getMoney();
                String mTodayIn = response.getToday_in();
                // Also read by onClick to gate the day-seven button.
                mCheckinCount = response.getLast_checkin_count();
                boolean isTodayHasCheck = response.isTodayHasCheck();
                String mTomorrowGold = response.getTomorrow_gold();
                // Per-day amounts for the seven grid cells, read from the days object in the
                // answer.
                String oneDayMoney = response.getDays().get_$1();
                String twoDayMoney = response.getDays().get_$2();
                String threeDayMoney = response.getDays().get_$3();
                String fourDayMoney = response.getDays().get_$4();
                String fiveDayMoney = response.getDays().get_$5();
                String sixDayMoney = response.getDays().get_$6();
                String sevenDayMoney = response.getDays().get_$7();
                // Summary texts are filled before branching, so they update even when today has no
                // check-in.
                tv_my_money.setText(mGold);
                tv_totay_money.setText(mTodayIn);
                tv_check_in.setText(mCheckinCount);
                tv_check_money.setText(mTomorrowGold);

                // When today is not checked, no grid texts are changed and getMyCheckIn runs
                // instead. A count of "0", or any value outside "1" to "7", leaves the grid as it
                // was.
                if (isTodayHasCheck) {
                    if (isTodayHasCheck && !"0".equals(mCheckinCount)) {
                        // Each branch treats cell n (n = mCheckinCount) as today: if already
                        // doubled it shows the checked-in label and amount, otherwise the double
                        // button with the multiplier. Earlier cells get the checked-in label and
                        // amount; all seven amounts are set. Views are only switched on or off and
                        // never reset, so a state set by an earlier answer stays.
                        if ("1".equals(mCheckinCount)) {

                            // Day one: the doubled state hides the double button and the plain
                            // amount and shows the amount in the checked-in view.
                            if (todayHasDouble) {
                                tv_first_one.setVisibility(View.GONE);
                                one_day_money.setVisibility(View.GONE);
                                iv_one_day_icon.setVisibility(View.GONE);
                                one_day_show_is_check.setText("已签到");
                                iv_one_day_yi_lin_icon.setVisibility(View.VISIBLE);
                                iv_one_day_yi_lin_icon.setText(oneDayMoney);
                            } else {
                                tv_first_one.setVisibility(View.VISIBLE);
                                tv_first_one.setText("翻" + checkNumber + "倍");
                                one_day_money.setVisibility(View.GONE);
                                iv_one_day_icon.setVisibility(View.VISIBLE);
                                one_day_show_is_check.setText("可翻倍");
                            }
                            one_day_money.setText(oneDayMoney);
                            two_day_money.setText(twoDayMoney);
                            three_day_money.setText(threeDayMoney);
                            four_day_money.setText(fourDayMoney);
                            five_day_money.setText(fiveDayMoney);
                            six_day_money.setText(sixDayMoney);
                            seven_day_money.setText(sevenDayMoney);

                        } else if ("2".equals(mCheckinCount)) {

                            if (todayHasDouble) {
                                tv_first_two.setVisibility(View.GONE);
                                two_day_money.setVisibility(View.GONE);
                                iv_two_day_icon.setVisibility(View.GONE);
                                two_day_show_is_check.setText("已签到");
                                iv_two_day_yi_lin_icon.setVisibility(View.VISIBLE);
                                iv_two_day_yi_lin_icon.setText(twoDayMoney);
                            } else {
                                tv_first_two.setVisibility(View.VISIBLE);
                                tv_first_two.setText("翻" + checkNumber + "倍");
                                two_day_money.setVisibility(View.GONE);
                                iv_two_day_icon.setVisibility(View.VISIBLE);
                                two_day_show_is_check.setText("可翻倍");
                            }

                            one_day_show_is_check.setText("已签到");
                            iv_one_day_yi_lin_icon.setVisibility(View.VISIBLE);
                            iv_one_day_yi_lin_icon.setText(oneDayMoney);
                            one_day_money.setVisibility(View.GONE);
                            one_day_money.setText(oneDayMoney);
                            two_day_money.setText(twoDayMoney);
                            three_day_money.setText(threeDayMoney);
                            four_day_money.setText(fourDayMoney);
                            five_day_money.setText(fiveDayMoney);
                            six_day_money.setText(sixDayMoney);
                            seven_day_money.setText(sevenDayMoney);


                        } else if ("3".equals(mCheckinCount)) {


                            if (todayHasDouble) {
                                tv_first_three.setVisibility(View.GONE);
                                three_day_money.setVisibility(View.GONE);
                                iv_three_day_icon.setVisibility(View.GONE);
                                three_day_show_is_check.setText("已签到");
                                iv_three_day_yi_lin_icon.setVisibility(View.VISIBLE);
                                iv_three_day_yi_lin_icon.setText(threeDayMoney);
                            } else {

                                tv_first_three.setVisibility(View.VISIBLE);
                                tv_first_three.setText("翻" + checkNumber + "倍");
                                three_day_money.setVisibility(View.GONE);
                                iv_three_day_icon.setVisibility(View.VISIBLE);
                                three_day_show_is_check.setText("可翻倍");
                            }

                            one_day_show_is_check.setText("已签到");
                            two_day_show_is_check.setText("已签到");

                            iv_one_day_yi_lin_icon.setVisibility(View.VISIBLE);
                            iv_one_day_yi_lin_icon.setText(oneDayMoney);
                            one_day_money.setVisibility(View.GONE);

                            iv_two_day_yi_lin_icon.setVisibility(View.VISIBLE);
                            iv_two_day_yi_lin_icon.setText(twoDayMoney);
                            two_day_money.setVisibility(View.GONE);

                            one_day_money.setText(oneDayMoney);
                            two_day_money.setText(twoDayMoney);
                            three_day_money.setText(threeDayMoney);
                            four_day_money.setText(fourDayMoney);
                            five_day_money.setText(fiveDayMoney);
                            six_day_money.setText(sixDayMoney);
                            seven_day_money.setText(sevenDayMoney);


                        } else if ("4".equals(mCheckinCount)) {

                            if (todayHasDouble) {
                                tv_first_four.setVisibility(View.GONE);
                                four_day_money.setVisibility(View.GONE);
                                iv_four_day_icon.setVisibility(View.GONE);
                                four_day_show_is_check.setText("已签到");
                                iv_four_day_yi_lin_icon.setVisibility(View.VISIBLE);
                                iv_four_day_yi_lin_icon.setText(fourDayMoney);
                            } else {

                                tv_first_four.setVisibility(View.VISIBLE);
                                tv_first_four.setText("翻" + checkNumber + "倍");
                                four_day_money.setVisibility(View.GONE);
                                iv_four_day_icon.setVisibility(View.VISIBLE);
                                four_day_show_is_check.setText("可翻倍");
                            }

                            one_day_show_is_check.setText("已签到");
                            two_day_show_is_check.setText("已签到");
                            three_day_show_is_check.setText("已签到");
                            iv_one_day_yi_lin_icon.setVisibility(View.VISIBLE);
                            iv_one_day_yi_lin_icon.setText(oneDayMoney);
                            one_day_money.setVisibility(View.GONE);

                            iv_two_day_yi_lin_icon.setVisibility(View.VISIBLE);
                            iv_two_day_yi_lin_icon.setText(twoDayMoney);
                            two_day_money.setVisibility(View.GONE);

                            iv_three_day_yi_lin_icon.setVisibility(View.VISIBLE);
                            iv_three_day_yi_lin_icon.setText(threeDayMoney);
                            three_day_money.setVisibility(View.GONE);

                            one_day_money.setText(oneDayMoney);
                            two_day_money.setText(twoDayMoney);
                            three_day_money.setText(threeDayMoney);
                            four_day_money.setText(fourDayMoney);
                            five_day_money.setText(fiveDayMoney);
                            six_day_money.setText(sixDayMoney);
                            seven_day_money.setText(sevenDayMoney);


                        } else if ("5".equals(mCheckinCount)) {
                            if (todayHasDouble) {
                                tv_first_five.setVisibility(View.GONE);
                                five_day_money.setVisibility(View.GONE);
                                iv_five_day_icon.setVisibility(View.GONE);
                                five_day_show_is_check.setText("已签到");
                                iv_five_day_yi_lin_icon.setVisibility(View.VISIBLE);
                                iv_five_day_yi_lin_icon.setText(fiveDayMoney);
                            } else {

                                tv_first_five.setVisibility(View.VISIBLE);
                                tv_first_five.setText("翻" + checkNumber + "倍");
                                five_day_money.setVisibility(View.GONE);
                                iv_five_day_icon.setVisibility(View.VISIBLE);
                                five_day_show_is_check.setText("可翻倍");
                            }

                            one_day_show_is_check.setText("已签到");
                            two_day_show_is_check.setText("已签到");
                            three_day_show_is_check.setText("已签到");
                            four_day_show_is_check.setText("已签到");
                            iv_one_day_yi_lin_icon.setVisibility(View.VISIBLE);
                            iv_one_day_yi_lin_icon.setText(oneDayMoney);
                            one_day_money.setVisibility(View.GONE);

                            iv_two_day_yi_lin_icon.setVisibility(View.VISIBLE);
                            iv_two_day_yi_lin_icon.setText(twoDayMoney);
                            two_day_money.setVisibility(View.GONE);

                            iv_three_day_yi_lin_icon.setVisibility(View.VISIBLE);
                            iv_three_day_yi_lin_icon.setText(threeDayMoney);
                            three_day_money.setVisibility(View.GONE);

                            iv_four_day_yi_lin_icon.setVisibility(View.VISIBLE);
                            iv_four_day_yi_lin_icon.setText(fourDayMoney);
                            four_day_money.setVisibility(View.GONE);


                            one_day_money.setText(oneDayMoney);
                            two_day_money.setText(twoDayMoney);
                            three_day_money.setText(threeDayMoney);
                            four_day_money.setText(fourDayMoney);
                            five_day_money.setText(fiveDayMoney);
                            six_day_money.setText(sixDayMoney);
                            seven_day_money.setText(sevenDayMoney);


                        } else if ("6".equals(mCheckinCount)) {


                            if (todayHasDouble) {
                                tv_first_six.setVisibility(View.GONE);
                                six_day_money.setVisibility(View.GONE);
                                iv_six_day_icon.setVisibility(View.GONE);
                                six_day_show_is_check.setText("已签到");
                                iv_six_day_yi_lin_icon.setVisibility(View.VISIBLE);
                                iv_six_day_yi_lin_icon.setText(sixDayMoney);
                            } else {

                                tv_first_six.setVisibility(View.VISIBLE);
                                tv_first_six.setText("翻" + checkNumber + "倍");
                                six_day_money.setVisibility(View.GONE);
                                iv_six_day_icon.setVisibility(View.VISIBLE);
                                six_day_show_is_check.setText("可翻倍");
                            }
                            one_day_show_is_check.setText("已签到");
                            two_day_show_is_check.setText("已签到");
                            three_day_show_is_check.setText("已签到");
                            four_day_show_is_check.setText("已签到");
                            five_day_show_is_check.setText("已签到");

                            iv_one_day_yi_lin_icon.setVisibility(View.VISIBLE);
                            iv_one_day_yi_lin_icon.setText(oneDayMoney);
                            one_day_money.setVisibility(View.GONE);

                            iv_two_day_yi_lin_icon.setVisibility(View.VISIBLE);
                            iv_two_day_yi_lin_icon.setText(twoDayMoney);
                            two_day_money.setVisibility(View.GONE);

                            iv_three_day_yi_lin_icon.setVisibility(View.VISIBLE);
                            iv_three_day_yi_lin_icon.setText(threeDayMoney);
                            three_day_money.setVisibility(View.GONE);

                            iv_four_day_yi_lin_icon.setVisibility(View.VISIBLE);
                            iv_four_day_yi_lin_icon.setText(fourDayMoney);
                            four_day_money.setVisibility(View.GONE);

                            iv_five_day_yi_lin_icon.setVisibility(View.VISIBLE);
                            iv_five_day_yi_lin_icon.setText(fiveDayMoney);
                            five_day_money.setVisibility(View.GONE);

                            one_day_money.setText(oneDayMoney);
                            two_day_money.setText(twoDayMoney);
                            three_day_money.setText(threeDayMoney);
                            four_day_money.setText(fourDayMoney);
                            five_day_money.setText(fiveDayMoney);
                            six_day_money.setText(sixDayMoney);
                            seven_day_money.setText(sevenDayMoney);


                        } else if ("7".equals(mCheckinCount)) {

                            if (todayHasDouble) {
                                tv_first_seven.setVisibility(View.GONE);
                                seven_day_money.setVisibility(View.GONE);
                                iv_seven_day_icon.setVisibility(View.GONE);
                                seven_day_show_is_check.setText("已签到");
                                iv_seven_day_yi_lin_icon.setVisibility(View.VISIBLE);
                                iv_seven_day_yi_lin_icon.setText(sevenDayMoney);
                            } else {
                                // Unlike days one to six, the day-seven button gets no multiplier
                                // label and keeps its layout text.
                                tv_first_seven.setVisibility(View.VISIBLE);
                                seven_day_money.setVisibility(View.GONE);
                                iv_seven_day_icon.setVisibility(View.VISIBLE);
                                seven_day_show_is_check.setText("可翻倍");
                            }

                            one_day_show_is_check.setText("已签到");
                            two_day_show_is_check.setText("已签到");
                            three_day_show_is_check.setText("已签到");
                            four_day_show_is_check.setText("已签到");
                            five_day_show_is_check.setText("已签到");
                            six_day_show_is_check.setText("已签到");

                            iv_one_day_yi_lin_icon.setVisibility(View.VISIBLE);
                            iv_one_day_yi_lin_icon.setText(oneDayMoney);
                            one_day_money.setVisibility(View.GONE);

                            iv_two_day_yi_lin_icon.setVisibility(View.VISIBLE);
                            iv_two_day_yi_lin_icon.setText(twoDayMoney);
                            two_day_money.setVisibility(View.GONE);

                            iv_three_day_yi_lin_icon.setVisibility(View.VISIBLE);
                            iv_three_day_yi_lin_icon.setText(threeDayMoney);
                            three_day_money.setVisibility(View.GONE);

                            iv_four_day_yi_lin_icon.setVisibility(View.VISIBLE);
                            iv_four_day_yi_lin_icon.setText(fourDayMoney);
                            four_day_money.setVisibility(View.GONE);

                            iv_five_day_yi_lin_icon.setVisibility(View.VISIBLE);
                            iv_five_day_yi_lin_icon.setText(fiveDayMoney);
                            five_day_money.setVisibility(View.GONE);

                            iv_six_day_yi_lin_icon.setVisibility(View.VISIBLE);
                            iv_six_day_yi_lin_icon.setText(sixDayMoney);
                            six_day_money.setVisibility(View.GONE);

                            one_day_money.setText(oneDayMoney);
                            two_day_money.setText(twoDayMoney);
                            three_day_money.setText(threeDayMoney);
                            four_day_money.setText(fourDayMoney);
                            five_day_money.setText(fiveDayMoney);
                            six_day_money.setText(sixDayMoney);
                            seven_day_money.setText(sevenDayMoney);

                        }

                    }
                } else {
                    // getMyCheckIn's answer opens the type-10 dialog; after it closes, the main
                    // data is fetched again and this branch is no longer taken.
                    getMyCheckIn();
                }


            }

            @Override
            public void onFail(BaseResponse errResponse) {
                super.onFail(errResponse);
                // On failure the response goes to showError and the spinner is stopped; the
                // request counter is not checked on this path.
                showError(errResponse);
                refreshLayoutView.finishRefresh();
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                refreshLayoutView.finishRefresh();
            }
        });
    }

    /**
     * Requests today's check-in and opens the type-10 result dialog with the added amount and the
     * consecutive count. A failure only shows the server message, so no dialog opens.
     */
    public void getMyCheckIn() {
        Api.getInstance().getMyCheckIn(getActivity(), new HttpOnNextListener<MyCheckIn>() {
            @Override
            public void onNext(MyCheckIn response) {
                String mAdded = response.getAdded();
                String gold = response.getGold();
                String checkCount = response.getLast_checkin_count();
                checkIn(mAdded, gold, checkCount, 10);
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
     * Replaces the adapter's rows with the server list; every outcome stops the refresh spinner.
     */
    private void getTaskListData() {
        Api.getInstance().getTaskList(getActivity(), new HttpOnNextListener<List<TaskListoutter>>() {
            @Override
            public void onNext(List<TaskListoutter> response) {
                taskListOutterAdapter.replaceData(response);
                refreshLayoutView.finishRefresh();
            }

            @Override
            public void onFail(BaseResponse errResponse) {
                super.onFail(errResponse);
                refreshLayoutView.finishRefresh();
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                refreshLayoutView.finishRefresh();
            }
        });
    }

    /**
     * Runs on the main thread when a task is received, so the views can be updated directly; it
     * reloads both the task list and the main check data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void TaskSuccess(ReceiveTaskEvent receiveTaskEvent) {
        receiveTaskEvent.getMessage();
        getTaskListData();
        getMainCheckData();
    }

    /**
     * Countdown bound to the check-in dialog views held in rl_no_fan_bei and tv_show_time; it
     * keeps the give-up button unclickable until it finishes.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button shows its give-up label and becomes clickable.
            tv_show_time.setText("放弃翻倍");
            rl_no_fan_bei.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows the whole seconds left by integer division: 2400 ms left gives "2S", and 999
            // ms gives "0S".
            tv_show_time.setText((millisUntilFinished / 1000) + "S");
            rl_no_fan_bei.setClickable(false);
        }
    }


    /**
     * Undoes the EventBus registration made in initView and releases the adapter's receivers; the
     * isRegistered check avoids unregistering a subscriber that is not registered.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        taskListOutterAdapter.unregisterShareReceiver();
    }

    /**
     * Dismisses either dialog if it is still showing, so neither window outlives the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (exchangeDialog != null && exchangeDialog.isShowing()) {
            exchangeDialog.dismiss();
            exchangeDialog = null;
        }
        if (checkDialog != null && checkDialog.isShowing()) {
            checkDialog.dismiss();
            checkDialog = null;
        }
    }
}
