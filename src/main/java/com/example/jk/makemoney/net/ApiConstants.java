/*
 * Holds the backend base URL and the relative paths that ApiService puts in its Retrofit
 * annotations. Annotation values must be compile-time constants, so FOLDER and every path are
 * static final strings built by constant concatenation, while BASE_URL is a plain static field
 * read when Api builds its client.
 */
package com.example.jk.makemoney.net;

public class ApiConstants {

    /**
     * Read only by the Api constructor, so a change after Api.getInstance first runs does not
     * reach requests; Retrofit requires a base URL ending in "/" for these relative paths to
     * resolve under it.
     */
    public static String BASE_URL="https://backend.example/";


    /**
     * Prefix joined to every path; a non-empty value needs a trailing "/" to keep each path a
     * separate segment, and the paths have no leading slash so they stay relative to BASE_URL.
     */
    public static final String FOLDER = "";
    // 微信登录
    public static final String WEIXINLOGIN = FOLDER + "login/wx_login";
    // 每日签到页面详情
    public static final String MAIN_CHECK = FOLDER + "api/mm_info";
    // 每日签到
    public static final String MY_CHECK_IN = FOLDER + "api/mm_checkin";
    //获取返呗结果
    public static final String FAN_BEI = FOLDER + "api/mm_double";
    //获取任务列表
    public static final String TASK_LIST = FOLDER + "api/mm_task_list";
    //    领取任务
    public static final String RECEIVERTASK = FOLDER + "api/getgold";
    //    领取任务完成
    public static final String RECEIVERTASK_FINISH = FOLDER + "api/mm_complate_task";
    //    完成任务领取奖励
    public static final String FINISH_TASK = FOLDER + "api/mm_claim_task_gold";
    //    兑换金币
    public static final String EXCHANGE_MONEY = FOLDER + "api/exchange";
    //    我的钱包页面
    public static final String MYPAGE = FOLDER + "api/wallet";
    //    假数据
    public static final String FAKEDATA = FOLDER + "fake_data/show";
    //    搜索功能 获取搜索类别
    public static final String MAINSERACH = FOLDER + "duoduoke/opt_tree";
    //    首页banner
    public static final String BANNER = FOLDER + "duoduoke/pdd_theme";
    //    首页权益
    public static final String ICON = FOLDER + "duoduoke/icon_list";
    //    首页下面的列表
    public static final String PDD = FOLDER + "duoduoke/pdd_goods_top_list";
    //    首页下面的第二个接口
    public static final String PDDTWO = FOLDER + "duoduoke/pdd_goods_search";
    //    商品详情
    public static final String DETAIL = FOLDER + "duoduoke/pdd_goods_detail";
    //  全部订单列表
    public static final String ORDER = FOLDER + "api/pdd_order";
    // 订单详情
    public static final String ORDERDETAIL = FOLDER + "api/pdd_order_detail";
    // 推广二维码
    public static final String TUIGUANG = FOLDER + "duoduoke/pdd_goods_prom";
    // 全局配置
    public static final String DEFAULTCONGIG = FOLDER + "config/get";
    // 活动
    public static final String ACTIVITYINDEX = FOLDER + "activity/index";
    // 裂变
    public static final String FISSION = FOLDER + "api/fission";
    // 升级
    public static final String UPAPP = FOLDER + "app_beta/get_android_beta";
    // 提现
    public static final String WITHDARAW = FOLDER + "api/withdraw";

}
