package com.example.jk.makemoney.view.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 自动滚动的列表：start() 后每隔一小段时间向下滚动几个像素，形成连续的滚动效果。
 * 配合返回 Integer.MAX_VALUE 条目的适配器可以一直滚动下去。
 */
public class AutoScrollRecyclerViewItem extends RecyclerView {

    private static final long TIME_AUTO_POLL = 30;
    private static final int SCROLL_PX = 2;

    private boolean running;

    private final Runnable autoTask = new Runnable() {
        @Override
        public void run() {
            if (running) {
                scrollBy(0, SCROLL_PX);
                postDelayed(this, TIME_AUTO_POLL);
            }
        }
    };

    public AutoScrollRecyclerViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 开始自动滚动，重复调用不会叠加
     */
    public void start() {
        removeCallbacks(autoTask);
        running = true;
        postDelayed(autoTask, TIME_AUTO_POLL);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        running = false;
        removeCallbacks(autoTask);
    }
}
