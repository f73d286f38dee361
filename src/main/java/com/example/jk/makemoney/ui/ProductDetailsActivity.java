/*
 * Shows a single goods item fetched by the long "goods_id" intent extra: a gallery banner, prices
 * converted from fen to yuan, coupon, sales and reward text, and the gallery images again stacked
 * below. Buying and sharing both settle ddk_id first in isLogin, from stored preferences when
 * logged in or from the config's default pid otherwise, and then request a promotion link in
 * goPinDuoDuo. With type 2, the link's schema URL opens in a specific installed app, or the web
 * URL opens in MallWebActivity when that app is absent. With type 1, the web URL is shared to a
 * WeChat chat along with the goods' thumbnail. The share uses name, desc and thumbnil, which are
 * set only after the detail response has been handled.
 */
package com.example.jk.makemoney.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.example.jk.makemoney.R;
import com.example.jk.makemoney.base.BaseActivity;
import com.example.jk.makemoney.bean.ConfigBean;
import com.example.jk.makemoney.bean.DeatilBean;
import com.example.jk.makemoney.bean.TuiGuang;
import com.example.jk.makemoney.net.Api;
import com.example.jk.makemoney.net.HttpOnNextListener;
import com.example.jk.makemoney.net.response.BaseResponse;
import com.example.jk.makemoney.util.APPUtils;
import com.example.jk.makemoney.util.sputils.SharedPreferenceUtil;
import com.example.jk.makemoney.view.GlideImageLoaderBanner;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ProductDetailsActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.banner1)
    Banner bannerView;
    @BindView(R.id.ll_lin_quan)
    LinearLayout ll_lin_quan;
    @BindView(R.id.tv_sales)
    TextView tv_sales;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_xian_price)
    TextView tv_xian_price;
    @BindView(R.id.tv_zong_price)
    TextView tv_zong_price;
    @BindView(R.id.ll_juan)
    LinearLayout ll_juan;
    @BindView(R.id.tv_juan_price)
    TextView tv_juan_price;
    @BindView(R.id.finish_time)
    TextView finish_time;
    @BindView(R.id.tv_jin_dou)
    TextView tv_jin_dou;
    @BindView(R.id.ll_view)
    LinearLayout ll_view;
    @BindView(R.id.tv_jin_dou_shared)
    TextView tv_jin_dou_shared;
    @BindView(R.id.tv_xian_price_shared)
    TextView tv_xian_price_shared;
    @BindView(R.id.tv_good_name)
    TextView tv_good_name;
    /**
     * mall_name, name, desc and thumbnil come from initData, and webUrl from the promotion
     * response. ddk_id is read again from preferences on each buy or share tap.
     */
    private String ddk_id,mall_name,name,desc,thumbnil,webUrl;
    /**
     * goodsId comes from the intent and is used to fetch details and to request the promotion
     * link. goods_id is taken from the detail response; it stays 0 until that response arrives.
     */
    private long goods_id,goodsId;
    @Override
    public int getLayoutID() {
        return R.layout.activity_product_details;
    }

    @Override
    public void initViewsAndEvents(Bundle savedInstanceState) {
        tv_title.setText("商品详情");
        // Defaults to 0 when the extra is missing, and that 0 is still sent to getDetail.
        goodsId = getIntent().getLongExtra("goods_id",0);
        // Strike-through is added to the paint's existing flags, such as anti-aliasing.
        tv_zong_price.getPaint().setFlags(tv_zong_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        getDetailData();

    }

    @OnClick({R.id.iv_back,R.id.ll_lin_quan,R.id.ll_go,R.id.ll_shared})
    public void OnClick(View view){
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            // Both buy buttons take the same path with type 2.
            case R.id.ll_lin_quan://领券购买
                isLogin(2);
                break;
            case R.id.ll_go://领券购买
                isLogin(2);
                break;
            case R.id.ll_shared://分享
              isLogin(1);
                break;
        }

    }
    //判断是否登录
    private void isLogin(int type){
        SharedPreferenceUtil sharedPreferenceUtil = SharedPreferenceUtil
                .getInstance();
        // A logged-in user's stored ddk_id is used. Otherwise the stored value is replaced by the
        // config's default before the link request.
        boolean isLogin = (boolean) sharedPreferenceUtil.get(this, "isLogin", false);
        ddk_id = (String) sharedPreferenceUtil.get(this, "ddk_id", "");
        if (isLogin){//自己的id
            goPinDuoDuo(type);
        }else{//默认的id
            getDefaultDdkId(type);
        }

    }

    //获取默认id
    private  void getDefaultDdkId(final int type ){
        // The link request waits for the config. On failure, a toast shows the server message and
        // no link is requested.
        Api.getInstance().getConfig(this, new HttpOnNextListener<ConfigBean>() {
            @Override
            public void onNext(ConfigBean response) {
                ddk_id = response.getDefault_pid();
                goPinDuoDuo(type);
            }

            @Override
            public void onFail(BaseResponse errResponse) {
                super.onFail(errResponse);
                Toast.makeText(ProductDetailsActivity.this,errResponse.getMessage(),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
            }
        });
    }

//    获取推广链接  值传activity
    private void goPinDuoDuo(final int type){
        // The intent's id, which the details were fetched for, so a tap before the detail response
        // arrives asks for the same goods.
        String goodsIds = String.valueOf(goodsId);
        Api.getInstance().getTuiGuang(this, goodsIds, ddk_id, new HttpOnNextListener<TuiGuang>() {
            @Override
            public void onNext(TuiGuang response) {
                // The schema URL is used only to open the installed app; webUrl is kept in the
                // field for the share or the web page.
                String schemUri = response.getSchema_url();
                webUrl = response.getUrl();
                // type 1 shares to WeChat; any other value opens the goods.
                if (type == 1){//1为分享微信
                    sharedWeiXin();//调用微信分享
                }else{//2为跳转拼多多
                    // Checks a fixed package name. If it is installed, the schema URL opens
                    // through ACTION_VIEW; otherwise the web URL opens in MallWebActivity, titled
                    // with mall_name.
                    boolean isInstall = APPUtils.checkHaInstalledApp(ProductDetailsActivity.this, "com.xunmeng.pinduoduo");
                    if (isInstall){
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(schemUri));
                        startActivity(intent);
                    }else{//跳转网页
                        Intent intent = new Intent(ProductDetailsActivity.this,MallWebActivity.class);
                        intent.putExtra("url",webUrl);
                        intent.putExtra("name",mall_name);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onFail(BaseResponse errResponse) {
                super.onFail(errResponse);
                Toast.makeText(ProductDetailsActivity.this,errResponse.getMessage(),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
            }
        });
    }

    //商品详情
    public void getDetailData(){
       String goods_id = String.valueOf(goodsId);
        Api.getInstance().getDetail(this, goods_id, new HttpOnNextListener<DeatilBean>() {
            @Override
            public void onNext(DeatilBean response) {
                // Only the first goods_details entry is used; an empty list throws
                // IndexOutOfBoundsException.
                List<String> pictureList = response.getGoods_details().get(0).getGoods_gallery_urls();
                // The banner is configured with a circle indicator and a Glide loader before
                // start() is called.
                bannerView.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                bannerView.setImageLoader(new GlideImageLoaderBanner());
                bannerView.setImages(pictureList);
                bannerView.start();
                // Fills the price, coupon and name views from the same first entry before the
                // images are stacked.
                initData(response);
                // Adds one full-width ImageView per gallery URL to ll_view, each with a height
                // that wraps its image.
                for (int i = 0; i < pictureList.size(); i++) {
                    ImageView imageView = new ImageView(ProductDetailsActivity.this);
                    Glide.with(ProductDetailsActivity.this).load(pictureList.get(i)).into(imageView);
                    imageView.setAdjustViewBounds(true);//设置此属性可以完整显示图片
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    imageView.setLayoutParams(lp);
                    ll_view.addView(imageView);
                }
            }

            @Override
            public void onFail(BaseResponse errResponse) {
                super.onFail(errResponse);
                Toast.makeText(ProductDetailsActivity.this,errResponse.getMessage(),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
            }
        });
    }

//    时间戳转化
    public static String getStringDate(long time) {
        // Formats with the device's default time zone, using a new formatter on each call.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // Multiplied by 1000 because Date takes milliseconds, so time is read as seconds since the
        // epoch.
        Date date = new Date(time*1000L);
        return formatter.format(date);
    }

    //分转元
    private String fenToYuan(String amount) {
        // Uses the default-locale NumberFormat both to parse and to format.
        NumberFormat format = NumberFormat.getInstance();
        try {
            Number number = format.parse(amount);
            // Divides by 100 to turn fen into yuan; for example, 2990 becomes 29.9.
            double temp = number.doubleValue() / 100.0;
            // Grouping and the fraction limit are set after parsing, so they shape only the
            // output: 123456 fen becomes 1234.56, with no group separator and trailing zeros
            // dropped.
            format.setGroupingUsed(false);
            format.setMaximumFractionDigits(2);
            amount = format.format(temp);
        } catch (ParseException e) {
            // If parsing fails, the input string is returned unchanged.
            e.printStackTrace();
        }
        return amount;
    }
    //数据处理
    private void initData(DeatilBean response) {
        // Replaces the default of 0 with the id from the response.
        goods_id = response.getGoods_details().get(0).getGoods_id();
        name = response.getGoods_details().get(0).getGoods_name();
        mall_name = response.getGoods_details().get(0).getMall_name();
        desc = response.getGoods_details().get(0).getGoods_desc();
        thumbnil = response.getGoods_details().get(0).getGoods_thumbnail_url();
        String regold = response.getGoods_details().get(0).getRegold();
        long endTime = response.getGoods_details().get(0).getCoupon_end_time();
        String finishTime = getStringDate(endTime);
       int couponDiscount = response.getGoods_details().get(0).getCoupon_discount();
        String couponDiscountYuan = fenToYuan(String.valueOf(couponDiscount));
        int groupPrice = response.getGoods_details().get(0).getMin_group_price();
        String groupPriceYuan = fenToYuan(String.valueOf(groupPrice));
        // The price after the coupon is worked out in fen before conversion. For example, a group
        // price of 2990 and a coupon of 500 give 2490, shown as 24.9.
        int xianPrice = groupPrice-couponDiscount;
        String xianPriceYuan = fenToYuan(String.valueOf(xianPrice));
        String salesTip = response.getGoods_details().get(0).getSales_tip();
        tv_zong_price.setText(groupPriceYuan);
        tv_xian_price.setText(xianPriceYuan);
        // A zero coupon formats as "0" and hides the coupon row; any other amount is shown in
        // yuan.
        if ("0".equals(couponDiscountYuan)){
            ll_juan.setVisibility(View.GONE);
        }else{
            tv_juan_price.setText(couponDiscountYuan+"元");
        }
        tv_jin_dou.setText("下单返"+regold+"现金豆");
        tv_sales.setText("已拼"+salesTip+"件");
        finish_time.setText("使用期限至"+finishTime);
        tv_jin_dou_shared.setText("返"+regold+"现金豆");
        tv_xian_price_shared.setText("劵后价 ￥"+xianPriceYuan);
        // 名称过长时拆成两行显示
        if (name.length()>22){
            // A 30-character name puts 22 characters in tv_name and 8 in tv_good_name. A name of
            // 22 or fewer characters leaves tv_good_name unchanged.
            String nameOne = name.substring(0,22);
            String nameTwo = name.substring(22,name.length());
            tv_name.setText(nameOne);
            tv_good_name.setText(nameTwo);
        }else{
            tv_name.setText(name);
        }


    }

    //分享微信
    private void sharedWeiXin(){
        SharedPreferenceUtil sharedPreferenceUtil = SharedPreferenceUtil
                .getInstance();
       // Writes 100 under huo_dong each time a share starts, before the thumbnail loads.
       sharedPreferenceUtil.put(this,"huo_dong",100);
        // The thumbnail is loaded as a Bitmap so it can be attached to the message. The share
        // happens only in onResourceReady, so nothing is sent if the load never completes.
        Glide.with(this)
                .load(thumbnil)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        IWXAPI wxApi = WXAPIFactory.createWXAPI(ProductDetailsActivity.this, "YOUR_WECHAT_APP_ID");
                        // Without WeChat installed, only a toast is shown.
                        boolean wxAppInstalled = wxApi.isWXAppInstalled();
                        if (!wxAppInstalled) {
                            Toast.makeText(ProductDetailsActivity.this,"您还没有安装微信",Toast.LENGTH_SHORT).show();
                        } else {
                            WXWebpageObject webPageObject = new WXWebpageObject();
                            // webUrl is the link that goPinDuoDuo stored just before calling
                            // sharedWeiXin.
                            webPageObject.webpageUrl = webUrl;

                            WXMediaMessage msg = new WXMediaMessage(webPageObject);
                            msg.title = name;
                            msg.description = desc;
                            msg.setThumbImage(resource);

                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = "webpage";
                            req.message = msg;
                            // WXSceneSession sends the link to a chat.
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                            wxApi.sendReq(req);
                        }
                    }
                });
    }


}
