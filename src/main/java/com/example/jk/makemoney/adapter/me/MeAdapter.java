/*
 * Renders each BottonList product as a me_recycler card, like MallAdapter, but also sizes the
 * photo to a square before loading it. convert converts cent values with fenToYuan, writes sales,
 * prices and the bean reward, toggles the coupon row, and splits long names over two views. Each
 * bind rewrites every view it touches, so reused rows carry nothing over.
 */
package com.example.jk.makemoney.adapter.me;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.jk.makemoney.R;
import com.example.jk.makemoney.bean.BottonList;
import com.example.jk.makemoney.util.ScreenUtils;
import com.example.jk.makemoney.util.imageutils.GlideImageLoader;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.List;

public class MeAdapter extends BaseQuickAdapter<BottonList.ListBean, BaseViewHolder> {

    private Context mContext;

    public MeAdapter(Context context, @Nullable List<BottonList.ListBean> data) {
        super(R.layout.me_recycler, data);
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

        // Computed in cents before formatting: 899 minus 100 gives 799, shown as 7.99.
        int xian_price = groupPrice - coupon_discount;
        String xian_price_yuan = fenToYuan(String.valueOf(xian_price));

        helper.setText(R.id.tv_sales, "已拼" + item.getSales_tip() + "件")
                .setText(R.id.tv_xian_price, xian_price_yuan)
                .setText(R.id.tv_zong_price, "￥"+groupPriceYuan)
                .setText(R.id.tv_jin_dou, "下单返" + regold + "现金豆");

        // Tests the formatted text, so a 0-cent discount hides the coupon row. Setting VISIBLE in
        // the other branch undoes a hide left on a reused row.
        if ("0".equals(coupon_discount_yuan)) {
            ll_juan_price.setVisibility(View.GONE);
        } else {
            ll_juan_price.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_juan_price, coupon_discount_yuan + "元");
        }

        // Width and height both take ScreenUtils.itemWidthTwo, so the photo view is square and is
        // resized on every bind.
        LinearLayout.LayoutParams paramsRe = new LinearLayout.LayoutParams(ScreenUtils.itemWidthTwo(mContext), ScreenUtils.itemWidthTwo(mContext));
        ImageView imageView=helper.getView(R.id.iv_photo);
        imageView.setLayoutParams(paramsRe);

        GlideImageLoader.displayImageTwo(mContext, item.getGoods_image_url(), helper.getView(R.id.iv_photo));

        //第9个字符之后截取到第二行
        if (name.length() > 9) {
            // Splits after index 9: an 11-character name shows 9 characters on tv_name and 2 on
            // tv_good_name. The else blanks tv_good_name for reused rows.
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
     * Parses the cent string with the default-locale NumberFormat, divides by 100, and prints at
     * most two decimals without grouping. For example, "123456" gives "1234.56". If parsing
     * throws, the original string is returned.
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
