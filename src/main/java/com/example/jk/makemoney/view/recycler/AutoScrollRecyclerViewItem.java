/*
 * RecyclerView that scrolls itself: start subscribes an RxJava interval that ticks every 30 ms,
 * and each tick, moved to the main thread, scrolls 2 px. That is about 67 px per second. ticker
 * holds the subscription, which blocks a second start and is disposed when the view leaves the
 * window.
 */
package com.example.jk.makemoney.view.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 自动滚动的列表：start() 后每隔一小段时间向下滚动几个像素，形成连续的滚动效果。
 * 配合返回 Integer.MAX_VALUE 条目的适配器可以一直滚动下去。
 */
public class AutoScrollRecyclerViewItem extends RecyclerView {

    private static final long TIME_AUTO_POLL = 30;
    private static final int SCROLL_PX = 2;

    private Disposable ticker;

    public AutoScrollRecyclerViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 开始自动滚动，重复调用不会叠加
     */
    public void start() {
        // After a detach disposes it, start can subscribe again.
        if (ticker != null && !ticker.isDisposed()) {
            return;
        }
        // interval ticks on a background scheduler, and scrollBy must run on the main thread.
        ticker = Observable.interval(TIME_AUTO_POLL, TIME_AUTO_POLL, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        scrollBy(0, SCROLL_PX);
                    }
                });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (ticker != null) {
            ticker.dispose();
        }
    }
}
