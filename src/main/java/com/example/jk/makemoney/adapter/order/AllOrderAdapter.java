/*
 * Binds each order bean into one row of a list: shows the goods name, the rebate (scaled to 万
 * above 10000), the pay date followed by 下单, and the goods thumbnail. The base adapter inflates
 * the row layout and calls convert once per item.
 */
package com.example.jk.makemoney.adapter.order;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.jk.makemoney.R;
import com.example.jk.makemoney.bean.orderBean;
import com.example.jk.makemoney.util.imageutils.GlideImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AllOrderAdapter extends BaseQuickAdapter<orderBean, BaseViewHolder> {
    public AllOrderAdapter(Context context, @Nullable List<orderBean> data) {
        super(R.layout.order_recycler_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, orderBean item) {
        String name = item.getGoods_name();
        String rebate = item.getRebate_num();
        String uri = item.getGoods_thumbnail_url();
        String time = item.getOrder_pay_time();
        //超过一万时以"万"为单位显示
        long rebateNum = Long.valueOf(rebate);
        if (rebateNum > 10000) {
            double rebateWan = rebateNum / 10000.00;
            helper.setText(R.id.tv_money, String.valueOf(rebateWan) + "万");
        } else {
            helper.setText(R.id.tv_money, rebate);
        }

        // order_pay_time is parsed as seconds and goes through getStringDate.
        helper.setText(R.id.tv_name, name).setText(R.id.tv_show_time, getStringDate(Long.valueOf(time)) + "下单");
        GlideImageLoader.displayImage(mContext, uri, helper.getView(R.id.iv_photo));
    }

    /*
     * 将时间戳转换为时间
     */
    public static String getStringDate(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // The timestamp is in seconds, so it is multiplied by 1000 to get the milliseconds Date
        // expects. The result is formatted in the device's default time zone.
        Date date = new Date(time * 1000);
        return formatter.format(date);
    }
}
