/*
 * Binds each IocnInsdie entry to a grid_recycler_item cell, showing its name as text and loading
 * its icon into iv_picture through GlideImageLoader.
 */
package com.example.jk.makemoney.adapter.mall;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.jk.makemoney.R;
import com.example.jk.makemoney.bean.IocnInsdie;
import com.example.jk.makemoney.util.imageutils.GlideImageLoader;

import java.util.List;

public class GridAdapter extends BaseQuickAdapter<IocnInsdie, BaseViewHolder> {

    private Context mContext;

    public GridAdapter(Context context, List<IocnInsdie> data) {
        super(R.layout.grid_recycler_item, data);
        mContext = context;

    }


    @Override
    protected void convert(BaseViewHolder helper, IocnInsdie item) {
        helper.setText(R.id.tv_name, item.getName());
        // Glide loads with the context stored at construction, not with the context of the item
        // view.
        GlideImageLoader.displayImageTwo(mContext, item.getIcon(), helper.getView(R.id.iv_picture));
    }

}
