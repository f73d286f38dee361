/*
 * Fills the withdraw_recycler_item row with the username and withdrawal sentence, the amount
 * alone, and a round avatar. It also makes the row's extra icon and side views visible. The row
 * count is Integer.MAX_VALUE, and positions wrap around the data, so the list scrolls without end.
 */
package com.example.jk.makemoney.view.recycler;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.jk.makemoney.R;
import com.example.jk.makemoney.bean.Fake;
import com.example.jk.makemoney.util.imageutils.GlideImageLoader;

import java.util.List;

public class NoticeRecyclerViewMainAdapter extends BaseQuickAdapter<Fake, BaseViewHolder> {

    private Context mContext;

    public NoticeRecyclerViewMainAdapter(Context context, @Nullable List<Fake> data) {
        super(R.layout.withdraw_recycler_item, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Fake item) {
        helper.setText(R.id.tv_name, item.getUsername() + "提现获" + item.getMoney() + "元现金");
        // The same amount appears in the sentence above and again on its own, with only the yuan
        // unit appended.
        helper.setText(R.id.tv_money, item.getMoney() + "元");
        GlideImageLoader.displayRoundImage(mContext, item.getHead_image(), helper.getView(R.id.iv_icon_two));
        // Set visible on every bind rather than left to the layout's default visibility.
        helper.getView(R.id.iv_icon).setVisibility(View.VISIBLE);
        helper.getView(R.id.ll_right).setVisibility(View.VISIBLE);
        helper.getView(R.id.v_xiao).setVisibility(View.VISIBLE);
    }

    @Nullable
    @Override
    public Fake getItem(int position) {
        // Wraps the position, so with 4 items position 9 gives item 1. The list must hold at least
        // one item, since its size is the divisor.
        int newPosition = position % getData().size();
        return getData().get(newPosition);
    }

    @Override
    public int getItemViewType(int position) {
        // The view-type cycle counts headers as well as data items. It never drops below 1, so the
        // modulo stays defined.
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
