/*
 * Binds each TwoBean to an item_outter row through BaseQuickAdapter, which inflates that layout
 * and calls convert each time a position is bound.
 */
package com.example.jk.makemoney.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.jk.makemoney.R;
import com.example.jk.makemoney.bean.TwoBean;

import java.util.List;

public class TwoAdapter extends BaseQuickAdapter<TwoBean, BaseViewHolder> {


    private Context mContext;

    public TwoAdapter(Context context, @Nullable List<TwoBean> data) {
        super(R.layout.item_outter, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TwoBean item) {
        helper.setText(R.id.tv_name, item.getName());
        // The tv_level view shows the bean's content string; no separate level value is read.
        helper.setText(R.id.tv_level, item.getContent());
    }

}
