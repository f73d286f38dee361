/*
 * Wraps an RxJava Subscriber around network calls so that the loading dialog and error toasts are
 * handled in one place. With isShowDialog true, the constructor creates the ProgressHUD, onStart
 * shows it, and onCompleted or onError dismiss it. Each emitted BaseResponse is routed by its
 * code: code 0 passes getData() to the listener's onNext, and any other code passes the whole
 * response to onFail. Transport errors get a toast chosen by exception type and are then forwarded
 * to the listener's onError.
 */
package com.example.jk.makemoney.net;

import android.content.Context;
import android.util.Log;

import com.example.jk.makemoney.net.response.BaseResponse;
import com.example.jk.makemoney.util.ToastUtil;
import com.example.jk.makemoney.util.dialogutils.ProgressHUD;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

/**
 * 用于在Http请求开始时，自动显示一个ProgressDialog
 * 在Http请求结束是，关闭ProgressDialog
 * 调用者自己对请求数据进行处理
 */
public class ProgressSubscriber<T> extends Subscriber<T> {
    /**
     * Stays null when the one-argument constructor is used, which makes showProgressBar and
     * stopProgressBar do nothing.
     */
    private ProgressHUD mProgressHUD;
    //结果回调
    private HttpOnNextListener mSubscriberOnNextListener;

    private Context mContext;
    private boolean isShowDialog=false;
    /**
     * 构造
     *
     */
    public ProgressSubscriber(HttpOnNextListener mSubscriberOnNextListener) {
        // No context is kept here, so this subscriber never shows a dialog.
        this.mSubscriberOnNextListener = mSubscriberOnNextListener;
    }
    /**
     * 构造
     *
     * @param mSubscriberOnNextListener mSubscriberOnNextListener
     */
    public ProgressSubscriber(HttpOnNextListener mSubscriberOnNextListener, Context context,boolean isShowDialog) {
        this.mSubscriberOnNextListener = mSubscriberOnNextListener;
        this.mContext = context;
        this.isShowDialog = isShowDialog;
        if (isShowDialog){
            initProgressBar();
        }
    }

    /**
     * 完成，隐藏ProgressDialog
     */
    @Override
    public void onCompleted() {
        stopProgressBar();
    }

    /**
     * 对错误进行统一处理
     * 隐藏ProgressDialog
     *
     * @param e
     */
    @Override
    public void onError(Throwable e) {
        // RxJava calls onError instead of onCompleted on failure, so the dialog must also be
        // closed here.
        stopProgressBar();
        //判断错误的类型
        if (e instanceof HttpException){
            ToastUtil.show("服务繁忙，请稍后重试",2);
        }else if (e instanceof SocketTimeoutException){
            ToastUtil.show("网络出问题了，请稍后重试",2);
        }else if (e instanceof ConnectException){
            ToastUtil.show("连接出问题了，请稍后重试",2);
        }else if (e instanceof UnknownHostException){
            ToastUtil.show("网络出问题了，请稍后重试",2);
        }else {
            // Any other error type gets no toast, only a log line; the listener is still told
            // below.
            Log.e("TAG", "onError: "+e.getMessage() );
        }
        if (mSubscriberOnNextListener != null) {
            mSubscriberOnNextListener.onError(e);
        }
    }

    /**
     * 相当于doOnSubscribe
     * 正在进行时开启ProgressDialog
     */
    @Override
    public void onStart() {
        // RxJava calls onStart when subscribing, before any item arrives, so the dialog covers the
        // whole request.
        if (isShowDialog){
            showProgressBar();
        }
    }
    /**
     * 将onNext方法中的返回结果交付给Activity或Fragment进行处理
     *
     * @param t 创建Subscriber时的泛型类型
     */
    @Override
    public void onNext(T t) {
        // Items that are not a BaseResponse reach neither onNext nor onFail. Example: code 0 with
        // data X calls onNext(X); code 1 calls onFail(response).
        if (t instanceof BaseResponse) {
            BaseResponse response = (BaseResponse) t;
            if (response.getCode() == 0) {
                if (mSubscriberOnNextListener != null) {
                    mSubscriberOnNextListener.onNext(response.getData());
                }
            } else {
                if (mSubscriberOnNextListener != null) {
                    mSubscriberOnNextListener.onFail(response);
                }
            }
        }
    }


    /**
     * 初始化dialog
     */
    private void initProgressBar() {
        if (mProgressHUD == null) {
            mProgressHUD = ProgressHUD.newInstance(mContext, "正在加载...", false, null);
        }
        // The message is set again even when the HUD already exists.
        mProgressHUD.setMessage("正在加载...");
    }

    /**
     * 显示dialog
     */
    public void showProgressBar() {
        // The isShowing check keeps a second show call from doing anything.
        if (mProgressHUD != null && !mProgressHUD.isShowing()) {
            mProgressHUD.show();
        }
    }

    /**
     * 隐藏dialog
     */
    public void stopProgressBar() {
        // Dismissing only when showing lets onCompleted and onError both call this safely.
        if (null != mProgressHUD && mProgressHUD.isShowing()) {
            mProgressHUD.dismiss();
        }
    }
}
