/*
 * Declares the backend endpoints as a Retrofit interface whose implementation Api creates; each
 * method returns an RxJava Observable of BaseResponse wrapping the payload type, and no request is
 * sent until Api subscribes to it. GET methods carry their parameters in the query string, named
 * one by one with @Query or passed as a whole map with @QueryMap, while POST methods with
 * parameters are form-encoded through @Field or @FieldMap. Paths come from the ApiConstants
 * fields, so a new endpoint needs its constant there first.
 */
package com.example.jk.makemoney.net;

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
import com.example.jk.makemoney.net.response.BaseResponse;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface ApiService {
    /**
     * 微信登录页面
     */
    @FormUrlEncoded
    @POST(ApiConstants.WEIXINLOGIN)
    Observable<BaseResponse<LoginBean>> loadWeiXinLogin(@FieldMap Map<String, String> map);

    /**
     * 每日签到页面详情
     */
    @GET(ApiConstants.MAIN_CHECK)
    Observable<BaseResponse<MainCheck>> loadMainCheck();

    /**
     * 每日签到
     */
    @POST(ApiConstants.MY_CHECK_IN)
    Observable<BaseResponse<MyCheckIn>> loadMyCheckIn();

    /**
     * 获取返呗结果
     */
    @FormUrlEncoded
    @POST(ApiConstants.FAN_BEI)
    Observable<BaseResponse<FanBei>> loadFanBei(@FieldMap Map<String, String> map);

    /**
     * 获取任务列表
     */
    @GET(ApiConstants.TASK_LIST)
    Observable<BaseResponse<List<TaskListoutter>>> loadTaskList();

    /**
     * 领取任务
     */
    @FormUrlEncoded
    @POST(ApiConstants.RECEIVERTASK)
    Observable<BaseResponse<ReceiverTask>> loadRecieveTask(@Field("task_id") String task_id);

    /**
     * 领取任务完成(获取订单)
     */
    @FormUrlEncoded
    @POST(ApiConstants.RECEIVERTASK_FINISH)
    Observable<BaseResponse<String>> loadRecieveTaskFinish(@Field("type") String type, @Field("task_id") String task_id);

    /**
     * 完成任务领取金币
     */
    @FormUrlEncoded
    @POST(ApiConstants.FINISH_TASK)
    Observable<BaseResponse<FinishTaskReward>> loadCompletionTaskreward(@Field("task_id") String task_id);

    /**
     * 兑换金币
     */
    @POST(ApiConstants.EXCHANGE_MONEY)
    Observable<BaseResponse<ExchangeMoney>> loadExchangeMoney();


    /**
     * 我的钱包页面
     */
    @GET(ApiConstants.MYPAGE)
    Observable<BaseResponse<MyPage>> loadMyPage();

    /**
     * 假数据
     */
    @GET(ApiConstants.FAKEDATA)
    Observable<BaseResponse<List<Fake>>> loadFake();

    /**
     * 主页搜索类别
     */
    @GET(ApiConstants.MAINSERACH)
    Observable<BaseResponse<List<MainSearch>>> loadMainSearch();

    /**
     * 首页banner
     */
    @GET(ApiConstants.BANNER)
    Observable<BaseResponse<BannerOutside>> loadBanner();

    /**
     * 首页权益
     */
    @GET(ApiConstants.ICON)
    Observable<BaseResponse<IconOutside>> loadIcon();

    /**
     * 首页多多
     */
    @GET(ApiConstants.PDD)
    Observable<BaseResponse<BottonList>> loadBottonList(@QueryMap Map<String, String> map);

    /**
     * 首页多多 第二个接口
     */
    @GET(ApiConstants.PDDTWO)
    Observable<BaseResponse<BottonListOther>> loadBottonListTwo(@QueryMap Map<String, String> map);

    /**
     * 商品详情
     */
    @GET(ApiConstants.DETAIL)
    Observable<BaseResponse<DeatilBean>> loadDetail(@Query("goods_id") String id);

    /**
     * 全部订单列表
     */
    @GET(ApiConstants.ORDER)
    Observable<BaseResponse<List<orderBean>>> loadAllorder(@QueryMap Map<String, String> map);

    /**
     * 订单详情
     */
    @GET(ApiConstants.ORDERDETAIL)
    Observable<BaseResponse<OrderDetail>> loadAllorderDetail(@Query("id") String id);

    /**
     * 获取推广二维码
     */
    @GET(ApiConstants.TUIGUANG)
    Observable<BaseResponse<TuiGuang>> loadTuiGuang(@Query("goods_id") String id, @Query("pid") String p_id);

    /**
     * 获取默认配置
     */
    @GET(ApiConstants.DEFAULTCONGIG)
    Observable<BaseResponse<ConfigBean>> loadConfit();

    /**
     * 获取活动
     */
    @GET(ApiConstants.ACTIVITYINDEX)
    Observable<BaseResponse<ActivityIndex>> loadActivityIndex();

    /**
     * 裂变
     */
    @GET(ApiConstants.FISSION)
    Observable<BaseResponse<FissionBean>> loadFission();

    /**
     * 升级
     */
    @GET(ApiConstants.UPAPP)
    Observable<BaseResponse<UpApp>> loadUpApp();

    /**
     * 提现
     */
    @FormUrlEncoded
    @POST(ApiConstants.WITHDARAW)
    Observable<BaseResponse<WithdrawBean>> loadWithdraw(@Field("money")String money, @Field("type")String type);


}
