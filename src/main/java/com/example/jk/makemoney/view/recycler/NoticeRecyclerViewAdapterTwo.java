/*
 * Uses the same row layout and binding as NoticeRecyclerViewAdapter. It shows each username with a
 * withdrawal amount and a round avatar, and reports Integer.MAX_VALUE rows so the list scrolls as
 * if endless.
 */
package com.example.jk.makemoney.view.recycler;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.jk.makemoney.R;
import com.example.jk.makemoney.bean.Fake;
import com.example.jk.makemoney.util.imageutils.GlideImageLoader;

import java.util.List;

public class NoticeRecyclerViewAdapterTwo extends BaseQuickAdapter<Fake, BaseViewHolder> {

    private Context mContext;

    public NoticeRecyclerViewAdapterTwo(Context context, @Nullable List<Fake> data) {
        super(R.layout.shenghe_recycler, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Fake item) {

        helper.setText(R.id.tv_name, item.getUsername() + "提现获" + item.getMoney() + "元现金");
        String head_image = item.getHead_image();
        GlideImageLoader.displayRoundImage(mContext, head_image, helper.getView(R.id.iv_icon_two));
    }

    @Nullable
    @Override
    public Fake getItem(int position) {
        // Any position is folded into the data range, so with 3 items position 7 returns item 1.
        // This needs a non-empty list, because the size is the divisor.
        int newPosition = position % getData().size();
        return getData().get(newPosition);
    }

    @Override
    public int getItemViewType(int position) {
        // Headers plus data form the cycle for view types. The floor of 1 keeps the modulo defined
        // when there are no headers and no data.
        int count = getHeaderLayoutCount() + getData().size();
        if (count <= 0) {
            count = 1;
        }

        int newPosition = position % count;
        return super.getItemViewType(newPosition);
    }

    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

}
