/*
 * Renders each group as a title above a nested vertical list of its TwoBean entries, and turns a
 * tap on any nested entry into a full-screen video ad. When the ad reports that the video played
 * to the end, a dialog opens: its confirm button shows a toast and closes it, and its cancel
 * button closes it and posts a MoNiCeShiEvent on the default EventBus. The ad loader, the last
 * loaded ad and the open dialog are fields shared by the binding, ad and dialog code.
 */
package com.example.jk.makemoney.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.jk.makemoney.R;
import com.example.jk.makemoney.base.MyApplication;
import com.example.jk.makemoney.bean.OneBean;
import com.example.jk.makemoney.bean.TwoBean;
import com.example.jk.makemoney.event.MoNiCeShiEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OneAdapter extends BaseQuickAdapter<OneBean, BaseViewHolder> implements View.OnClickListener {

    private Context mContext;
    /**
     * Created once per adapter from the application object and reused by every load started in
     * fullVideo.
     */
    private final TTAdNative mTTAdNative;
    private TTFullScreenVideoAd mttFullVideoAd;
    /**
     * Refers to the dialog most recently opened by exchange; onClick dismisses whatever this
     * refers to, so it must be set before either button can be clicked.
     */
    private AlertDialog exchangeDialog;

    public OneAdapter(Context context, @Nullable List<OneBean> data) {
        super(R.layout.work_item, data);
        this.mContext=context;
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(MyApplication.getMyApplication());
    }

    @Override
    protected void convert(BaseViewHolder helper, OneBean item) {

        helper.setText(R.id.tv_title,item.getTitle());

        List<TwoBean> twoBeanList = item.getList();

        RecyclerView recycler_two = helper.getView(R.id.recycler_two);

        // A new layout manager and TwoAdapter are built on every bind, because a recycled row's
        // RecyclerView would otherwise still show the previous group's entries.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_two.setLayoutManager(linearLayoutManager);
        TwoAdapter twoAdapter = new TwoAdapter(mContext, twoBeanList);
        recycler_two.setAdapter(twoAdapter);


        // The tapped position is ignored: every nested entry starts the same ad load.
        twoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                fullVideo();
            }
        });

    }

    private void exchange() {

        View view = View.inflate(mContext, R.layout.exhcange_dialog, null);
        Button btnExchange = view.findViewById(R.id.btn_sure);
        RelativeLayout rlCancel = view.findViewById(R.id.rl_cancel);
        // Both buttons use this adapter as their listener, so all dialog clicks go through the
        // switch in onClick.
        btnExchange.setOnClickListener(this);
        rlCancel.setOnClickListener(this);

        // The dialog is created with the dialog style, given the inflated view, and then shown.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext,R.style.dialog);
        exchangeDialog = builder.create();
        exchangeDialog.setView(view);
        exchangeDialog.show();

    }

    @Override
    public void onClick(View view) {
        // Only the two dialog button IDs are handled; any other view does nothing.
        switch (view.getId()){
            case R.id.btn_sure:
                Toast.makeText(mContext, "功能开发中", Toast.LENGTH_SHORT).show();
                exchangeDialog.dismiss();
                break;
            case R.id.rl_cancel:
                exchangeDialog.dismiss();
                // Cancel is the only path that posts the event, after the dialog is closed.
                EventBus.getDefault().post(new MoNiCeShiEvent("EventBus发送测试的事件,可以调用接口进行更新了"));
                break;
        }
    }

    private void fullVideo() {

        // Permissions the ad SDK needs are requested before every load, not once per adapter.
        TTAdSdk.getAdManager().requestPermissionIfNecessary(mContext);

        // Portrait slot that allows deep links and accepts images of 1080 by 1920.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_FULL_VIDEO_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();

        // Loading is asynchronous: results arrive later through these callbacks, so nothing after
        // this call may assume an ad is ready.
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed load is only reported as a toast carrying the SDK's message; no retry
                // is made.
                Toast.makeText(MyApplication.getMyApplication(), message, Toast.LENGTH_SHORT).show();
            }


            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                Toast.makeText(MyApplication.getMyApplication(), "FullVideoAd loaded", Toast.LENGTH_SHORT).show();
                mttFullVideoAd = ad;
                mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Toast.makeText(MyApplication.getMyApplication(), "FullVideoAd show", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Toast.makeText(MyApplication.getMyApplication(), "FullVideoAd bar click", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onAdClose() {
                        Toast.makeText(MyApplication.getMyApplication(), "FullVideoAd close", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onVideoComplete() {
                        Toast.makeText(MyApplication.getMyApplication(), "FullVideoAd complete", Toast.LENGTH_SHORT).show();
                        // Finishing the video is the only path to the exchange dialog; skipping or
                        // closing the ad early does not open it.
                        exchange();
                    }

                    @Override
                    public void onSkippedVideo() {
                        Toast.makeText(MyApplication.getMyApplication(), "FullVideoAd skipped", Toast.LENGTH_SHORT).show();
                    }
                });

                // The field was just assigned the loaded ad, so this branch depends on the SDK
                // passing a non-null ad; after showing, the field is cleared so it no longer
                // refers to a shown ad.
                if (mttFullVideoAd != null) {
                    // mContext must be an Activity here, otherwise the cast throws a
                    // ClassCastException.
                    mttFullVideoAd.showFullScreenVideoAd((Activity) mContext,TTAdConstant.RitScenes.GAME_GIFT_BONUS,null);
                    mttFullVideoAd = null;
                } else {
                    Toast.makeText(MyApplication.getMyApplication(), "请先加载广告", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFullScreenVideoCached() {
                // Display does not wait for caching; the ad is shown as soon as
                // onFullScreenVideoAdLoad runs, and this callback only shows a toast.
                Toast.makeText(MyApplication.getMyApplication(), "FullVideoAd video cached", Toast.LENGTH_SHORT).show();
            }

        });


    }

}
