/*
 * Renders each BottonList product as a mall_recycler card. convert turns cent amounts into yuan
 * text with fenToYuan and fills in sales, current price, the struck-through group price and the
 * bean reward. It shows the coupon row only for a nonzero discount and splits long names across
 * two text views. Every branch writes its views, so a recycled row keeps nothing from its last
 * item.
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
import com.example.jk.makemoney.bean.BottonList;
import com.example.jk.makemoney.util.imageutils.GlideImageLoader;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.List;

public class MallAdapter extends BaseQuickAdapter<BottonList.ListBean, BaseViewHolder> {

    private Context mContext;

    public MallAdapter(Context context, @Nullable List<BottonList.ListBean> data) {
        super(R.layout.mall_recycler, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BottonList.ListBean item) {
        LinearLayout ll_juan_price = helper.getView(R.id.ll_juan_price);
        TextView textView = helper.getView(R.id.tv_zong_price);
        textView.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG); //设置中划线

        String name = item.getGoods_name();
        String regold = item.getRegold();
        int coupon_discount = item.getCoupon_discount();
        String coupon_discount_yuan = fenToYuan(String.valueOf(coupon_discount));
        int groupPrice = item.getMin_group_price();

        String groupPriceYuan = fenToYuan(String.valueOf(groupPrice));

        // The subtraction happens in cents before converting. For example, 1990 minus 500 gives
        // 1490, shown as 14.9. A discount larger than the price gives a negative amount.
        int xian_price = groupPrice - coupon_discount;
        String xian_price_yuan = fenToYuan(String.valueOf(xian_price));

        helper.setText(R.id.tv_sales, "已拼" + item.getSales_tip() + "件")
                .setText(R.id.tv_xian_price, xian_price_yuan)
                .setText(R.id.tv_zong_price, "￥"+groupPriceYuan)
                .setText(R.id.tv_jin_dou, "下单返" + regold + "现金豆");

        // Zero cents formats to exactly "0", so no discount hides the coupon row. Both branches
        // set visibility because rows are reused.
        if ("0".equals(coupon_discount_yuan)) {
            ll_juan_price.setVisibility(View.GONE);
        } else {
            ll_juan_price.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_juan_price, coupon_discount_yuan + "元");
        }

        GlideImageLoader.displayImageTwo(mContext, item.getGoods_image_url(), helper.getView(R.id.iv_photo));

        //第9个字符之后截取到第二行
        if (name.length() > 9) {
            // A 12-character name puts 9 characters in tv_name and 3 in tv_good_name. The else
            // clears tv_good_name so a reused row drops an old tail.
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
     * Parses with the default-locale NumberFormat, divides by 100, and formats with at most two
     * decimals and no grouping: "1990" gives "19.9" and "100000" gives "1000". On a ParseException
     * the input string is returned unchanged.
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
