/*
 * Drives an endlessly scrolling list of Fake entries, each row showing a username, a withdrawn
 * amount and a round avatar. getItemCount reports Integer.MAX_VALUE whenever the list is non-null,
 * and onBindViewHolder maps each position back into the list with position modulo its size, so the
 * entries repeat in order.
 */
package com.example.jk.makemoney.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jk.makemoney.R;
import com.example.jk.makemoney.bean.Fake;
import com.example.jk.makemoney.util.imageutils.GlideImageLoader;

import java.util.List;

public class SengHeAdapter extends RecyclerView.Adapter<SengHeAdapter.MyViewHolder> {

    private Context context;
    private List<Fake> list;

    public SengHeAdapter(Context context, List<Fake> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.shenghe_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // With an empty list the modulo would divide by zero, so binding is skipped and the row
        // keeps whatever it showed before.
        if (!list.isEmpty()) {
            // The modulo wraps positions around the list: position 7 with three entries reads
            // index 1.
            holder.tv_name.setText(list.get(position % list.size()).getUsername() + "提现获" + list.get(position % list.size()).getMoney() + "元现金");
            String head_image = list.get(position % list.size()).getHead_image();
            GlideImageLoader.displayRoundImage(context, head_image, holder.iv_picture);
        }

    }

    // 返回极大值以实现无限循环滚动
    @Override
    public int getItemCount() {
        // A null list yields no rows, but an empty non-null list still reports Integer.MAX_VALUE
        // rows.
        return list == null ? 0 : Integer.MAX_VALUE;
    }

    /**
     * Looks up the name and avatar views once per inflated row, so binding does not search the
     * view tree again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        ImageView iv_picture;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            iv_picture = itemView.findViewById(R.id.iv_icon_two);
        }
    }

}
