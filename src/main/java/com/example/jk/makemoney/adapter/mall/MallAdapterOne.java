/*
 * Renders each BottonListOther goods entry as a mall_recycler_one card with the same steps as
 * MallAdapter. Cent amounts become yuan text via fenToYuan, and the group price is struck through.
 * The coupon row appears only for a nonzero discount, and names over nine characters continue on a
 * second text view.
 */
package com.example.jk.makemoney.adapter.mall;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.jk.makemoney.R;
import com.example.jk.makemoney.bean.BottonListOther;
import com.example.jk.makemoney.util.imageutils.GlideImageLoader;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.List;

public class MallAdapterOne extends BaseQuickAdapter<BottonListOther.GoodsListBean, BaseViewHolder> {

    private Context mContext;

    public MallAdapterOne(Context context, @Nullable List<BottonListOther.GoodsListBean> data) {
        super(R.layout.mall_recycler_one, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BottonListOther.GoodsListBean item) {
        LinearLayout ll_juan_price = helper.getView(R.id.ll_juan_price);
        TextView textView = helper.getView(R.id.tv_zong_price);
        textView.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG); //设置中划线

        String name = item.getGoods_name();
        String regold = item.getRegold();
        int coupon_discount = item.getCoupon_discount();
        String coupon_discount_yuan = fenToYuan(String.valueOf(coupon_discount));
        int groupPrice = item.getMin_group_price();

        String groupPriceYuan = fenToYuan(String.valueOf(groupPrice));

        // The shown price is the group price minus the coupon, both in cents: 2500 minus 300 gives
        // 2200, printed as 22.
        int xian_price = groupPrice - coupon_discount;
        String xian_price_yuan = fenToYuan(String.valueOf(xian_price));

        helper.setText(R.id.tv_sales, "已拼" + item.getSales_tip() + "件")
                .setText(R.id.tv_xian_price, xian_price_yuan)
                .setText(R.id.tv_zong_price, "￥"+groupPriceYuan)
                .setText(R.id.tv_jin_dou, "下单返" + regold + "现金豆");

        // Only a zero discount formats to "0", since fenToYuan prints no trailing zeros.
        // Visibility is set in both branches because views are recycled.
        if ("0".equals(coupon_discount_yuan)) {
            ll_juan_price.setVisibility(View.GONE);
        } else {
            ll_juan_price.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_juan_price, coupon_discount_yuan + "元");
        }

        GlideImageLoader.displayImageTwo(mContext, item.getGoods_image_url(), helper.getView(R.id.iv_photo));

        //第9个字符之后截取到第二行
        if (name.length() > 9) {
            // With a 10-character name, 9 characters go to tv_name and 1 to tv_good_name. Shorter
            // names leave tv_good_name empty, so recycled rows lose their old second line.
            String nameOne = name.substring(0, 9);
            String nameTwo = name.substring(9, name.length());

            helper.setText(R.id.tv_name, nameOne);
            helper.setText(R.id.tv_good_name, nameTwo);
        } else {
            helper.setText(R.id.tv_name, name);
            helper.setText(R.id.tv_good_name, "");
        }


    }

    /**
     * Divides the parsed cent value by 100 and formats it without grouping and with up to two
     * decimals. For example, "5" becomes "0.05" and "-150" becomes "-1.5". A ParseException leaves
     * the input string as the result.
     */
    private String fenToYuan(String str) {
        NumberFormat nf = NumberFormat.getInstance();
        try {
            Number num = nf.parse(str);
            double result = num.doubleValue() / 100;
            nf.setGroupingUsed(false);
            nf.setMaximumFractionDigits(2);
            str = nf.format(result);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }
}
