/*
 * Binds order progress entries as a timeline: each row shows a status description, a date and a
 * dot, and the entry's islv flag picks the dot drawable and the text colours. Times are taken as
 * seconds and formatted as year-month-day by getStringDate.
 */
package com.example.jk.makemoney.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.jk.makemoney.R;
import com.example.jk.makemoney.bean.OrderDetail;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OrderStatusAdapter extends BaseQuickAdapter<OrderDetail.TimeBean, BaseViewHolder>{

    private List<OrderDetail.TimeBean> mData;
    private Context mContext;

    public OrderStatusAdapter(Context context,@Nullable List<OrderDetail.TimeBean> data) {
        super(R.layout.order_detail_item, data);
        this.mData=data;
        this.mContext=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderDetail.TimeBean item) {

        boolean islv = item.isIslv();
        TextView dian = helper.getView(R.id.tv_dian);
        TextView tv_time = helper.getView(R.id.tv_time);
        TextView tv_status = helper.getView(R.id.tv_status);

        // Each branch sets all three views, so a recycled row never keeps the other state's
        // colours.
        if(islv){
            dian.setBackgroundResource(R.drawable.order_bg_two);
            tv_time.setTextColor(mContext.getResources().getColor(R.color.order_two));
            tv_status.setTextColor(mContext.getResources().getColor(R.color.order_two));
        }else{
            dian.setBackgroundResource(R.drawable.order_bg_one);
            tv_time.setTextColor(mContext.getResources().getColor(R.color.order_one));
            tv_status.setTextColor(mContext.getResources().getColor(R.color.order_one));
        }

        // The time and the description are set in one chained call, with the time passed through
        // getStringDate.
        helper.setText(R.id.tv_time,getStringDate(Long.valueOf(item.getTime())))
                    .setText(R.id.tv_status,item.getDesc());

    }

    /**
     * Treats time as seconds since the epoch, multiplies it by 1000 for Date's milliseconds and
     * formats it in the device's default time zone; for example 86400 becomes 86,400,000 ms, which
     * in UTC is 1970-01-02. A new formatter is built per call, so none is shared between threads.
     */
    public static String getStringDate(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(time * 1000);
        return formatter.format(date);
    }

}
