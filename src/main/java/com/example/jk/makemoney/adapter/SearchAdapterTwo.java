/*
 * Binds search entries as a name in tv_name and an image loaded from the item's image address into
 * iv_photo through GlideImageLoader.displayImageTwo.
 */
package com.example.jk.makemoney.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.jk.makemoney.R;
import com.example.jk.makemoney.bean.serach.MainSearchTwo;
import com.example.jk.makemoney.util.imageutils.GlideImageLoader;

import java.util.List;

public class SearchAdapterTwo extends BaseQuickAdapter<MainSearchTwo, BaseViewHolder> {

    private Context mContext;
    public SearchAdapterTwo(Context context, @Nullable List<MainSearchTwo> data) {
        super(R.layout.search_adapter_two, data);
        this.mContext=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MainSearchTwo item) {
        helper.setText(R.id.tv_name,item.getOpt_name());
        // The image load runs on every bind, so a recycled row is pointed at the current item's
        // image.
        GlideImageLoader.displayImageTwo(mContext, item.getImage(), helper.getView(R.id.iv_photo));
    }
}
