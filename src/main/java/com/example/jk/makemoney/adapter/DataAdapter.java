/*
 * Binds withdrawal amount options to list rows, showing each amount followed by the yuan sign and
 * styling the row by the item's isTrue flag. The flag picks one of two background drawables and
 * text colours, so the list's owner highlights an entry by setting isTrue and refreshing the
 * adapter.
 */
package com.example.jk.makemoney.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.jk.makemoney.R;
import com.example.jk.makemoney.bean.MyPage;

import java.util.List;

public class DataAdapter extends BaseQuickAdapter<MyPage.WithdrawalConfBean, BaseViewHolder>{

    private Context mContext;

    public DataAdapter(Context context, @Nullable List<MyPage.WithdrawalConfBean> data) {
        super(R.layout.recycler_item, data);
        this.mContext=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyPage.WithdrawalConfBean item) {

        TextView tv_name = helper.getView(R.id.tv_name);

        helper.setText(R.id.tv_name, item.getMoney() + "元");

        // Both branches set the background and the colour, so a recycled row never keeps the
        // previous item's look.
        boolean isTrue = item.getIsTrue();
        if(isTrue){
            tv_name.setBackgroundResource(R.drawable.money_shape_one);
            tv_name.setTextColor(mContext.getResources().getColor(R.color.ti_xian));
        }else{
            tv_name.setBackgroundResource(R.drawable.money_shape_two);
            tv_name.setTextColor(mContext.getResources().getColor(R.color.no_ti_xian));
        }

    }
}
