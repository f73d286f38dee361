/*
 * Shows one order's details, looked up by the "id" intent extra, above an endless two-column grid
 * of recommended goods. The order card is a header view inflated in initRecyclerBottom and
 * attached to the grid adapter, and its views, including the inner status-timeline list, are found
 * there. So initRecyclerBottom must run before initView, and initView must run before getData
 * fills the timeline adapter. getData fills the card once. getList fetches pages of goods:
 * load-more advances page, refresh resets it to 1, and a failed load-more steps it back. Tapping a
 * recommended item or the order's goods opens ProductDetailsActivity with a long "goods_id" extra.
 */
package com.example.jk.makemoney.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.jk.makemoney.R;
import com.example.jk.makemoney.adapter.OrderStatusAdapter;
import com.example.jk.makemoney.adapter.me.MeAdapter;
import com.example.jk.makemoney.base.BaseActivity;
import com.example.jk.makemoney.bean.BottonList;
import com.example.jk.makemoney.bean.OrderDetail;
import com.example.jk.makemoney.net.Api;
import com.example.jk.makemoney.net.HttpOnNextListener;
import com.example.jk.makemoney.net.response.BaseResponse;
import com.example.jk.makemoney.util.imageutils.GlideImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.recycler_me)
    RecyclerView recycler_me;
    /**
     * Adapter for the recommended goods grid, which also carries the order card as its header.
     */
    private MeAdapter mallAdapter;
    private OrderStatusAdapter orderStatusAdapter;

    /**
     * Views of the inflated header. They are not bound by ButterKnife because they live in
     * order_headview; initHeadView assigns them, and they are null before it runs.
     */
    ImageView iv_photo;
    TextView tv_bian_hao, tv_zhuant_tai, tv_name, tv_order_finish, tv_money, tv_show_time;
    RecyclerView recycler;
    @BindView(R.id.refreshLayoutView)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * Page number of the recommended list, starting at 1.
     */
    private int page = 1;
    /**
     * The 10-item checks in getList must match this value to recognise a short, last page.
     */
    private String page_size = "10";
    //推荐
    private List<BottonList.ListBean> list = new ArrayList<>();
    /**
     * Set only from getData's response and read by the tv_show_time click.
     */
    private String goods_id;
    private String id;
    /**
     * Backing list for orderStatusAdapter; getData appends the response's time entries through the
     * adapter.
     */
    private List<OrderDetail.TimeBean> timeBeanList = new ArrayList<>();

    @Override
    public int getLayoutID() {
        return R.layout.activity_order_detail;
    }

    @Override
    public void initViewsAndEvents(Bundle savedInstanceState) {
        tv_title.setText("我的订单");
        // If the extra is absent, id stays null and is passed to getAllOrderDetail as it is.
        id = getIntent().getStringExtra("id");
        // Must come first, because it inflates the header and assigns recycler, which initView
        // uses.
        initRecyclerBottom();
        initView();
        getData();
        // Loads the first page with no pull gesture running, so its results are appended.
        getList(false, false);
    }

    @OnClick({R.id.iv_back})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // tv_show_time reaches this handler through setOnClickListener in initHeadView, not
            // through @OnClick. goods_id is assigned only in getData's response, so a tap before
            // that response arrives, or after it failed, does nothing.
            case R.id.tv_show_time:
                if (goods_id == null) {
                    break;
                }
                // Boxed to Long so that ProductDetailsActivity can read it with getLongExtra. A
                // non-numeric id throws NumberFormatException here.
                Long goodId = Long.valueOf(goods_id);
                Intent intent = new Intent(OrderDetailActivity.this, ProductDetailsActivity.class);
                intent.putExtra("goods_id", goodId);
                startActivity(intent);
                break;
        }

    }

    /**
     * Sets up the status timeline inside the header. recycler must already be found by
     * initHeadView.
     */
    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(linearLayoutManager);
        orderStatusAdapter = new OrderStatusAdapter(OrderDetailActivity.this, timeBeanList);
        recycler.setAdapter(orderStatusAdapter);

    }

    //获取订单
    public void getData() {
        Api.getInstance().getAllOrderDetail(this,id, new HttpOnNextListener<OrderDetail>() {

            @Override
            public void onNext(OrderDetail response) {
                String name = response.getGoods_name();
                String uri = response.getGoods_thumbnail_url();
                String money = response.getOrder_amount();
                String rebate = response.getRebate_num();
                String order_sn = response.getOrder_sn();
                String order_status = response.getOrder_status();
                goods_id = response.getGoods_id();
                tv_name.setText(name);

                tv_money.setText("￥" + money);
                // The rebate is shown as it is up to 10000. Above that it is divided by 10000 and
                // given the ten-thousand suffix, so 25000 becomes 2.5 with the suffix. Exactly
                // 10000 is not converted, and a non-numeric rebate throws NumberFormatException.
                long rebateLong = Long.valueOf(rebate);
                if (rebateLong > 10000) {
                    double rebateDouble = rebateLong / (double) 10000;
                    tv_order_finish.setText(String.valueOf(rebateDouble) + "万");
                } else {
                    tv_order_finish.setText(rebate);
                }

                tv_bian_hao.setText("订单编号：" + order_sn);
                GlideImageLoader.displayImageTwo(OrderDetailActivity.this, uri, iv_photo);
                // Each known code sets its own label. A code outside -1, 0 to 5 and 8 leaves the
                // status view unchanged, and a null status throws here.
                if (order_status.equals("-1")) {
                    tv_zhuant_tai.setText("当前状态：未支付");

                }
                if (order_status.equals("0")) {
                    tv_zhuant_tai.setText("当前状态：已支付");
                }
                if (order_status.equals("1")) {
                    tv_zhuant_tai.setText("当前状态：已成团");
                }
                if (order_status.equals("2")) {
                    tv_zhuant_tai.setText("当前状态：确认收货");
                }
                if (order_status.equals("3")) {
                    tv_zhuant_tai.setText("当前状态：审核成功");
                }
                if (order_status.equals("4")) {
                    tv_zhuant_tai.setText("当前状态：审核失败");
                }
                if (order_status.equals("5")) {
                    tv_zhuant_tai.setText("当前状态：已经结束");
                }
                if (order_status.equals("8")) {
                    tv_zhuant_tai.setText("当前状态：无佣金订单");
                }
                List<OrderDetail.TimeBean> timeBeans = response.getTime();
                // Only the last timeline entry is flagged with setIslv(true); an empty list flags
                // nothing.
                for (int i = 0; i < timeBeans.size(); i++) {
                    if (i == timeBeans.size()-1){
                        timeBeans.get(i).setIslv(true);
                    }
                }
                // Appends to the adapter that initView created over the empty timeBeanList.
                orderStatusAdapter.addData(timeBeans);

            }

            @Override
            public void onFail(BaseResponse errResponse) {
                super.onFail(errResponse);
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
            }
        });
    }

    //头布局
    private void initHeadView(View headView) {
        // The header is not part of the activity layout, so its views are looked up on headView
        // directly.
        recycler = headView.findViewById(R.id.recycler);
        iv_photo = headView.findViewById(R.id.iv_photo);
        tv_name = headView.findViewById(R.id.tv_name);
        tv_order_finish = headView.findViewById(R.id.tv_order_finish);
        tv_bian_hao = headView.findViewById(R.id.tv_bian_hao);
        tv_zhuant_tai = headView.findViewById(R.id.tv_zhuant_tai);
        tv_money = headView.findViewById(R.id.tv_money);
        tv_show_time = headView.findViewById(R.id.tv_show_time);
        tv_show_time.setOnClickListener(this);
    }

    //猜你喜欢
    private void initRecyclerBottom() {
        // Inflated with a null parent and given to the adapter as a header, so it scrolls with the
        // grid.
        View headView = View.inflate(this, R.layout.order_headview, null);
        initHeadView(headView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_me.setLayoutManager(gridLayoutManager);
        mallAdapter = new MeAdapter(this, list);
        mallAdapter.addHeaderView(headView);
        recycler_me.setAdapter(mallAdapter);
        //对商品点击事件
        mallAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<BottonList.ListBean> listBeanList = mallAdapter.getData();
                // Looks up the tapped item in the adapter's data list and sends its long goods id.
                long goodId = listBeanList.get(position).getGoods_id();
                Intent intent = new Intent(OrderDetailActivity.this, ProductDetailsActivity.class);
                intent.putExtra("goods_id", goodId);
                startActivity(intent);
            }
        });

        //刷新方法
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is advanced before the request; getList's failure handlers step it back.
                page++;
                getList(true, false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh starts again from the first page, and its results replace the grid's
                // data.
                page = 1;
                getList(true, true);
            }
        });
    }

    //猜你喜欢内容
    public void getList(final boolean isLoadingCircle, final boolean isRefresh) {

        // Each request sends the current page and page_size as string parameters.
        String mPage = String.valueOf(page);
        Map<String, String> map = new HashMap<>();
        map.put("page", mPage);
        map.put("page_size", page_size);
        // The third argument is true only for the initial load, when no pull gesture is running.
        Api.getInstance().getList(this, map, !isLoadingCircle, new HttpOnNextListener<BottonList>() {
            @Override
            public void onNext(BottonList response) {
                List<BottonList.ListBean> goodList = response.getList();
                if (isLoadingCircle) {
                    if (isRefresh) {
                        // A full page of 10 turns load-more back on after an earlier short page
                        // turned it off. A short refresh page leaves it off.
                        smartRefreshLayout.setEnableLoadMore(goodList.size() >= 10);
                        mallAdapter.replaceData(goodList);
                    } else {
                        // When a page returns fewer than 10 items, it is the last one and
                        // load-more is switched off until a refresh.
                        if (goodList.size() < 10) {
                            smartRefreshLayout.setEnableLoadMore(false);
                        }
                        mallAdapter.addData(goodList);
                    }
                } else {
                    // The initial load follows the same rule: fewer than 10 items means there is
                    // nothing more to load.
                    if (goodList.size() < 10) {
                        smartRefreshLayout.setEnableLoadMore(false);
                    }
                    mallAdapter.addData(goodList);
                }
                // Passes the gesture flag, so the pull indicators are closed only for loads that a
                // gesture started.
                dataLoadComplete(isLoadingCircle);
            }

            @Override
            public void onFail(BaseResponse errResponse) {
                super.onFail(errResponse);
                // A failed load-more asks for the same page again next time.
                if (isLoadingCircle && !isRefresh) page--;
                dataLoadComplete(isLoadingCircle);
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                if (isLoadingCircle && !isRefresh) page--;
                dataLoadComplete(isLoadingCircle);
            }
        });
    }

    /**
     * Receives getList's isLoadingCircle. Both indicators are finished because either a refresh or
     * a load-more may be running, and the null check skips this when the layout view is missing.
     */
    public void dataLoadComplete(boolean isRefresh) {
        if (isRefresh && smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
        }
    }
}
