/*
 * Runs a fragment whose screen moves between a default page, a withdrawal page, a countdown page,
 * a failure page and a web page. It chooses among them from server data and from a stateType
 * number kept in SharedPreferences. Once the view exists and is visible, initData fetches the rows
 * for three auto-scrolling lists and the activity figures, and getActivityIndex then restores the
 * page, resuming a countdown from the stored remaining time and timestamp. Buttons and dialogs
 * start a WeChat login or an image share through the WeChat SDK, and the results come back through
 * two receivers that live as long as the view. A counter in ShareBroadCastReceiver steps the
 * shares through five dialogs before a countdown starts; PeterTimeCountRefresh ticks persist the
 * state, and when the countdown ends it leads to the failure page or the web page.
 */
package com.example.jk.makemoney.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.example.jk.makemoney.R;
import com.example.jk.makemoney.base.BaseFragment;
import com.example.jk.makemoney.base.MyApplication;
import com.example.jk.makemoney.bean.ActivityIndex;
import com.example.jk.makemoney.bean.Fake;
import com.example.jk.makemoney.bean.FissionBean;
import com.example.jk.makemoney.bean.other.LoginBean;
import com.example.jk.makemoney.net.Api;
import com.example.jk.makemoney.net.HttpOnNextListener;
import com.example.jk.makemoney.net.response.BaseResponse;
import com.example.jk.makemoney.util.dialogutils.ProgressHUD;
import com.example.jk.makemoney.util.imageutils.GlideImageLoader;
import com.example.jk.makemoney.util.sputils.SharedPreferenceUtil;
import com.example.jk.makemoney.view.recycler.AutoScrollRecyclerViewItem;
import com.example.jk.makemoney.view.recycler.NoticeRecyclerViewAdapter;
import com.example.jk.makemoney.view.recycler.NoticeRecyclerViewAdapterTwo;
import com.example.jk.makemoney.view.recycler.NoticeRecyclerViewMainAdapter;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * main页
 */
