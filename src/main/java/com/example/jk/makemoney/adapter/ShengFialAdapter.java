/*
 * Feeds an endless scrolling list from Fake entries, using the shenghe_fail row layout to show a
 * username, a withdrawn amount and a round avatar. The reported item count is Integer.MAX_VALUE
 * for any non-null list, and binding wraps each position into the list with position modulo its
 * size, so the same entries cycle in order.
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

public class ShengFialAdapter extends RecyclerView.Adapter<ShengFialAdapter.MyTwoViewHolder> {

    private Context context;
    private List<Fake> list;


    public ShengFialAdapter(Context context, List<Fake> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public MyTwoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyTwoViewHolder(LayoutInflater.from(context).inflate(R.layout.shenghe_fail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyTwoViewHolder holder, int position) {

        // Skipping the empty case avoids an ArithmeticException from modulo by zero; such rows are
        // left with their previous content.
        if (!list.isEmpty()) {

            // With five entries, position 12 wraps to index 2, and the same index is read for the
            // name, the amount and the avatar.
            holder.tv_name.setText(list.get(position % list.size()).getUsername() + "提现获" + list.get(position % list.size()).getMoney() + "元现金");
            String head_image = list.get(position % list.size()).getHead_image();
            GlideImageLoader.displayRoundImage(context, head_image, holder.iv_picture);
        }

    }

    // 返回极大值以实现无限循环滚动
    @Override
    public int getItemCount() {
        // Null gives zero rows; an empty but non-null list still reports Integer.MAX_VALUE rows.
        return list == null ? 0 : Integer.MAX_VALUE;
    }

    /**
     * Caches the avatar and name views found in each inflated row for reuse on every bind.
     */
    class MyTwoViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_picture;
        private TextView tv_name;

        public MyTwoViewHolder(View itemView) {
            super(itemView);

            tv_name = itemView.findViewById(R.id.tv_name);
            iv_picture = itemView.findViewById(R.id.iv_icon_two);

        }
    }

}
