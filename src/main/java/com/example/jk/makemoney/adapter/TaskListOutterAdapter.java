/*
 * Binds a list of task groups, each row showing a group title and a nested vertical list of tasks
 * whose taps start the task flows. A tap is routed by the task's claim status and type to one of
 * four actions: a server claim, a full-screen video ad, a WeChat share, or a reward claim. A
 * finished task leads to a reward dialog with a countdown and an interstitial ad. Choosing to
 * double the reward there plays a video, and when it completes the doubling endpoint is called and
 * a second dialog with its own ad is shown. The last tapped task's type, id and status, plus the
 * views of the latest dialog, are shared fields read by the later callbacks. A share is confirmed
 * by a broadcast receiver registered in the constructor, which the host must release through
 * unregisterShareReceiver.
 */
package com.example.jk.makemoney.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.jk.makemoney.R;
import com.example.jk.makemoney.base.MyApplication;
import com.example.jk.makemoney.bean.FanBei;
import com.example.jk.makemoney.bean.FinishTaskReward;
import com.example.jk.makemoney.bean.FissionBean;
import com.example.jk.makemoney.bean.ReceiverTask;
import com.example.jk.makemoney.bean.TaskListInner;
import com.example.jk.makemoney.bean.TaskListoutter;
import com.example.jk.makemoney.event.ReceiveTaskEvent;
import com.example.jk.makemoney.net.Api;
import com.example.jk.makemoney.net.HttpOnNextListener;
import com.example.jk.makemoney.net.response.BaseResponse;
import com.example.jk.makemoney.util.sputils.SharedPreferenceUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class TaskListOutterAdapter extends BaseQuickAdapter<TaskListoutter, BaseViewHolder> {
    /**
     * Used for dialogs, toasts, preferences and the receiver registration; fullVideo casts it to
     * Activity, so the adapter must be built with an Activity.
     */
    private Context mContext;
    /**
     * This field and the next two are overwritten on every inner tap. The share receiver reads
     * them later, so a share result is credited to whichever task was tapped last.
     */
    private String claimStatus;
    private String task_id;
    private String type;
    /**
     * Countdown for the latest reward dialog; a new instance is created each time that dialog
     * opens.
     */
    private TimeCount time;
    /**
     * This field and the next one point at the most recent reward dialog's views, which TimeCount
     * updates on each tick.
     */
    private TextView tv_show_time;
    private RelativeLayout rl_no_fan_bei;
    /**
     * Ad container in the reward dialog; setTablePlaque(1) and its render callback target it.
     */
    private FrameLayout mBannerContainer;
    /**
     * Ad container in the doubling dialog; it is assigned in getFanBei before setTablePlaque(2)
     * targets it.
     */
    private FrameLayout banner_container_fan;

    /**
     * This ad slot id and the next are read once in the constructor, with an empty string as the
     * default.
     */
    private final String csj_an_video_id;
    private final String csj_an_cha_id;
    private final TTAdNative mTTAdNative;
    /**
     * Last loaded interstitial ad, kept so that render can be called on it after the listener is
     * bound.
     */
    private TTNativeExpressAd mTTAd;
    private TTFullScreenVideoAd mttFullVideoAd;
    private final SharedPreferenceUtil sharedPreferenceUtil;
    /**
     * Reward dialog; both of its buttons dismiss it before moving on.
     */
    private AlertDialog checkDialog;

    /**
     * Each construction registers a new share receiver, so every instance needs a matching
     * unregisterShareReceiver call.
     */
    public TaskListOutterAdapter(Context context, @Nullable List<TaskListoutter> data) {
        super(R.layout.work_item, data);
        mContext = context;
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(MyApplication.getMyApplication());
        sharedPreferenceUtil = SharedPreferenceUtil.getInstance();
        csj_an_video_id = (String) sharedPreferenceUtil.get(mContext, "csj_an_video_id", "");
        csj_an_cha_id = (String) sharedPreferenceUtil.get(mContext, "csj_an_cha_id", "");
        initShareReceiver();
    }

    /**
     * Builds a fresh layout manager and inner adapter on every bind, so a recycled row never keeps
     * the previous group's task list.
     */
    @Override
    protected void convert(BaseViewHolder helper, TaskListoutter item) {
        helper.setText(R.id.tv_title, item.getName());
        List<TaskListInner> taskListInnerList = item.getList();
        RecyclerView recycler_two = helper.getView(R.id.recycler_two);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_two.setLayoutManager(linearLayoutManager);
        TaskListInnerAdapter taskListInnerAdapter = new TaskListInnerAdapter(mContext, taskListInnerList);
        recycler_two.setAdapter(taskListInnerAdapter);
        taskListInnerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the list captured from this row's item, not a list shared
                // across rows.
                TaskListInner taskListInner = taskListInnerList.get(position);
                type = taskListInner.getType();
                claimStatus = taskListInner.getClaim_status();
                task_id = taskListInner.getId();
                // Status "0" claims the task first; the claim callback then continues by type.
                // Status "1" acts directly, "2" collects the reward, and "3" only re-shares or
                // shows a limit toast.
                if ("0".equals(claimStatus)) {
                    // 未领取
                    getReceiverTask(task_id, type);
                } else if ("1".equals(claimStatus)) {
                    //已领取
                    if ("0".equals(type)) {
                        //文字
                    } else if ("1".equals(type)) {
                        //视频
                        fullVideo(type, task_id);
                    } else if ("2".equals(type)) {
                        //分享
                        getFissionData(4);
                    } else if ("3".equals(type)) {
                        // Type "3" shares with scene number 3, which maps to the timeline. Types
                        // "2" and "4" use number 4, which maps to a chat session.
                        getFissionData(3);
                    } else if ("4".equals(type)) {
                        //好友
                        getFissionData(4);
                    }
                } else if ("2".equals(claimStatus)) {
                    //可领奖励
                    FinishTaskRewardData(task_id);
                } else if ("3".equals(claimStatus)) {
                    //任务完成
                    if ("2".equals(type) || "3".equals(type) || "4".equals(type)) {
                        // Finished share tasks can still be shared with number 2. The receiver
                        // sees claimStatus "3" and skips the completion call, so no second reward
                        // is requested.
                        getFissionData(2);
                    } else {
                        //视频和文字任务
                        Toast.makeText(mContext, "任务次数达到上限", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    //完成奖励领取
    private void FinishTaskRewardData(String task_id) {
        // Asks the server for the reward of a finished task and shows the amount and claim id in
        // the reward dialog. It is reached directly for status "2", and after
        // getReceiverTaskFinish succeeds.
        Api.getInstance().getReceiverTaskFinish(mContext, task_id, new HttpOnNextListener<FinishTaskReward>() {
            @Override
            public void onNext(FinishTaskReward response) {
                String mAdded = response.getAdded();
                String claimId = response.getClaim_id();
                TaskFinishDialog(mAdded, claimId);
            }

            @Override
            public void onFail(BaseResponse errResponse) {
                super.onFail(errResponse);
                Toast.makeText(mContext, errResponse.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
            }
        });
    }

    /**
     * The claim id is captured for the double button, which passes it to fullVideo in place of a
     * task id.
     */
    private void TaskFinishDialog(String mAdded, final String claimId) {
        //active广告
        TTAdSdk.getAdManager().requestPermissionIfNecessary(mContext);
        View view = View.inflate(mContext, R.layout.check_in_dialog, null);
        TextView tv_money = view.findViewById(R.id.tv_money);
        tv_money.setText(mAdded);

        RelativeLayout rl_fan_bei = view.findViewById(R.id.rl_fan_bei);
        TextView multipleNumber = view.findViewById(R.id.bei_shu);
        Animation animation = AnimationUtils.loadAnimation(mContext,
                R.anim.multiple);
        animation.setFillAfter(true);
        multipleNumber.startAnimation(animation);

        LinearLayout ll_show = view.findViewById(R.id.ll_show);
        // The ll_show section stays hidden in this dialog.
        ll_show.setVisibility(View.GONE);

        rl_no_fan_bei = view.findViewById(R.id.rl_no_fan_bei);
        tv_show_time = view.findViewById(R.id.tv_show_time);
        mBannerContainer = view.findViewById(R.id.banner_container);
        // Runs for 3000 ms and ticks each 1000 ms. The decline button stays unclickable until
        // onFinish, so the user sees the doubling offer for about three seconds.
        time = new TimeCount(3000, 1000);
        time.start();

        rl_fan_bei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing an empty type marks this video as the doubling video, so onVideoComplete
                // calls getFanBei with claimId instead of reporting task completion.
                checkDialog.dismiss();
                fullVideo("", claimId);
            }
        });

        rl_no_fan_bei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkDialog.dismiss();
                // Declining still posts the success event, so listeners refresh the same way as
                // after a doubled reward.
                EventBus.getDefault().post(new ReceiveTaskEvent("任务领取成功"));
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.dialog);
        checkDialog = builder.create();
        checkDialog.setView(view);
        // The dialog cannot be cancelled by touching outside or pressing back, so it closes only
        // through one of the two buttons.
        checkDialog.setCanceledOnTouchOutside(false);
        checkDialog.setCancelable(false);
        checkDialog.show();
        // Loaded after show so the rendered ad is added to mBannerContainer, which belongs to the
        // dialog now on screen.
        setTablePlaque(1);
    }

    /**
     * number 1 places the ad in the reward dialog's container; any other value uses the doubling
     * dialog's container. Both the error path and the render path follow that choice.
     */
    public void setTablePlaque(final int number) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(csj_an_cha_id)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(315, 234)
                .setImageAcceptedSize(315, 234)
                .build();
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (number == 1) {
                    // A failed load clears the target container, so nothing stale is left in the
                    // dialog.
                    mBannerContainer.removeAllViews();
                } else {
                    banner_container_fan.removeAllViews();
                }
                Toast.makeText(mContext, "错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result is ignored, leaving the container empty without a toast.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only the first ad is used, matching setAdCount(1). render leads to
                // onRenderSuccess, which adds the view.
                mTTAd = ads.get(0);
                bindAdListener(mTTAd, number);
                mTTAd.render();
            }
        });
    }

    /**
     * Only render success has an effect; clicks, shows, render failures and dismissals are
     * ignored.
     */
    private void bindAdListener(TTNativeExpressAd ad, final int number) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                //返回view的宽高 单位 dp
                if (number == 1) {
                    mBannerContainer.addView(view);
                } else {
                    banner_container_fan.addView(view);
                }
            }

            @Override
            public void onAdDismiss() {
            }
        });
    }

    /**
     * Claims the task on the server and, on success, starts the action for its type. Type "1"
     * plays a video, and types "2", "3" and "4" share with numbers 2, 3 and 4. Any other type,
     * including text "0", stops after the claim.
     */
    private void getReceiverTask(final String task_id, final String type) {
        Api.getInstance().getReceiverTask(mContext, task_id, new HttpOnNextListener<ReceiverTask>() {
            @Override
            public void onNext(ReceiverTask response) {
                if ("1".equals(type)) {
                    fullVideo(type, task_id);
                } else if ("2".equals(type)) {
                    getFissionData(2);
                } else if ("3".equals(type)) {
                    getFissionData(3);
                } else if ("4".equals(type)) {
                    getFissionData(4);
                }
            }

            @Override
            public void onFail(BaseResponse errResponse) {
                super.onFail(errResponse);
                Toast.makeText(mContext, errResponse.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
            }
        });
    }

    /**
     * Reports a finished video or share with its type and id. On success it chains to
     * FinishTaskRewardData, which opens the reward dialog. It is called from onVideoComplete and
     * from the share receiver.
     */
    private void getReceiverTaskFinish(String type, final String task_id) {
        Api.getInstance().getReceiverTaskFinish(mContext, type, task_id, new HttpOnNextListener<String>() {
            @Override
            public void onNext(String response) {
                FinishTaskRewardData(task_id);
            }

            @Override
            public void onFail(BaseResponse errResponse) {
                super.onFail(errResponse);
                Toast.makeText(mContext, errResponse.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
            }
        });
    }

    /**
     * type chooses the mode. A non-empty type plays a task video and reports completion with
     * task_id. An empty type plays the doubling video, and task_id then holds a claim id.
     */
    private void fullVideo(final String type, final String task_id) {
        //active广告
        TTAdSdk.getAdManager().requestPermissionIfNecessary(mContext);
        //step3:创建全屏视频广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(csj_an_video_id)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();
        //step4:请求广告
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // The application context is used for the toast, so the load error appears even if
                // the Activity has gone.
                Toast.makeText(MyApplication.getMyApplication(), message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                mttFullVideoAd = ad;
                mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                        // Closing and skipping both post the success event, whether or not the
                        // video was watched to the end.
                        EventBus.getDefault().post(new ReceiveTaskEvent("任务领取成功"));
                    }

                    @Override
                    public void onVideoComplete() {
                        //我的任务领取
                        if ("".equals(type)) {
                            getFanBei(task_id);
                        } else {
                            getReceiverTaskFinish(type, task_id);
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        EventBus.getDefault().post(new ReceiveTaskEvent("任务领取成功"));
                    }
                });
                // The ad is shown as soon as it loads, which needs mContext to be an Activity. The
                // field is then cleared so the same ad object is not shown twice.
                if (mttFullVideoAd != null) {
                    //加载成功后立即展示广告
                    mttFullVideoAd.showFullScreenVideoAd((Activity) mContext, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                    mttFullVideoAd = null;
                } else {
                    Toast.makeText(MyApplication.getMyApplication(), "请先加载广告", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFullScreenVideoCached() {
            }
        });
    }

    //翻倍领取
    private void getFanBei(final String claimId) {
        // The doubling request sends type "1" with the claim id taken from the reward response.
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        map.put("claim_id", claimId);
        Api.getInstance().getFanBei(mContext, map, new HttpOnNextListener<FanBei>() {
            @Override
            public void onNext(FanBei response) {
                // The event is posted before the dialog is built, so listeners update even though
                // the doubled amount is shown afterwards.
                EventBus.getDefault().post(new ReceiveTaskEvent("任务领取成功"));
                response.getGold();
                String mAdded = response.getAdded();
                // The doubled amount is computed here rather than read from the server: an added
                // value of "50" is shown as "100". added must therefore be a decimal integer
                // string.
                Long mAddedLong = Long.valueOf(mAdded);
                long doubledAdded = mAddedLong * 2;
                String stringAdded = String.valueOf(doubledAdded);
                View view = View.inflate(mContext, R.layout.fan_bei_success, null);
                TextView tv_money = view.findViewById(R.id.tv_money);
                tv_money.setText(stringAdded);
                RelativeLayout rl_fan_bei = view.findViewById(R.id.rl_fan_bei);
                // Assigned before setTablePlaque(2) so the ad from that call renders inside this
                // dialog.
                banner_container_fan = view.findViewById(R.id.banner_container_fan);
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.dialog);
                final AlertDialog fanDialog = builder.create();
                fanDialog.setView(view);
                fanDialog.setCanceledOnTouchOutside(false);
                // Like the reward dialog, this one closes only through its button.
                fanDialog.setCancelable(false);
                rl_fan_bei.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fanDialog.dismiss();
                    }
                });
                fanDialog.show();
                setTablePlaque(2);
            }

            @Override
            public void onFail(BaseResponse errResponse) {
                super.onFail(errResponse);
                Toast.makeText(mContext, errResponse.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
            }
        });
    }

    //获取分享图片
    private void getFissionData(final int number) {
        // Fetches the share image URL from the server and hands it to sharedFriend with the scene
        // number the caller chose.
        Api.getInstance().getFission(mContext, new HttpOnNextListener<FissionBean>() {
            @Override
            public void onNext(FissionBean response) {
                String fissionImg = response.getFission_img();
                sharedFriend(fissionImg, number);
            }

            @Override
            public void onFail(BaseResponse errResponse) {
                super.onFail(errResponse);
                Toast.makeText(mContext, errResponse.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
            }
        });
    }

    // 用户微信分享状态
    class ShareBroadCastReceiver extends BroadcastReceiver {
        /**
         * Acts only when the isWorkShared flag equals 200, the value sharedFriend stores before
         * sharing. The flag is removed first, so one share reports completion at most once.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            int isShard = (int) sharedPreferenceUtil.get(mContext, "isWorkShared", 0);
            if (isShard == 200) {
                sharedPreferenceUtil.remove(mContext, "isWorkShared");
                // Status "3" means the task is already complete, so only a log line is written.
                // Otherwise completion is reported with the last tapped type and task_id.
                if ("3".equals(claimStatus)) {
                    Log.i(TAG, "claimStatus: " + claimStatus);
                } else {
                    getReceiverTaskFinish(type, task_id);
                }
            }
        }
    }

    /**
     * The receiver listens for isWorkShared.code and requires senders to hold the application's
     * broadcast permission.
     */
    public void initShareReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("isWorkShared.code");
        shareBroadCastReceiver = new ShareBroadCastReceiver();
        mContext.registerReceiver(shareBroadCastReceiver, filter, MyApplication.BROADCAST_PERMISSION, null);
    }

    /**
     * Assigned in initShareReceiver, which runs from the constructor, so it is set before
     * unregisterShareReceiver can use it.
     */
    private TaskListOutterAdapter.ShareBroadCastReceiver shareBroadCastReceiver;

    /** The host calls this when its view goes, so a later adapter alone answers the next share. */
    public void unregisterShareReceiver() {
        // Must use the same context the receiver was registered with.
        mContext.unregisterReceiver(shareBroadCastReceiver);
    }

    //分享图片
    private void sharedFriend(final String fissionImg, final int number) {
        // The flag is stored before the image loads or the WeChat check runs, so it is already set
        // even when the share never reaches WeChat.
        sharedPreferenceUtil.put(mContext, "isWorkShared", 200);
        // A wx_share_type of 1 shares the fission image itself. Any other value shares a web link
        // built from the stored title, desc and url, with the cover image as its thumbnail.
        int wx_share_type = (int) sharedPreferenceUtil.get(mContext, "wx_share_type", 0);
        String title = (String) sharedPreferenceUtil.get(mContext, "title", "");
        String cover = (String) sharedPreferenceUtil.get(mContext, "cover", "");
        String desc = (String) sharedPreferenceUtil.get(mContext, "desc", "");
        String url = (String) sharedPreferenceUtil.get(mContext, "url", "");
        if (1 == wx_share_type) { //img
            Glide.with(mContext).load(fissionImg).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    IWXAPI wxApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
                    boolean wxAppInstalled = wxApi.isWXAppInstalled();
                    if (!wxAppInstalled) {
                        Toast.makeText(mContext, "您还没有安装微信", Toast.LENGTH_SHORT).show();
                    } else {
                        WXImageObject imgObj = new WXImageObject(bitmap);
                        WXMediaMessage msg = new WXMediaMessage();
                        msg.mediaObject = imgObj;
                        // A 280 by 280 scaled copy of the image serves as the message thumbnail.
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 280, 280, true);
                        msg.setThumbImage(thumbBmp);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The transaction is "img" followed by the current millisecond count, so
                        // each request gets a distinct id.
                        req.transaction = buildTransaction("img");
                        req.message = msg;
                        // Numbers 2 and 4 send to a chat session and 3 sends to the timeline. Any
                        // other number leaves the request's default scene.
                        if (number == 2) {
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                        } else if (number == 3) {
                            req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        } else if (number == 4) {
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                        }
                        wxApi.sendReq(req);
                    }
                }
            });
        } else { //link类型
            Glide.with(mContext).load(cover).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    IWXAPI wxApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
                    boolean wxAppInstalled = wxApi.isWXAppInstalled();
                    if (!wxAppInstalled) {
                        Toast.makeText(mContext, "您还没有安装微信", Toast.LENGTH_SHORT).show();
                    } else {
                        WXWebpageObject webPageObject = new WXWebpageObject();
                        webPageObject.webpageUrl = url;
                        WXMediaMessage msg = new WXMediaMessage(webPageObject);
                        msg.title = title;
                        msg.description = desc;
                        msg.setThumbImage(resource);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // Link shares reuse the fixed transaction string "webpage" instead of
                        // calling buildTransaction.
                        req.transaction = "webpage";
                        req.message = msg;
                        // The session scene is set first, so a number outside 2 to 4 still sends
                        // to a chat.
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        if (number == 2) {
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                        } else if (number == 3) {
                            req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        } else if (number == 4) {
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                        }
                        wxApi.sendReq(req);
                    }
                }
            });
        }
    }

    /**
     * A null type yields only the millisecond count; otherwise the type is prefixed to it, for
     * example "img" then the digits.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() { // 计时完毕时触发
            // When the countdown ends, the label switches to the give-up text and the decline
            // button becomes clickable.
            tv_show_time.setText("放弃翻倍");
            rl_no_fan_bei.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Shows the whole seconds left using integer division, so 2400 ms remaining shows
            // "2S". The decline button is kept unclickable on every tick.
            tv_show_time.setText(millisUntilFinished / 1000 + "S");
            rl_no_fan_bei.setClickable(false);
        }
    }
}
