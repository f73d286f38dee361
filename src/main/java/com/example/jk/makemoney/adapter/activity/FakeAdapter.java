/*
 * Fills a RecyclerView with withdrawal records. Each row shows a sentence built from the username
 * and amount, the amount with a plus sign, and a rounded avatar loaded through GlideImageLoader.
 * The adapter keeps the caller's list by reference, so edits to that list show after a notify
 * call. ViewHolder looks up the row views once when a row is inflated, and onBindViewHolder writes
 * into them each time a row is reused.
 */
package com.example.jk.makemoney.adapter.activity;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.jk.makemoney.R;
import com.example.jk.makemoney.bean.Fake;
import com.example.jk.makemoney.util.imageutils.GlideImageLoader;

import java.util.List;

/**
 * Ticker-style list: once it has entries it reports Integer.MAX_VALUE items and wraps every
 * position back onto the backing list, so the entries repeat without end.
 */
public class FakeAdapter extends RecyclerView.Adapter<FakeAdapter.ViewHolder> {
    private Context context;
    /**
     * May be null; getItemCount then returns 0, so binding does not reach the list.
     */
    private List<Fake> list;

    public FakeAdapter(Context context,List<Fake> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 加载布局
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.withdraw_recycler_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // An empty list reports no items, so this early return only guards position % 0.
        if (list.isEmpty()) {
            return;
        }

        // The modulo folds the huge adapter position back onto the real list. For example,
        // position 7 with 3 entries reads index 1.
        holder.tv_name.setText(list.get(position % list.size()).getUsername() + "提现获" + list.get(position % list.size()).getMoney() + "元现金");
        holder.tv_money.setText("+" + list.get(position % list.size()).getMoney() + "元");
        String head_image = list.get(position % list.size()).getHead_image();
        GlideImageLoader.displayRoundImage(context, head_image, holder.iv_picture);
        // These three views are set visible on every bind, so a recycled row always shows them.
        holder.iv_icon.setVisibility(View.VISIBLE);
        holder.ll_right.setVisibility(View.VISIBLE);
        holder.v_xiao.setVisibility(View.VISIBLE);

    }

    // 列表无限循环显示
    @Override
    public int getItemCount() {
        // A null or empty list gives 0 items. Any other list gives MAX_VALUE.
        return list == null || list.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_money;
        TextView tv_name;
        private ImageView iv_icon;
        ImageView iv_picture;
        private View v_xiao;
        private LinearLayout ll_right;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_name = itemView.findViewById(R.id.tv_name);
            // The avatar goes to iv_icon_two, while iv_icon is only made visible.
            iv_picture=itemView.findViewById(R.id.iv_icon_two);
            iv_icon=itemView.findViewById(R.id.iv_icon);
            ll_right=itemView.findViewById(R.id.ll_right);
            v_xiao=itemView.findViewById(R.id.v_xiao);
        }
    }
}
