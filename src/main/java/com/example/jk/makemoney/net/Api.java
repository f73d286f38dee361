/*
 * Builds one Retrofit client for the backend per process and exposes one method per endpoint that
 * starts the call and returns its Subscription. Each endpoint method takes the matching ApiService
 * Observable, passes it through handle so the network work runs on a new thread and results come
 * back on the Android main thread, and subscribes a ProgressSubscriber built from the caller's
 * HttpOnNextListener. The OkHttp client adds a bearer token from shared preferences to each
 * request when one is stored, with five-second read and connect timeouts. Getting the instance
 * through getInstance is the only way in, since the constructor is private.
 */
package com.example.jk.makemoney.net;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.example.jk.makemoney.base.MyApplication;
import com.example.jk.makemoney.bean.ActivityIndex;
import com.example.jk.makemoney.bean.BannerOutside;
import com.example.jk.makemoney.bean.BottonList;
import com.example.jk.makemoney.bean.BottonListOther;
import com.example.jk.makemoney.bean.ConfigBean;
import com.example.jk.makemoney.bean.DeatilBean;
import com.example.jk.makemoney.bean.ExchangeMoney;
import com.example.jk.makemoney.bean.Fake;
import com.example.jk.makemoney.bean.FanBei;
import com.example.jk.makemoney.bean.FinishTaskReward;
import com.example.jk.makemoney.bean.FissionBean;
import com.example.jk.makemoney.bean.IconOutside;
import com.example.jk.makemoney.bean.MainCheck;
import com.example.jk.makemoney.bean.MyCheckIn;
import com.example.jk.makemoney.bean.MyPage;
import com.example.jk.makemoney.bean.OrderDetail;
import com.example.jk.makemoney.bean.ReceiverTask;
import com.example.jk.makemoney.bean.TaskListoutter;
import com.example.jk.makemoney.bean.TuiGuang;
import com.example.jk.makemoney.bean.UpApp;
import com.example.jk.makemoney.bean.WithdrawBean;
import com.example.jk.makemoney.bean.orderBean;
import com.example.jk.makemoney.bean.other.LoginBean;
import com.example.jk.makemoney.bean.serach.MainSearch;
import com.example.jk.makemoney.util.sputils.SharedPreferenceUtil;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Api {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built Api to other
     * threads.
     */
    private static volatile Api api;
    private final OkHttpClient okHttpClient;
    private ApiService mApiService;
    /**
     * Timeouts in milliseconds (5000 ms is five seconds); they are read once in the constructor,
     * so later changes do not reach the client.
     */
    private int READ_TIME_OUT = 5000;
    private int CONNECT_TIME_OUT = 5000;

    /**
     * Runs once, from getInstance; it reads the debuggable flag and the token store through
     * MyApplication.getMyApplication(), so the application object must already exist.
     */
    private Api() {
        //打印请求日志用
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
        // BODY logs complete request and response bodies (login tokens, withdraw amounts), so only
        // a debuggable build logs them; a normal build logs nothing.
        logInterceptor.setLevel((MyApplication.getMyApplication().getApplicationInfo().flags
                & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        //请求头拦截
        Interceptor headerInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // The token is read on every request rather than once, so a token saved or cleared
                // in preferences applies to the next call without rebuilding the client.
                String token = (String) SharedPreferenceUtil.getInstance().get(MyApplication.getMyApplication(),
                        "token", "");
                // With no stored token the request goes out without an Authorization header.
                if (!TextUtils.isEmpty(token)) {
                    request = request.newBuilder()
                            .addHeader("Authorization", "Bearer " + token)
                            .build();
                }
                return chain.proceed(request);
            }
        };
        // 日志拦截器在添加 Authorization 之前执行，避免令牌写入日志
        okHttpClient = new OkHttpClient.Builder()
                .readTimeout(READ_TIME_OUT, TimeUnit.MILLISECONDS)
                .connectTimeout(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
                .addInterceptor(logInterceptor)
                .addInterceptor(headerInterceptor)
                .build();
        // Gson turns each response body into the BaseResponse type named in ApiService, and the
        // RxJava adapter lets those methods return Observables; ApiConstants.BASE_URL is read here
        // once.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .baseUrl(ApiConstants.BASE_URL)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        mApiService = retrofit.create(ApiService.class);
    }


    /**
     * The unlocked null check keeps later calls cheap; the second check inside the lock stops two
     * threads that both saw null from building two clients.
     */
    public static Api getInstance() {
        if (api == null) {
            synchronized (Api.class) {
                if (api == null) {
                    api = new Api();
                }
            }
        }
        return api;
    }

    /**
     * Takes a raw Observable so one helper serves every endpoint: the HTTP call runs on a new
     * thread, results and errors are delivered on the main thread where listeners can touch views,
     * unsubscribing happens off the caller's thread, and onTerminateDetach drops the references to
     * the subscriber once the stream ends or is unsubscribed, so a finished request does not keep
     * its Context reachable.
     */
    private Observable handle(Observable observable) {
        return observable.unsubscribeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach();
    }

    //    首页数据
    public Subscription getMainCheck(Context context, HttpOnNextListener<MainCheck> next) {
        // The returned Subscription lets a caller unsubscribe so a pending result is not
        // delivered, for instance when its screen closes.
        return handle(
                mApiService.loadMainCheck()
        ).subscribe(new ProgressSubscriber<>(next, context, false));
    }

    //每日签到
    public Subscription getMyCheckIn(Context context, HttpOnNextListener<MyCheckIn> next) {
        // The last ProgressSubscriber argument is false here, as for most endpoints;
        // getWeiXinLogin, getDetail and getAllOrderDetail pass true, and getMainSearch, getList,
        // getListTwo and getAllOrder take it from the caller.
        return handle(
                mApiService.loadMyCheckIn()
        ).subscribe(new ProgressSubscriber<>(next, context, false));
    }

    //    返回结果
    public Subscription getFanBei(Context context, Map<String, String> map, HttpOnNextListener<FanBei> next) {
        // The map goes out as form fields, so every value in it must be non-null.
        return handle(
                mApiService.loadFanBei(map)
        ).subscribe(new ProgressSubscriber<>(next, context, false));
    }

    //    任务列表
    public Subscription getTaskList(Context context, HttpOnNextListener<List<TaskListoutter>> next) {
        return handle(
                mApiService.loadTaskList()
        ).subscribe(new ProgressSubscriber<>(next, context, false));
    }

    //    领取任务
    public Subscription getReceiverTask(Context context, String task_id, HttpOnNextListener<ReceiverTask> next) {
        return handle(
                mApiService.loadRecieveTask(task_id)
        ).subscribe(new ProgressSubscriber<>(next, context, false));
    }

    //    领取任务完成
    public Subscription getReceiverTaskFinish(Context context, String type, String task_id, HttpOnNextListener<String> next) {
        // Overloaded with the next method by argument count: this three-argument form posts type
        // and task_id to RECEIVERTASK_FINISH and yields a String, while the two-argument one posts
        // only task_id to FINISH_TASK and yields FinishTaskReward.
        return handle(
                mApiService.loadRecieveTaskFinish(type, task_id)
        ).subscribe(new ProgressSubscriber<>(next, context, false));
    }

    //    完成任务领取奖励
    public Subscription getReceiverTaskFinish(Context context, String task_id, HttpOnNextListener<FinishTaskReward> next) {
        return handle(
                mApiService.loadCompletionTaskreward(task_id)
        ).subscribe(new ProgressSubscriber<>(next, context, false));
    }

    //    兑换金额
    public Subscription getExchangeMoney(Context context, HttpOnNextListener<ExchangeMoney> next) {
        return handle(
                mApiService.loadExchangeMoney()
        ).subscribe(new ProgressSubscriber<>(next, context, false));
    }

    // 微信登录
    public Subscription getWeiXinLogin(Context context, Map<String, String> map, HttpOnNextListener<LoginBean> next) {
        return handle(
                mApiService.loadWeiXinLogin(map)
        ).subscribe(new ProgressSubscriber<>(next, context, true));
    }

    // 我的页面
    public Subscription getMyPage(Context context, HttpOnNextListener<MyPage> next) {
        return handle(
                mApiService.loadMyPage()
        ).subscribe(new ProgressSubscriber<>(next, context, false));
    }

    // 假数据
    public Subscription getFake(Context context, HttpOnNextListener<List<Fake>> next) {
        return handle(
                mApiService.loadFake()
        ).subscribe(new ProgressSubscriber<>(next, context, false));
    }


    // 主页搜索类别
    public Subscription getMainSearch(Context context, boolean isLoadingCircle, HttpOnNextListener<List<MainSearch>> next) {
        return handle(
                mApiService.loadMainSearch()
        ).subscribe(new ProgressSubscriber<>(next, context, isLoadingCircle));
    }

    // 首页banner
    public Subscription getBanner(Context context, HttpOnNextListener<BannerOutside> next) {
        return handle(
                mApiService.loadBanner()
        ).subscribe(new ProgressSubscriber<>(next, context, false));
    }

    // 首页权益
    public Subscription getIcon(Context context, HttpOnNextListener<IconOutside> next) {
        return handle(
                mApiService.loadIcon()
        ).subscribe(new ProgressSubscriber<>(next, context, false));
    }

    // 首页下面的列表
    public Subscription getList(Context context, Map<String, String> map, boolean isLoadingCircle, HttpOnNextListener<BottonList> next) {
        // Map entries become query parameters of the GET request; the caller's flag picks the
        // progress behaviour.
        return handle(
                mApiService.loadBottonList(map)
        ).subscribe(new ProgressSubscriber<>(next, context, isLoadingCircle));
    }

    // 首页下面的第二个列表
    public Subscription getListTwo(Context context, Map<String, String> map, boolean isLoadingCircle, HttpOnNextListener<BottonListOther> next) {
        return handle(
                mApiService.loadBottonListTwo(map)
        ).subscribe(new ProgressSubscriber<>(next, context, isLoadingCircle));
    }

    // 商品详情
    public Subscription getDetail(Context context, String goods_id, HttpOnNextListener<DeatilBean> next) {
        return handle(
                mApiService.loadDetail(goods_id)
        ).subscribe(new ProgressSubscriber<>(next, context, true));
    }

    // 全部订单
    public Subscription getAllOrder(Context context, Map<String, String> map, boolean isLoadingCircle, HttpOnNextListener<List<orderBean>> next) {
        // AllOrderFragment passes !isLoadMore, so the circle shows on its first load only.
        return handle(
                mApiService.loadAllorder(map)
        ).subscribe(new ProgressSubscriber<>(next, context, isLoadingCircle));
    }

    // 订单详情
    public Subscription getAllOrderDetail(Context context, String id, HttpOnNextListener<OrderDetail> next) {
        return handle(
                mApiService.loadAllorderDetail(id)
        ).subscribe(new ProgressSubscriber<>(next, context, true));
    }

    // 推广二维码
    public Subscription getTuiGuang(Context context, String goods_id, String pid, HttpOnNextListener<TuiGuang> next) {
        return handle(
                mApiService.loadTuiGuang(goods_id, pid)
        ).subscribe(new ProgressSubscriber<>(next, context, false));
    }

    // 获取默认配置
    public Subscription getConfig(Context context, HttpOnNextListener<ConfigBean> next) {
        return handle(
                mApiService.loadConfit()
        ).subscribe(new ProgressSubscriber<>(next, context, false));
    }

    // 首页活动
    public Subscription getActivityIndex(Context context, HttpOnNextListener<ActivityIndex> next) {
        return handle(
                mApiService.loadActivityIndex()
        ).subscribe(new ProgressSubscriber<>(next, context, false));
    }

    // 裂变内容
    public Subscription getFission(Context context, HttpOnNextListener<FissionBean> next) {
        return handle(
                mApiService.loadFission()
        ).subscribe(new ProgressSubscriber<>(next, context, false));
    }

    // 查询升级内容
    public Subscription getUpApp(Context context, HttpOnNextListener<UpApp> next) {
        return handle(
                mApiService.loadUpApp()
        ).subscribe(new ProgressSubscriber<>(next, context, false));
    }

    // 提现
    public Subscription getWithdraw(Context context, String money, String type, HttpOnNextListener<WithdrawBean> next) {
        // money and type are sent as form fields exactly as given; nothing is checked here.
        return handle(
                mApiService.loadWithdraw(money, type)
        ).subscribe(new ProgressSubscriber<>(next, context, false));
    }

}
