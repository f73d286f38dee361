/*
 * Binds product search results: it strikes through the original price, computes the after-coupon
 * price, hides the coupon badge when the discount is zero, makes the photo a square sized by
 * ScreenUtils.itemWidthTwo, and splits long names over two text views. Every amount from the item
 * is an integer that fenToYuan divides by 100 before display.
 */
package com.example.jk.makemoney.adapter;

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
import com.example.jk.makemoney.util.ScreenUtils;
import com.example.jk.makemoney.util.imageutils.GlideImageLoader;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.List;

public class ProductSearchAdapter extends BaseQuickAdapter<BottonListOther.GoodsListBean, BaseViewHolder> {

    private Context mContext;

    public ProductSearchAdapter(Context context, @Nullable List<BottonListOther.GoodsListBean> data) {
        super(R.layout.search_recycler_item, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BottonListOther.GoodsListBean item) {
        LinearLayout ll_juan_price = helper.getView(R.id.ll_juan_price);
        //对代码"原价中的RMB做处理"添加删除线
        TextView textView = helper.getView(R.id.tv_zong_price);
        // setFlags replaces all paint flags with the strike-through flag instead of adding it.
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        String name = item.getGoods_name();
        String regold = item.getRegold();//返还的现金豆
        int couponDiscount = item.getCoupon_discount();//优惠券面额
        String couponDiscountYuan = fenToYuan(String.valueOf(couponDiscount));
        int groupPrice = item.getMin_group_price();
        String groupPriceYuan = fenToYuan(String.valueOf(groupPrice));
        // The subtraction happens on integers before conversion; for example 1990 minus 500 gives
        // 1490, shown as 14.9.
        int xianPrice = groupPrice - couponDiscount;//券后价格
        String xianPriceYuan = fenToYuan(String.valueOf(xianPrice));

        helper.setText(R.id.tv_sales, "已拼" + item.getSales_tip() + "件")
                .setText(R.id.tv_xian_price, xianPriceYuan)
                .setText(R.id.tv_zong_price, "原价￥" + groupPriceYuan)
                .setText(R.id.tv_jin_dou, "下单立返" + regold + "现金豆");

        // A zero discount formats as "0" with no decimals, which is exactly what this compares
        // against; any nonzero discount shows the badge.
        if ("0".equals(couponDiscountYuan)) {
            ll_juan_price.setVisibility(View.GONE);
        } else {
            ll_juan_price.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_juan_price, couponDiscountYuan + "元");
        }

        // Width and height both come from itemWidthTwo, so the photo is square.
        LinearLayout.LayoutParams paramsRe = new LinearLayout.LayoutParams(ScreenUtils.itemWidthTwo(mContext), ScreenUtils.itemWidthTwo(mContext));
        helper.getView(R.id.iv_photo).setLayoutParams(paramsRe);

        GlideImageLoader.displayImageTwo(mContext, item.getGoods_image_url(), helper.getView(R.id.iv_photo));

        // 名称较长时拆成两行显示
        if (name.length() > 9) {
            // The first nine characters go into tv_name and the rest into tv_good_name, so a
            // 12-character name splits 9 and 3; short names clear tv_good_name so a recycled row
            // drops its old second line.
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
     * Parses the string with the default-locale NumberFormat, divides by 100, then formats without
     * grouping and with at most two decimals: "123456" becomes 1234.56 and "150" becomes 1.5. If
     * parsing fails, the stack trace is printed and the input string is returned unchanged.
     */
    private String fenToYuan(String amount) {
        NumberFormat format = NumberFormat.getInstance();
        try {
            Number number = format.parse(amount);
            double temp = number.doubleValue() / 100.0;
            format.setGroupingUsed(false);
            // 设置返回的小数部分所允许的最大位数
            format.setMaximumFractionDigits(2);
            amount = format.format(temp);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return amount;
    }

}