public class MainFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Top list of rows; it scrolls through its own start() call in initRecycler, not through the
     * interval tasks that drive the other two lists.
     */
    @BindView(R.id.recycler)
    AutoScrollRecyclerViewItem recyclerView;
    @BindView(R.id.show_picture_layout)
    LinearLayout show_picture_layout;
    @BindView(R.id.ll_scale)
    LinearLayout ll_scale;
    @BindView(R.id.ll_again_share)
    LinearLayout ll_again_share;
    @BindView(R.id.tv_total)
    TextView tv_total;
    @BindView(R.id.tv_total_money)
    TextView tv_total_money;
    @BindView(R.id.ti_xian_page_layout)
    LinearLayout ti_xian_page_layout;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_song_money)
    TextView tv_song_money;
    @BindView(R.id.tv_show_money)
    TextView tv_show_money;
    @BindView(R.id.tv_name_user)
    TextView tv_name_user;
    /**
     * success_layout, fail_layout, default_layout and ti_xian_page_layout are the page containers,
     * and each page switch below sets their visibilities together.
     */
    @BindView(R.id.success_layout)
    LinearLayout success_layout;
    @BindView(R.id.fail_layout)
    LinearLayout fail_layout;
    @BindView(R.id.tv_fail_money)
    TextView tv_fail_money;
    @BindView(R.id.tv_fial_name)
    TextView tv_fail_name;
    @BindView(R.id.iv_fail_picture)
    ImageView iv_fail_picture;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ll_top)
    LinearLayout ll_top;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.tv_shen_he_money)
    TextView tv_audit_money;
    /**
     * Shows the hh:mm:ss countdown of a type 2 timer, while tv_time_timer shows the mm:ss
     * countdown of a type 1 timer; showUserInformation makes only one of the two visible.
     */
    @BindView(R.id.tv_hour_timer)
    TextView tv_hour_timer;
    @BindView(R.id.tv_time_timer)
    TextView tv_time_timer;
    @BindView(R.id.share_again)
    RelativeLayout share_again;
    @BindView(R.id.iv_photo_user)
    ImageView iv_photo_user;
    /**
     * Scrolled one row per tick by mAutoTask once showUserInformation runs.
     */
    @BindView(R.id.recycler_shen_he)
    AutoScrollRecyclerViewItem recycler_audit;
    /**
     * Scrolled one row per tick by mAutoTaskTwo once showFailInformation runs.
     */
    @BindView(R.id.recycler_shen_he_fail)
    AutoScrollRecyclerViewItem recycler_audit_fail;
    @BindView(R.id.share_again_hour_page)
    RelativeLayout share_again_hour_page;
    @BindView(R.id.default_layout)
    LinearLayout default_layout;

    /**
     * A single list is handed to all three adapters, so getFakeData's one replace updates every
     * list.
     */
    private List<Fake> dataArrayList = new ArrayList<>();
    /**
     * Static, so each view creation in initBroadCastReceiver replaces it for every instance;
     * goWeiXinLogin uses it.
     */
    private static IWXAPI api;
    /**
     * Each dialog field holds the most recently built dialog, so onClick dismisses the one
     * currently on screen.
     */
    private AlertDialog mNowTiXian;
    private AlertDialog moneyDialog;
    private AlertDialog shareOneDialog;
    private AlertDialog shareTwoDialog;
    private AlertDialog sharedFriendCircle;
    private AlertDialog shareFailDialog;
    private AlertDialog shareFailDialogTwo;
    private LoginBroadCastReceiver loginBroadCastReceiver;
    private ShareBroadCastReceiver shareBroadCastReceiver;
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private SharedPreferenceUtil sharedPreferenceUtil;
    private ProgressHUD mProgressHUD;
    private LinearSmoothScroller mScroller;
    private LinearSmoothScroller mScrollerTwo;
    private Disposable mAutoTaskTwo;
    /**
     * Stays null until every permission in BASIC_PERMISSIONS is granted; WeiXinLogin leaves it out
     * of the request while it is empty.
     */
    private String device_number;
    private final String[] BASIC_PERMISSIONS = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,};
    /**
     * isCreate and isVisible must both be true for initData to load; see initData.
     */
    private boolean isCreate;
    private boolean isVisible;
    private Disposable mAutoTask;
    /**
     * Chooses which server duration the countdown uses after a share round: timeOne when true,
     * timeTwo when false.
     */
    private boolean isShareAgain;
    private PeterTimeCountRefresh timer1;
    private PeterTimeCountRefresh timer2;
    /**
     * Durations in seconds as strings from the activity index; ShareBroadCastReceiver multiplies
     * them by 1000.
     */
    private String timeOne;
    private String timeTwo;
    private Handler handler;
    /**
     * Counts share broadcasts within one round from 0 to 5; ShareBroadCastReceiver picks the next
     * dialog from it and resets it after the countdown starts.
     */
    private int sharedNumber;
    /**
     * Wall-clock millis of the last countdown tick, read from the nowday preference.
     */
    private long nNowDay;
    /**
     * Millis left on the countdown at that last tick, read from Start_time.
     */
    private long saveTime;
    /**
     * Mirrors the onlyOne preference; while false the withdrawal popup in Balance is shown after
     * the activity index loads.
     */
    private boolean onlyOne;
    private String weMoney;
    private int activityMoney;
    /**
     * Page code as persisted: 0 default, 1 minute countdown, 2 hour countdown, 4 failure page, 5
     * web page.
     */
    private int stateType;
    /**
     * Keep startAuto and startAutoTwo to one start per view; onDestroyView clears them.
     */
    private boolean isAuditScrollStarted;
    private boolean isShiBaiScrollStarted;

    @Override
    public int getLayoutID() {
        return R.layout.fragment_main;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        // The handler is created on the thread that builds the view, so the dialogs posted by
        // ShareBroadCastReceiver run there.
        handler = new Handler();
        // Must come before any page path that calls showProgressBar, since that method expects
        // mProgressHUD to exist.
        initProgressBar();
        sharedPreferenceUtil = SharedPreferenceUtil.getInstance();
        // All four stored values are read before initData, because getActivityIndex uses them to
        // decide the page; with no countdown ever run, both times are 0.
        nNowDay = (long) sharedPreferenceUtil.get(MyApplication.getMyApplication(), "nowday", 0L);
        saveTime = (long) sharedPreferenceUtil.get(MyApplication.getMyApplication(), "Start_time", 0L);
        stateType = (int) sharedPreferenceUtil.get(MyApplication.getMyApplication(), "stateType", 0);
        onlyOne = (boolean) sharedPreferenceUtil.get(MyApplication.getMyApplication(), "onlyOne", false);
        isCreate = true;
        // Covers the case where the visibility hint arrived before the view existed; initData
        // loads only if isVisible is already true.
        initData();
        initRecycler();
        // The permission answer comes back later, so device_number may still be null when a login
        // first runs.
        requestBasicPermission();
        initBroadCastReceiver();
    }

    /**
     * Marks visibility and tries a load; while the view is not yet created, isCreate is false and
     * initData does nothing.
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
     * Clears both flags after loading, so the data loads once per view creation; later visibility
     * changes set isVisible again but find isCreate false.
     */
    private void initData() {
        if (isVisible && isCreate) {
            getFakeData();
            getActivityIndex();
            isCreate = false;
            isVisible = false;
        }
    }

    /**
     * Fetches the countdown lengths and money figures, then restores the page from stateType; the
     * countdown and failure branches read weMoney, so they run after it is set.
     */
    private void getActivityIndex() {
        Api.getInstance().getActivityIndex(getActivity(), new HttpOnNextListener<ActivityIndex>() {
            @Override
            public void onNext(ActivityIndex response) {
                timeOne = response.getTime_one();
                timeTwo = response.getTime_two();
                weMoney = response.getWx_money();
                activityMoney = response.getActivity_money();
                tv_total.setText(weMoney);
                tv_total_money.setText("￥" + String.valueOf(activityMoney));
                // Balance writes onlyOne to storage, so the popup appears once across launches,
                // not once per view.
                if (!onlyOne) {
                    Balance(weMoney);
                }
                if (stateType == 0) {
                    default_layout.setVisibility(View.VISIBLE);
                    success_layout.setVisibility(View.GONE);
                    fail_layout.setVisibility(View.GONE);
                } else if (4 == stateType) {
                    showFailInformation();
                } else if (5 == stateType) {
                    initView();
                } else if (1 == stateType) {
                    // Remaining time is the stored time left minus the time since the last tick:
                    // 600000 ms stored, reopened 240000 ms later, resumes at 360000 ms; reopened
                    // 660000 ms later, the countdown has run out and the failure page shows.
                    Date date = new Date();
                    long currentDay = date.getTime();
                    long pastTime = currentDay - nNowDay;
                    if (saveTime > pastTime) {
                        long showTime = saveTime - pastTime;
                        success_layout.setVisibility(View.VISIBLE);
                        default_layout.setVisibility(View.GONE);
                        fail_layout.setVisibility(View.GONE);
                        showUserInformation(showTime);
                    } else {
                        showFailInformation();
                    }
                } else if (2 == stateType) {
                    // Same resume arithmetic as state 1, but an expired hour countdown leads to
                    // the web page instead of the failure page.
                    Date date = new Date();
                    long currentDay = date.getTime();
                    long pastTime = currentDay - nNowDay;
                    if (saveTime > pastTime) {
                        long showTime = saveTime - pastTime;
                        success_layout.setVisibility(View.VISIBLE);
                        default_layout.setVisibility(View.GONE);
                        fail_layout.setVisibility(View.GONE);
                        showUserInformation(showTime);
                    } else {
                        initView();
                    }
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

    /**
     * Replaces the shared row list with the server's rows; errors only reach the base listener, so
     * the lists keep their old rows.
     */
    private void getFakeData() {
        Api.getInstance().getFake(getActivity(), new HttpOnNextListener<List<Fake>>() {
            @Override
            public void onNext(List<Fake> response) {
                // A new view loads again, so the list is replaced, and the three notice lists are
                // told of it.
                dataArrayList.clear();
                dataArrayList.addAll(response);
                recyclerView.getAdapter().notifyDataSetChanged();
                recycler_audit.getAdapter().notifyDataSetChanged();
                recycler_audit_fail.getAdapter().notifyDataSetChanged();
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

    /**
     * Both stops are also done in onDestroyView; after that the fields are null and these calls do
     * nothing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopAuto();
        stopAutoTwo();
    }

    /**
     * Nulls the field after disposing so a later check sees no running task.
     */
    private void stopAuto() {
        if (mAutoTask != null && !mAutoTask.isDisposed()) {
            mAutoTask.dispose();
            mAutoTask = null;
        }
    }

    private void stopAutoTwo() {
        if (mAutoTaskTwo != null && !mAutoTaskTwo.isDisposed()) {
            mAutoTaskTwo.dispose();
            mAutoTaskTwo = null;
        }
    }

    /**
     * interval(1, 2) emits 0 after one second and then 1, 2, 3 every two seconds, and each count
     * is used as the target row, so the list advances one row per tick; an earlier task is
     * disposed first so two never run together.
     */
    public void startAuto() {
        if (mAutoTask != null && !mAutoTask.isDisposed()) {
            mAutoTask.dispose();
        }
        mAutoTask = Observable.interval(1, 2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // The same scroller instance is retargeted on every tick rather than a new
                        // one built.
                        mScroller.setTargetPosition(aLong.intValue());
                        recycler_audit.getLayoutManager().startSmoothScroll(mScroller);
                    }
                });
    }

    /**
     * Same as startAuto, but for the failure-page list and its own scroller.
     */
    public void startAutoTwo() {
        if (mAutoTaskTwo != null && !mAutoTaskTwo.isDisposed()) {
            mAutoTaskTwo.dispose();
        }
        mAutoTaskTwo = Observable.interval(1, 2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        mScrollerTwo.setTargetPosition(aLong.intValue());
                        recycler_audit_fail.getLayoutManager().startSmoothScroll(mScrollerTwo);
                    }
                });
    }

    /**
     * Builds the three lists over the shared dataArrayList and the two scrollers that startAuto
     * and startAutoTwo use, so it must run before either of those starts.
     */
    private void initRecycler() {
        NoticeRecyclerViewMainAdapter adapterMain = new NoticeRecyclerViewMainAdapter(getActivity(), dataArrayList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapterMain);
        recyclerView.start();

        NoticeRecyclerViewAdapterTwo adapterTwo = new NoticeRecyclerViewAdapterTwo(getActivity(), dataArrayList);
        recycler_audit_fail.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_audit_fail.setAdapter(adapterTwo);
        // calculateSpeedPerPixel returns milliseconds per pixel: 3 / density gives 1 ms per pixel
        // at density 3.0, so a 150 px row takes about 150 ms, well inside the two-second tick.
        mScrollerTwo = new LinearSmoothScroller(MyApplication.getMyApplication()) {
            @Override
            protected int getVerticalSnapPreference() {
                // SNAP_TO_START lines the target row up with the top edge of the list.
                return LinearSmoothScroller.SNAP_TO_START;
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return 3f / displayMetrics.density;
            }
        };

        NoticeRecyclerViewAdapter adapter = new NoticeRecyclerViewAdapter(getActivity(), dataArrayList);
        recycler_audit.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_audit.setAdapter(adapter);
        mScroller = new LinearSmoothScroller(MyApplication.getMyApplication()) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return 3f / displayMetrics.density;
            }
        };
    }

    /**
     * Shows the one-time withdrawal popup with the server's amount; its button routes to onClick
     * as now_ti_xian, because this fragment is its listener.
     */
    private void Balance(String weMoney) {
        // Persisted before the dialog shows, so the popup does not return on a later launch even
        // if this one is dismissed.
        sharedPreferenceUtil.put(MyApplication.getMyApplication(), "onlyOne", true);
        View view = getLayoutInflater().inflate(R.layout.tixan_one_dialog, null);
        TextView tv_we_money = view.findViewById(R.id.tv_we_money);
        tv_we_money.setText(weMoney);
        RelativeLayout now_ti_xian = view.findViewById(R.id.now_ti_xian);
        now_ti_xian.setOnClickListener(this);
        // The animation runs on the popup's button while the dialog is open.
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.text_set);
        animation.start();
        now_ti_xian.startAnimation(animation);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.dialog);
        mNowTiXian = builder.create();
        mNowTiXian.setView(view);
        mNowTiXian.setCanceledOnTouchOutside(true);
        mNowTiXian.show();
    }

    /**
     * IDs in the fragment's layout are bound by the OnClick annotation, while dialog buttons reach
     * this method through setOnClickListener(this). Every share path removes isWorkShared and
     * calls getFissionData with 1 for a chat share or 2 for the timeline.
     */
    @Override
    @OnClick({R.id.ll_scale, R.id.ll_w_x_scale, R.id.share_again, R.id.ll_again_share, R.id.share_again_hour_page,
            R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                default_layout.setVisibility(View.VISIBLE);
                ti_xian_page_layout.setVisibility(View.GONE);
                break;
            case R.id.ll_again_share:
                // Begins a fresh round: the counter restarts at the first dialog, and the hour
                // countdown with timeTwo is chosen.
                isShareAgain = false;
                sharedNumber = 0;
                sharedPreferenceUtil.put(MyApplication.getMyApplication(), "hourOrMinute", false);
                sharedPreferenceUtil.remove(MyApplication.getMyApplication(), "isWorkShared");
                getFissionData(1);
                break;
            // Opens the withdrawal page with the day's total and the user's amount.
            case R.id.ll_scale:
                default_layout.setVisibility(View.GONE);
                ti_xian_page_layout.setVisibility(View.VISIBLE);
                tv_song_money.setText("今日已送出现金 ￥" + String.valueOf(activityMoney));
                tv_show_money.setText(weMoney);
                tv_title.setText("提现");
                break;
            // Same page switch as ll_scale, reached from the popup Balance built, which is
            // dismissed first.
            case R.id.now_ti_xian:
                mNowTiXian.dismiss();
                default_layout.setVisibility(View.GONE);
                ti_xian_page_layout.setVisibility(View.VISIBLE);
                tv_song_money.setText("今日已送出现金 ￥" + String.valueOf(activityMoney));
                tv_show_money.setText(weMoney);
                tv_title.setText("提现");
                break;
            case R.id.rl_delete:
                moneyDialog.dismiss();
                break;
            case R.id.ll_share:
                // Chooses the minute countdown with timeOne; sharedNumber is not reset here, so
                // the dialog sequence continues from its current count.
                isShareAgain = true;
                sharedPreferenceUtil.put(MyApplication.getMyApplication(), "hourOrMinute", true);
                sharedPreferenceUtil.remove(MyApplication.getMyApplication(), "isWorkShared");
                moneyDialog.dismiss();
                getFissionData(1);
                break;
            case R.id.ll_w_x_scale:
                // Logged-in users see the money dialog at once; otherwise WeChat auth starts, and
                // the login broadcast later opens the same dialog.
                boolean isLogin = (boolean) sharedPreferenceUtil.get(MyApplication.getMyApplication(), "isLogin", false);
                if (isLogin) {
                    obtainMoney();
                } else {
                    goWeiXinLogin();
                }
                break;
            case R.id.share_again:
                // The running countdown is cancelled before the new share so its ticks stop
                // rewriting the stored state in the meantime.
                if (timer2 != null) {
                    timer2.cancel();
                }
                if (timer1 != null) {
                    timer1.cancel();
                }
                isShareAgain = true;
                sharedPreferenceUtil.put(MyApplication.getMyApplication(), "hourOrMinute", true);
                sharedPreferenceUtil.remove(MyApplication.getMyApplication(), "isWorkShared");
                getFissionData(1);
                break;
            // The next five cases are the dialog buttons: ll_share_two_go, ll_share_one_go and
            // ll_share_fail share to a chat, and ll_share_fail_two and ll_share_quan_go share to
            // the timeline.
            case R.id.ll_share_two_go:
                shareTwoDialog.dismiss();
                sharedPreferenceUtil.remove(MyApplication.getMyApplication(), "isWorkShared");
                getFissionData(1);
                break;
            case R.id.ll_share_one_go:
                shareOneDialog.dismiss();
                sharedPreferenceUtil.remove(MyApplication.getMyApplication(), "isWorkShared");
                getFissionData(1);
                break;
            case R.id.ll_share_fail:
                shareFailDialog.dismiss();
                sharedPreferenceUtil.remove(MyApplication.getMyApplication(), "isWorkShared");
                getFissionData(1);
                break;
            case R.id.ll_share_fail_two:
                shareFailDialogTwo.dismiss();
                sharedPreferenceUtil.remove(MyApplication.getMyApplication(), "isWorkShared");
                getFissionData(2);
                break;
            case R.id.ll_share_quan_go:
                sharedFriendCircle.dismiss();
                sharedPreferenceUtil.remove(MyApplication.getMyApplication(), "isWorkShared");
                getFissionData(2);
                break;
            // Mirrors share_again but picks the hour countdown and timeOne is not used.
            case R.id.share_again_hour_page:
                if (timer2 != null) {
                    timer2.cancel();
                }
                if (timer1 != null) {
                    timer1.cancel();
                }
                isShareAgain = false;
                sharedPreferenceUtil.put(MyApplication.getMyApplication(), "hourOrMinute", false);
                sharedPreferenceUtil.remove(MyApplication.getMyApplication(), "isWorkShared");
                getFissionData(1);
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the share image URL from the server and passes number through to sharedWeiXin; on
     * failure the server message is shown and nothing is shared.
     */
    private void getFissionData(int number) {
        Api.getInstance().getFission(getActivity(), new HttpOnNextListener<FissionBean>() {
            @Override
            public void onNext(FissionBean response) {
                String fissionImg = response.getFission_img();
                sharedWeiXin(fissionImg, number);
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
     * Fills the money dialog from weMoney and the nick_name and avatar_img stored by saveUserData;
     * both are empty strings if they were never saved.
     */
    private void obtainMoney() {
        View view = getLayoutInflater().inflate(R.layout.obtain_money_dialog, null);
        TextView tv_user_obtain_money = view.findViewById(R.id.tv_user_obtain_money);
        TextView tv_user_name = view.findViewById(R.id.tv_user_name);
        ImageView iv_user_photo = view.findViewById(R.id.iv_user_photo);
        RelativeLayout rl_delete = view.findViewById(R.id.rl_delete);
        tv_user_obtain_money.setText(weMoney);
        String naem = (String) sharedPreferenceUtil.get(MyApplication.getMyApplication(), "nick_name", "");
        String avatar_img = (String) sharedPreferenceUtil.get(MyApplication.getMyApplication(), "avatar_img", "");
        tv_user_name.setText(naem);
        GlideImageLoader.displayRoundImage(getActivity(), avatar_img, iv_user_photo);
        RelativeLayout ll_share = view.findViewById(R.id.ll_share);
        ll_share.setOnClickListener(this);
        rl_delete.setOnClickListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.dialog);
        moneyDialog = builder.create();
        moneyDialog.setView(view);
        moneyDialog.setCanceledOnTouchOutside(true);
        moneyDialog.show();
    }

    /**
     * Sets huo_dong to 1 first, which ShareBroadCastReceiver requires before it counts a share,
     * then shares only after Glide delivers the bitmap.
     */
    private void sharedWeiXin(String fissionImg, int number) {
        sharedPreferenceUtil.put(MyApplication.getMyApplication(), "huo_dong", 1);
        Glide.with(getActivity()).load(fissionImg).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                // A separate SDK instance is built here rather than using the static api.
                IWXAPI wxApi = WXAPIFactory.createWXAPI(MyApplication.getMyApplication(), WX_APP_ID);
                if (!wxApi.isWXAppInstalled()) {
                    Toast.makeText(getActivity(), "您还没有安装微信", Toast.LENGTH_SHORT).show();
                } else {
                    WXImageObject imgObj = new WXImageObject(bitmap);
                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = imgObj;
                    // The thumbnail is scaled to exactly 280 by 280 pixels whatever the source's
                    // proportions.
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 280, 280, true);
                    msg.setThumbImage(thumbBmp);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("img");
                    req.message = msg;
                    // 1 selects a chat session; any other number selects the timeline.
                    if (number == 1) {
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                    } else {
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    }
                    wxApi.sendReq(req);
                }
            }
        });
    }

    /**
     * Gives each request a distinct id: "img" followed by the current millisecond count, or the
     * count alone for a null type.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Fifth dialog of a round, shown at count 4; it can't be dismissed by tapping outside or Back,
     * so its button, which shares to the timeline, is the only way on.
     */
    private void shareFailTwo() {
        View view = getLayoutInflater().inflate(R.layout.share_fail_two_dailog, null);
        RelativeLayout ll_share_fail_two = view.findViewById(R.id.ll_share_fail_two);
        ll_share_fail_two.setOnClickListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.dialog);
        shareFailDialogTwo = builder.create();
        shareFailDialogTwo.setView(view);
        shareFailDialogTwo.setCanceledOnTouchOutside(false);
        shareFailDialogTwo.setCancelable(false);
        shareFailDialogTwo.show();
    }

    /**
     * Second dialog of a round, shown at count 1; closes only through its button, which shares to
     * a chat again.
     */
    private void shareFail() {
        View view = getLayoutInflater().inflate(R.layout.share_fail_dialog, null);
        RelativeLayout ll_share_fail = view.findViewById(R.id.ll_share_fail);
        ll_share_fail.setOnClickListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.dialog);
        shareFailDialog = builder.create();
        shareFailDialog.setView(view);
        shareFailDialog.setCanceledOnTouchOutside(false);
        shareFailDialog.setCancelable(false);
        shareFailDialog.show();
    }

    /**
     * First dialog of a round, shown at count 0; closes only through its button, which shares to a
     * chat.
     */
    private void shareTwoFriend() {
        View view = getLayoutInflater().inflate(R.layout.share_friend_one_dialog, null);
        RelativeLayout ll_share_two_go = view.findViewById(R.id.ll_share_two_go);
        ll_share_two_go.setOnClickListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.dialog);
        shareTwoDialog = builder.create();
        shareTwoDialog.setView(view);
        shareTwoDialog.setCanceledOnTouchOutside(false);
        shareTwoDialog.setCancelable(false);
        shareTwoDialog.show();
    }

    /**
     * Third dialog of a round, shown at count 2; closes only through its button, which shares to a
     * chat.
     */
    private void shareOneFriend() {
        View view = getLayoutInflater().inflate(R.layout.share_friend_two_dialog, null);
        RelativeLayout ll_share_one_go = view.findViewById(R.id.ll_share_one_go);
        ll_share_one_go.setOnClickListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.dialog);
        shareOneDialog = builder.create();
        shareOneDialog.setView(view);
        shareOneDialog.setCanceledOnTouchOutside(false);
        shareOneDialog.setCancelable(false);
        shareOneDialog.show();
    }

    /**
     * Fourth dialog of a round, shown at count 3; closes only through its button, which shares to
     * the timeline.
     */
    private void shareFriendQuan() {
        View view = getLayoutInflater().inflate(R.layout.share_friend_three_dialog, null);
        RelativeLayout ll_share_quan_go = view.findViewById(R.id.ll_share_quan_go);
        ll_share_quan_go.setOnClickListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.dialog);
        sharedFriendCircle = builder.create();
        sharedFriendCircle.setView(view);
        sharedFriendCircle.setCanceledOnTouchOutside(false);
        sharedFriendCircle.setCancelable(false);
        sharedFriendCircle.show();
    }

    /**
     * Starts a countdown of longTime millis. Its format comes from the hourOrMinute preference,
     * not from stateType: true gives a type 1 mm:ss timer with share_again, and false gives a type
     * 2 hh:mm:ss timer with share_again_hour_page.
     */
    public void showUserInformation(long longTime) {
        // The audit list starts scrolling once per view, however many countdowns follow.
        if (!isAuditScrollStarted) {
            isAuditScrollStarted = true;
            startAuto();
        }
        boolean hourOrMinute = (boolean) sharedPreferenceUtil.get(MyApplication.getMyApplication(), "hourOrMinute", false);
        if (hourOrMinute) {
            tv_hour_timer.setVisibility(View.GONE);
            tv_time_timer.setVisibility(View.VISIBLE);
            share_again.setVisibility(View.VISIBLE);
            share_again_hour_page.setVisibility(View.GONE);
            // Both timers are cancelled before the new one starts so only one timer writes
            // stateType and the stored times.
            if (timer2 != null) {
                timer2.cancel();
            }
            if (timer1 != null) {
                timer1.cancel();
            }
            // Ticks every 1000 ms, so the stored remaining time is at most about one second old.
            timer1 = new PeterTimeCountRefresh(1, longTime, 1000, tv_time_timer);
            timer1.start();
        } else {
            tv_hour_timer.setVisibility(View.VISIBLE);
            tv_time_timer.setVisibility(View.GONE);
            share_again.setVisibility(View.GONE);
            share_again_hour_page.setVisibility(View.VISIBLE);
            if (timer1 != null) {
                timer1.cancel();
            }
            if (timer2 != null) {
                timer2.cancel();
            }
            timer2 = new PeterTimeCountRefresh(2, longTime, 1000, tv_hour_timer);
            timer2.start();
        }
        tv_audit_money.setText(weMoney + "元");
        String naem = (String) sharedPreferenceUtil.get(MyApplication.getMyApplication(), "nick_name", "");
        String avatar_img = (String) sharedPreferenceUtil.get(MyApplication.getMyApplication(), "avatar_img", "");
        tv_name_user.setText(naem);
        GlideImageLoader.displayRoundImage(getActivity(), avatar_img, iv_photo_user);
    }


    /**
     * A countdown that shows its time left in the given TextView and persists stateType,
     * Start_time and nowday on every tick so getActivityIndex can resume it. Type 1 shows mm:ss
     * and on finish goes to the failure page; any other type shows hh:mm:ss and on finish loads
     * the web page.
     */
    public class PeterTimeCountRefresh extends CountDownTimer {
        private TextView button;
        private String hourEnd;
        private String minuteEnd;
        private String secondEnd;
        private String minuteOneEnd;
        private String secondOneEnd;
        private int mType;
        private long millisUntilFinished;

        public PeterTimeCountRefresh(int type, long millisInFuture, long countDownInterval, TextView button) {
            super(millisInFuture, countDownInterval);
            this.button = button;
            mType = type;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick persists the timer's type as stateType, 1 or 2, so a reopened screen knows
            // which countdown was running.
            this.millisUntilFinished = millisUntilFinished;
            if (1 == mType) {
                sharedPreferenceUtil.put(MyApplication.getMyApplication(), "stateType", 1);
            } else {
                sharedPreferenceUtil.put(MyApplication.getMyApplication(), "stateType", 2);
            }
            // Start_time and nowday are saved together, so elapsed time since nowday can be
            // subtracted from Start_time on resume.
            sharedPreferenceUtil.put(MyApplication.getMyApplication(), "Start_time", millisUntilFinished);
            Date date = new Date();
            long nowDay = date.getTime();
            sharedPreferenceUtil.put(MyApplication.getMyApplication(), "nowday", nowDay);
            button.setTextColor(Color.parseColor("#F83F48"));
            button.setClickable(false);
            button.setTextSize(40.5f);
            // Applied to a long, this pattern yields plain digits with no fraction or grouping,
            // which Integer.valueOf can parse.
            DecimalFormat dec = new DecimalFormat("##.##");
            if (mType == 1) {
                // Integer division gives whole minutes and the remainder gives seconds: 125400 ms
                // gives 2 and 5, shown as "02:05"; minutes past 99 show three digits.
                int minuteOne = (int) Math.floor(millisUntilFinished / (1000 * 60));
                String secondOne = dec.format((millisUntilFinished % (1000 * 60)) / (1000));
                if (minuteOne < 10) {
                    minuteOneEnd = "0" + minuteOne;
                } else {
                    minuteOneEnd = String.valueOf(minuteOne);
                }
                if (Integer.valueOf(secondOne) < 10) {
                    secondOneEnd = "0" + secondOne;
                } else {
                    secondOneEnd = secondOne;
                }
                button.setText(minuteOneEnd + ":" + secondOneEnd);
            } else {
                // Days are split off first and not shown, so 90000000 ms, one day and one hour,
                // displays as "01:00:00".
                long day = millisUntilFinished / (24 * 60 * 60 * 1000);
                long hour = (millisUntilFinished - day * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);
                long minute = (millisUntilFinished - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000) / (60 * 1000);
                // Seconds are the millis left after days and hours, in seconds, minus the whole
                // minutes: 3723000 ms gives hour 1, minute 2, and 123 - 120 = 3, shown as
                // "01:02:03".
                long second = (millisUntilFinished - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000) / 1000 - minute * 60 * 1000 / 1000;
                if (second < 10) {
                    secondEnd = "0" + second;
                } else {
                    secondEnd = String.valueOf(second);
                }
                if (minute < 10) {
                    minuteEnd = "0" + minute;
                } else {
                    minuteEnd = String.valueOf(minute);
                }
                if (hour < 10) {
                    hourEnd = "0" + hour;
                } else {
                    hourEnd = String.valueOf(hour);
                }
                button.setText(hourEnd + ":" + minuteEnd + ":" + secondEnd);
            }

        }

        /**
         * Type 1 ends on the failure page; any other type ends on the web page.
         */
        @Override
        public void onFinish() {
            if (mType == 1) {
                showFailInformation();
            } else {
                initView();
            }
        }
    }

    /**
     * Shows the failure page with the stored name, avatar and amount, and starts its scrolling
     * list once per view.
     */
    public void showFailInformation() {
        if (!isShiBaiScrollStarted) {
            isShiBaiScrollStarted = true;
            startAutoTwo();
        }
        success_layout.setVisibility(View.GONE);
        default_layout.setVisibility(View.GONE);
        fail_layout.setVisibility(View.VISIBLE);
        // Persisting 4 makes a later getActivityIndex open straight on this page.
        sharedPreferenceUtil.put(MyApplication.getMyApplication(), "stateType", 4);
        String name = (String) sharedPreferenceUtil.get(MyApplication.getMyApplication(), "nick_name", "");
        String avatar_img = (String) sharedPreferenceUtil.get(MyApplication.getMyApplication(), "avatar_img", "");
        tv_fail_name.setText(name);
        tv_fail_money.setText(weMoney + "元");
        GlideImageLoader.displayRoundImage(MyApplication.getMyApplication(), avatar_img, iv_fail_picture);
    }


    /**
     * Uses the static api from initBroadCastReceiver, so it must run after the view is set up. The
     * auth code is handled when a login.code broadcast reaches LoginBroadCastReceiver.
     */
    private void goWeiXinLogin() {
        if (!api.isWXAppInstalled()) {
            Toast.makeText(getActivity(), "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo";
            api.sendReq(req);
        }
    }

    @Override
    public void onDestroyView() {
        // Undoes what the view set up: both receivers, the countdown timers and the two scroll
        // tasks, so nothing keeps updating views that no longer exist.
        super.onDestroyView();
        // The receivers are registered per view in initViewsAndEvents, so each view pairs one
        // registration with this removal.
        if (loginBroadCastReceiver != null) {
            MyApplication.getMyApplication().unregisterReceiver(loginBroadCastReceiver);
        }
        if (shareBroadCastReceiver != null) {
            MyApplication.getMyApplication().unregisterReceiver(shareBroadCastReceiver);
        }
        if (timer1 != null) {
            timer1.cancel();
        }
        if (timer2 != null) {
            timer2.cancel();
        }
        // The scrolling stops with its views; a new view starts it again when its list shows.
        stopAuto();
        stopAutoTwo();
        // Clearing the flags lets the next view's showUserInformation and showFailInformation
        // start their scrolling again.
        isAuditScrollStarted = false;
        isShiBaiScrollStarted = false;
    }

    /**
     * Creates and registers the SDK instance with the app id, then registers both receivers on the
     * application context.
     */
    private void initBroadCastReceiver() {
        api = WXAPIFactory.createWXAPI(MyApplication.getMyApplication(), WX_APP_ID, false);
        api.registerApp(WX_APP_ID);
        initReceiver();
        initShareReceiver();
    }

    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("login.code");
        loginBroadCastReceiver = new LoginBroadCastReceiver();
        // Passing a permission means only broadcasters that hold
        // MyApplication.BROADCAST_PERMISSION can reach this receiver.
        MyApplication.getMyApplication().registerReceiver(loginBroadCastReceiver, filter, MyApplication.BROADCAST_PERMISSION, null);
    }

    public void initShareReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("share.code");
        shareBroadCastReceiver = new ShareBroadCastReceiver();
        MyApplication.getMyApplication().registerReceiver(shareBroadCastReceiver, filter, MyApplication.BROADCAST_PERMISSION, null);
    }

    /**
     * Passes the code extra to WeiXinLogin; a missing extra gives null, which WeiXinLogin leaves
     * out of the request.
     */
    class LoginBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String code = intent.getStringExtra("code");
            WeiXinLogin(code);
        }
    }

    /**
     * Counts share.code broadcasts only while huo_dong is 1. Counts 0 to 4 each post one dialog,
     * in the order shareTwoFriend, shareFail, shareOneFriend, shareFriendQuan, shareFailTwo, so
     * six broadcasts complete a round. The dialog chosen depends only on the count, not on
     * anything in the intent.
     */
    class ShareBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int fisson = (int) sharedPreferenceUtil.get(MyApplication.getMyApplication(), "huo_dong", 0);
            if (fisson == 1) {
                if (sharedNumber == 0) {
                    sharedNumber++;
                    // The 200 ms delay posts the dialog after onReceive has returned rather than
                    // building it inside the receiver call.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            shareTwoFriend();
                        }
                    }, 200);
                } else if (sharedNumber == 1) {
                    sharedNumber++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            shareFail();
                        }
                    }, 200);
                } else if (sharedNumber == 2) {
                    sharedNumber++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            shareOneFriend();
                        }
                    }, 200);
                } else if (sharedNumber == 3) {
                    sharedNumber++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            shareFriendQuan();
                        }
                    }, 200);
                } else if (sharedNumber == 4) {
                    sharedNumber++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            shareFailTwo();
                        }
                    }, 200);
                } else {
                    // Reached on the sixth broadcast; the counter is reset before the countdown
                    // starts, so the next share begins a new round.
                    sharedNumber = 0;
                    // Without the activity index's answer the countdown has no length, so the page
                    // stays as it is.
                    if (timeOne == null || timeTwo == null) {
                        return;
                    }
                    if (isShareAgain) {
                        success_layout.setVisibility(View.VISIBLE);
                        ti_xian_page_layout.setVisibility(View.GONE);
                        // timeOne must be a whole number of seconds, since Long.valueOf throws
                        // NumberFormatException otherwise; "600" becomes 600000 ms, a ten-minute
                        // countdown.
                        long firstTime = Long.valueOf(timeOne) * 1000;
                        showUserInformation(firstTime);
                    } else {
                        // Unlike the timeOne branch, this one also hides the failure page, since a
                        // share again from there picks the hour countdown.
                        success_layout.setVisibility(View.VISIBLE);
                        fail_layout.setVisibility(View.GONE);
                        ti_xian_page_layout.setVisibility(View.GONE);
                        long mHour = Long.valueOf(timeTwo) * 1000;
                        showUserInformation(mHour);
                    }
                }
            }
        }
    }

    /**
     * Sends the auth code and device number, each only when non-empty, to the server; on success
     * the user data is saved before obtainMoney runs, so the dialog reads the new name and avatar.
     */
    private void WeiXinLogin(String code) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(code)) {
            map.put("code", code);
        }
        if (!TextUtils.isEmpty(device_number)) {
            map.put("device_number", device_number);
        }
        Api.getInstance().getWeiXinLogin(getActivity(), map, new HttpOnNextListener<LoginBean>() {
            @Override
            public void onNext(LoginBean response) {
                saveUserData(response);
                obtainMoney();
            }

            @Override
            public void onFail(BaseResponse errResponse) {
                super.onFail(errResponse);
                // The server's message is shown and the user stays logged out.
                Toast.makeText(getContext(), errResponse.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
            }
        });
    }

    /**
     * Stores each returned field under its own key only when it is non-empty, so an empty or null
     * field keeps whatever was stored before.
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
        // The ddk_pid value is stored under the key ddk_id.
        String ddk_id = response.getDdk_pid();
        if (!TextUtils.isEmpty(id)) {
            sharedPreferenceUtil.put(MyApplication.getMyApplication(), "id", id);
        }
        if (!TextUtils.isEmpty(mobile)) {
            sharedPreferenceUtil.put(MyApplication.getMyApplication(), "mobile", mobile);
        }
        if (!TextUtils.isEmpty(nick_name)) {
            sharedPreferenceUtil.put(MyApplication.getMyApplication(), "nick_name", nick_name);
        }
        if (!TextUtils.isEmpty(income)) {
            sharedPreferenceUtil.put(MyApplication.getMyApplication(), "income", income);
        }
        if (!TextUtils.isEmpty(avatar_img)) {
            sharedPreferenceUtil.put(MyApplication.getMyApplication(), "avatar_img", avatar_img);
        }
        if (!TextUtils.isEmpty(gender)) {
            sharedPreferenceUtil.put(MyApplication.getMyApplication(), "gender", gender);
        }
        if (!TextUtils.isEmpty(open_id)) {
            sharedPreferenceUtil.put(MyApplication.getMyApplication(), "open_id", open_id);
        }
        if (!TextUtils.isEmpty(union_id)) {
            sharedPreferenceUtil.put(MyApplication.getMyApplication(), "union_id", union_id);
        }
        if (!TextUtils.isEmpty(real_name)) {
            sharedPreferenceUtil.put(MyApplication.getMyApplication(), "real_name", real_name);
        }
        if (!TextUtils.isEmpty(id_number)) {
            sharedPreferenceUtil.put(MyApplication.getMyApplication(), "id_number", id_number);
        }
        if (!TextUtils.isEmpty(invitation_code)) {
            sharedPreferenceUtil.put(MyApplication.getMyApplication(), "invitation_code", invitation_code);
        }
        if (!TextUtils.isEmpty(wx_appid)) {
            sharedPreferenceUtil.put(MyApplication.getMyApplication(), "wx_appid", wx_appid);
        }
        if (!TextUtils.isEmpty(wx_openid)) {
            sharedPreferenceUtil.put(MyApplication.getMyApplication(), "wx_openid", wx_openid);
        }
        if (!TextUtils.isEmpty(user_code)) {
            sharedPreferenceUtil.put(MyApplication.getMyApplication(), "user_code", user_code);
        }
        if (!TextUtils.isEmpty(is_open_red)) {
            sharedPreferenceUtil.put(MyApplication.getMyApplication(), "is_open_red", is_open_red);
        }
        if (!TextUtils.isEmpty(qrcode)) {
            sharedPreferenceUtil.put(MyApplication.getMyApplication(), "qrcode", qrcode);
        }
        if (!TextUtils.isEmpty(face_url)) {
            sharedPreferenceUtil.put(MyApplication.getMyApplication(), "face_url", face_url);
        }
        if (!TextUtils.isEmpty(token)) {
            sharedPreferenceUtil.put(MyApplication.getMyApplication(), "token", token);
        }
        if (!TextUtils.isEmpty(ddk_id)) {
            sharedPreferenceUtil.put(MyApplication.getMyApplication(), "ddk_id", ddk_id);
        }
        // Set after the fields whatever they contained, which is what ll_w_x_scale checks to skip
        // the login next time.
        sharedPreferenceUtil.put(MyApplication.getMyApplication(), "isLogin", true);
    }

    /**
     * Requests the phone-state and storage permissions; the answer arrives later, and only when
     * all are granted is device_number filled.
     */
    private void requestBasicPermission() {
        XXPermissions.with(getActivity())
                .permission(BASIC_PERMISSIONS)
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        if (isAll) {
                            TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                            final String deviceId = tm.getDeviceId();
                            device_number = deviceId;
                            if (device_number == null) {
                                // When the telephony id is null, the ANDROID_ID setting is used
                                // instead.
                                device_number = Settings.System.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                            }
                            Log.i("TAG", "hasPermission_one: " + deviceId);
                        } else {
                            // A partial grant only logs, leaving device_number null.
                            Log.i("TAG", "hasPermission_two: 没有授权");
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // Denial only logs; device_number stays unset.
                        if (quick) {
                            Log.i("TAG", "hasPermission_three: 部分已经授权");
                        } else {
                            Log.i("TAG", "hasPermission_four: 没有授权");
                        }
                    }
                });

    }

    /**
     * Persists stateType 5 so a reopened screen returns here, then loads the stored pdd_hb_url
     * into the WebView with JavaScript and DOM storage on; the stored value defaults to an empty
     * string.
     */
    private void initView() {
        showProgressBar();
        default_layout.setVisibility(View.GONE);
        fail_layout.setVisibility(View.GONE);
        sharedPreferenceUtil.put(MyApplication.getMyApplication(), "stateType", 5);
        String uri = (String) sharedPreferenceUtil.get(MyApplication.getMyApplication(), "pdd_hb_url", "");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.loadUrl(uri);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load on any certificate error, so such a page is not shown.
                handler.cancel();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At full progress the success page gives way to show_picture_layout and the
                // loading HUD closes.
                if (newProgress == 100) {
                    success_layout.setVisibility(View.GONE);
                    show_picture_layout.setVisibility(View.VISIBLE);
                    stopProgressBar();
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    /**
     * Creates the HUD once per fragment instance and resets its message on each call.
     */
    private void initProgressBar() {
        if (mProgressHUD == null) {
            mProgressHUD = ProgressHUD.newInstance(getActivity(), "正在加载...", false, null);
        }
        mProgressHUD.setMessage("正在加载...");
    }

    /**
     * Shows the HUD unless it is already on screen; initProgressBar must have run first.
     */
    public void showProgressBar() {
        if (mProgressHUD == null || !mProgressHUD.isShowing()) {
            mProgressHUD.show();
        }
    }

    /**
     * Dismisses the HUD only when it exists and is showing, so a repeated call does nothing.
     */
    public void stopProgressBar() {
        if (mProgressHUD != null && mProgressHUD.isShowing()) {
            mProgressHUD.dismiss();
        }
    }
}
