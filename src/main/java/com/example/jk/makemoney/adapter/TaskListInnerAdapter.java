/*
 * Fills each row of a task list with an item's title, description and round icon, then picks the
 * action button's label and background from the item's claim status and type. Rows with claim
 * status "0", a type other than "0" and a delay other than "0" start a TimeCount. That inner
 * CountDownTimer writes the seconds left into the row's label, keeps the button unclickable while
 * it runs and shows the claim text when it ends. The timer is stored as the label's tag, so the
 * next binding of the same recycled row can cancel it first.
 */
package com.example.jk.makemoney.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.jk.makemoney.R;
import com.example.jk.makemoney.bean.TaskListInner;
import com.example.jk.makemoney.util.imageutils.GlideImageLoader;

import java.util.List;

public class TaskListInnerAdapter extends BaseQuickAdapter<TaskListInner, BaseViewHolder> {
    private Context mContext;
    private TimeCount time;

    /**
     * Every row is inflated from item_outter; the context is kept only for the image loader in
     * convert.
     */
    public TaskListInnerAdapter(Context context, @Nullable List<TaskListInner> data) {
        super(R.layout.item_outter, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskListInner item) {
        helper
                .setText(R.id.tv_name, item.getTitle()).setText(R.id.tv_level, item.getDesc());
        String pictureHttp = item.getIcon();
        // The icon is loaded from the item's icon URL into iv_photo as a rounded image.
        GlideImageLoader.displayRoundImage(mContext, pictureHttp, helper.getView(R.id.iv_photo));
        // A recycled row stops the countdown of its earlier item and gets the layout's background
        // and clickability back before this item's branch sets its own.
        TimeCount oldTime = (TimeCount) helper.getView(R.id.tv_total).getTag();
        if (oldTime != null) {
            oldTime.cancel();
        }
        helper.getView(R.id.ll_work_task).setClickable(true);
        helper.getView(R.id.ll_work_task).setBackgroundResource(R.drawable.exchange_button_bg);

        // Claim status picks the outer branch and type the inner one; the delay and the show-gold
        // flag matter only in some branches.
        String delaySec = item.getDelay_sec();
        boolean showGold = item.getIs_show_gold();
        String type = item.getType();
        String claimStatus = item.getClaim_status();

        // Status "0": type "0" shows the in-progress text. Other types show the gold amount or the
        // claim text when there is no delay, and a countdown otherwise.
        if ("0".equals(claimStatus)) {
            if ("0".equals(type)) {
                helper.setText(R.id.tv_total, "任务进行中");
            } else {
                if ("0".equals(delaySec)) {
                    if (showGold) {
                        helper.setText(R.id.tv_total, "+" + item.getGold());
                    } else {
                        helper.setText(R.id.tv_total, "立领取");
                    }
                } else {
                    // Count down the delay before the reward can be claimed
                    TextView mTvTotal = helper.getView(R.id.tv_total);
                    LinearLayout ll_work_task = helper.getView(R.id.ll_work_task);
                    // The delay arrives in seconds, so "15" becomes 15000 ms; a delay that is not
                    // a whole number makes valueOf throw NumberFormatException.
                    int showTime = Integer.valueOf(delaySec) * 1000;
                    // The 1000 ms interval makes each tick show whole seconds. The field keeps
                    // only the most recently started timer; the label's tag keeps the row's own.
                    time = new TimeCount(showTime, 1000, mTvTotal, ll_work_task);
                    mTvTotal.setTag(time);
                    time.start();
                }

            }
        } else if ("1".equals(claimStatus)) {

            // Status "1": types "0" and "5" switch to the second button background. Every other
            // type keeps the default background and shows either the gold amount or the claim
            // text.
            if ("0".equals(type)) {
                helper.setText(R.id.tv_total, "任务进行中");
                LinearLayout view = helper.getView(R.id.ll_work_task);
                view.setBackgroundResource(R.drawable.exchange_button_two_bg);

            } else if ("5".equals(type)) {
                helper.setText(R.id.tv_total, "+" + item.getGold());
                LinearLayout view = helper.getView(R.id.ll_work_task);
                view.setBackgroundResource(R.drawable.exchange_button_two_bg);

            } else {
                helper.setText(R.id.tv_total, "");
                if (showGold) {
                    helper.setText(R.id.tv_total, "+" + item.getGold());
                } else {
                    helper.setText(R.id.tv_total, "立领取");
                }
            }

        } else if ("2".equals(claimStatus)) {
            // Status "2" leaves the default background and shows either the in-progress text or
            // the gold amount.
            if ("0".equals(type)) {
                helper.setText(R.id.tv_total, "任务进行中");
            } else {
                helper.setText(R.id.tv_total, "+" + item.getGold());
            }
        } else if ("3".equals(claimStatus)) {
            // Status "3": types "0" and "5" show the task-complete text on the second background;
            // other types show the completed text on the default one.
            if ("0".equals(type)) {
                LinearLayout view = helper.getView(R.id.ll_work_task);
                view.setBackgroundResource(R.drawable.exchange_button_two_bg);

                helper.setText(R.id.tv_total, "任务完成");
            } else if ("5".equals(type)) {
                LinearLayout view = helper.getView(R.id.ll_work_task);
                view.setBackgroundResource(R.drawable.exchange_button_two_bg);

                helper.setText(R.id.tv_total, "任务完成");
            } else {
                helper.setText(R.id.tv_total, "已完成");
            }
        }
    }

    /**
     * Countdown tied to one row's label and button, both passed in at creation, so each ticking
     * timer touches only the views it was built for.
     */
    class TimeCount extends CountDownTimer {
        private TextView mTextView;
        private LinearLayout mLinearLayout;

        public TimeCount(long millisInFuture, long countDownInterval, TextView textView, LinearLayout linearLayout) {
            super(millisInFuture, countDownInterval);
            this.mTextView = textView;
            this.mLinearLayout = linearLayout;
        }

        @Override
        public void onFinish() {
            // At the end the label switches to the claim text and the button becomes clickable
            // again.
            mTextView.setText("立领取");
            mLinearLayout.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // A label that left the window belongs to a closed screen or a replaced list, so its
            // countdown stops and lets go of the views.
            if (!mTextView.isAttachedToWindow()) {
                cancel();
                return;
            }
            // Integer division truncates, so 4500 ms left shows "4S"; clicks stay off on every
            // tick.
            mTextView.setText(millisUntilFinished / 1000 + "S");
            mLinearLayout.setClickable(false);
        }
    }
}
