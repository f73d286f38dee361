/*
 * Binds search category names and styles each one by its isTrue flag: a white background and one
 * text colour when it is set, another background and colour when it is not. The owner marks a
 * selected entry by toggling the flag and refreshing.
 */
package com.example.jk.makemoney.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.jk.makemoney.R;
import com.example.jk.makemoney.bean.serach.MainSearch;

import java.util.List;

public class SearchAdapterOne extends BaseQuickAdapter<MainSearch, BaseViewHolder>{

    private Context mContext;
    public SearchAdapterOne(Context context, @Nullable List<MainSearch> data) {
        super(R.layout.search_adapter_one, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MainSearch item) {

        boolean isTrue = item.isTrue();
        helper.setText(R.id.tv_name,item.getOpt_name());

        TextView tvName = helper.getView(R.id.tv_name);
        if(isTrue){
            // Both branches set the background and the text colour, so recycled rows are fully
            // restyled; the backgrounds are colour resources.
            tvName.setBackgroundResource(R.color.white);
            tvName.setTextColor(mContext.getResources().getColor(R.color.main_one));
        }else{
            tvName.setBackgroundResource(R.color.main_three);
            tvName.setTextColor(mContext.getResources().getColor(R.color.main_four));
        }

    }
}
