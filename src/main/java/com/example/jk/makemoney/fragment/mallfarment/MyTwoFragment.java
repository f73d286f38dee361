/*
 * Shows a mall page whose list header holds an image banner and a four-column icon grid above a
 * paged, vertically scrolling list of goods. The first load waits until the fragment is both
 * created and visible. getBanner then runs, its success calls getIcon, and the icon success calls
 * getList, so the three requests run one after another and a failure at any step stops the rest.
 * Pull-to-refresh and load-more call only getList, so they never reload the banner or grid. Banner
 * and grid taps open a web page with the item's url and name, and list taps open product details.
 */
package com.example.jk.makemoney.fragment.mallfarment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.jk.makemoney.R;
import com.example.jk.makemoney.adapter.mall.GridAdapter;
import com.example.jk.makemoney.adapter.mall.MallAdapter;
import com.example.jk.makemoney.base.BaseFragment;
import com.example.jk.makemoney.bean.BannerInside;
import com.example.jk.makemoney.bean.BannerOutside;
import com.example.jk.makemoney.bean.BottonList;
import com.example.jk.makemoney.bean.IconOutside;
import com.example.jk.makemoney.bean.IocnInsdie;
import com.example.jk.makemoney.net.Api;
import com.example.jk.makemoney.net.HttpOnNextListener;
import com.example.jk.makemoney.net.response.BaseResponse;
import com.example.jk.makemoney.ui.MallWebProductActivity;
import com.example.jk.makemoney.ui.ProductDetailsActivity;
import com.example.jk.makemoney.view.GlideImageLoaderBanner;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyTwoFragment extends BaseFragment {

    @BindView(R.id.refreshLayoutView)SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recycler_bottom)
    RecyclerView recycler_bottom;

    private MallAdapter mallAdapter;

    /**
     * Both this and isCreate must be true for initData to start the banner chain; initData clears
     * both, so the chain starts once.
     */
    private boolean isVisible;
    /**
     * Set only once initViewsAndEvents has built the adapter and header, so a visibility hint that
     * comes first cannot start the chain early.
     */
    private boolean isCreate;
    private String opt_id;

    private List<BottonList.ListBean> list = new ArrayList<>();
    /**
     * Found in the separately inflated header view by initHeadView rather than bound with the
     * fragment layout.
     */
    Banner bannerView;
    RecyclerView recyclerGrid; // heard部分的商城综合图标

    /**
     * 1-based page to request next; load-more raises it before the request and a failed load-more
     * lowers it again.
     */
    private int page = 1;
    /**
     * The size checks in getList compare against a literal 10, so a change here must be matched
     * there.
     */
    private String page_size = "10";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            opt_id = getArguments().getString("opt_id");
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_my_two;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            //可见
            isVisible = true;
            initData();
        } else {
            //不可见
            isVisible = false;
        }
    }

    /**
     * Starts only getBanner; the icon grid and the first list page follow from its success
     * callback.
     */
    private void initData() {
        if (isVisible && isCreate) {
            getBanner();
            isCreate = false;
            isVisible = false;
        }
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // initRecyclerBottom must run before initData, so that bannerView and recyclerGrid are set
        // when the banner response arrives.
        isCreate = true;
        initRecyclerBottom();
        initData();
    }

    private void initRecyclerBottom(){
        // Inflated with no parent and then handed to the adapter by addHeaderView, so the banner
        // and grid scroll with the goods list.
        View headView = View.inflate(getActivity(),R.layout.mall_headview,null);
        initHeadView(headView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_bottom.setLayoutManager(linearLayoutManager);
        mallAdapter = new MallAdapter(getActivity(), list);
        mallAdapter.addHeaderView(headView); // 设置heardView
        recycler_bottom.setAdapter(mallAdapter);

        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setEnableRefresh(true);

        mallAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's current data, and the goods id goes out as a
                // long extra under goods_id.
                List<BottonList.ListBean> listBeanList = mallAdapter.getData();
                long goodId = listBeanList.get(position).getGoods_id();
                Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
                intent.putExtra("goods_id",goodId);
                startActivity(intent);
            }
        });

        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // 到尾部刷新触发
                page++;
                getList(true,false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Restarts from the first page; getList with isRefresh true replaces the list rows
                // but leaves the header's banner and grid untouched.
                page = 1;
                getList(true,true); // 页面刷新时：刷新并重新请求数据
            }
        });
    }

    // 初始化热点图片和菜单图标
    private void initHeadView(View headView) {
        bannerView = headView.findViewById(R.id.banner1);
        recyclerGrid = headView.findViewById(R.id.recycler_grid);

    }

    private void initRecyclerGrid(final List<IocnInsdie> iocnInsdieList){
        // Called on each successful icon response, and each call builds a new GridAdapter over
        // that response's list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),4); // 4列
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerGrid.setLayoutManager(gridLayoutManager);
        GridAdapter gridAdapter = new GridAdapter(getActivity(),iocnInsdieList);
        recyclerGrid.setAdapter(gridAdapter);

        // The listener reads the same list the adapter was built from, so the position picks the
        // tapped icon's url and name.
        gridAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 从列表中获取url
                String webUrl = iocnInsdieList.get(position).getUrl();
                String name = iocnInsdieList.get(position).getName();
                Intent intent = new Intent(getActivity(), MallWebProductActivity.class);
                intent.putExtra("url",webUrl);
                intent.putExtra("name",name);
                startActivity(intent);
            }
        });
    }


    // 热点图片
    public void getBanner() {
        Api.getInstance().getBanner(getActivity(), new HttpOnNextListener<BannerOutside>() {
            @Override
            public void onNext(BannerOutside response) {
                final List<BannerInside> bannerInsideList = response.getTheme_list();
                // Image urls keep the order of bannerInsideList, so a click position maps back to
                // the same entry for its url and name.
                List<String> pictureUrl = new ArrayList<>();
                for (int i = 0; i < bannerInsideList.size(); i++) {
                    pictureUrl.add(bannerInsideList.get(i).getImage_url());
                }
                // The image loader is set before start, which shows the collected urls through it.
                bannerView.setImageLoader(new GlideImageLoaderBanner());
                bannerView.setImages(pictureUrl);
                bannerView.start();
                bannerView.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        String url = bannerInsideList.get(position).getUrl();
                        String name = bannerInsideList.get(position).getName();
                        Intent intent = new Intent(getActivity(), MallWebProductActivity.class);
                        intent.putExtra("url",url);
                        intent.putExtra("name",name);
                        startActivity(intent);
                    }
                });

                // Icons are requested only after the banner succeeds.
                getIcon();
            }

            // Only the base handling runs on failure, so the icon and list requests are never
            // made; a later pull-to-refresh loads the list but not the banner or grid.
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

    // 图标
    public void getIcon(){
        Api.getInstance().getIcon(getActivity(), new HttpOnNextListener<IconOutside>() {
            @Override
            public void onNext(IconOutside response) {
                List<IocnInsdie> iocnInsdieList = response.getTheme_list();
                initRecyclerGrid(iocnInsdieList); // 菜单图标

                // The first list page is requested last and without a gesture, so getList takes
                // its append branch and sets load-more from that page's size.
                getList(false,false);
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

    /**
     * Refresh passes (true, true), load-more (true, false) and the icon callback (false, false);
     * the request map carries only page and page_size.
     */
    public void getList(final boolean isLoadingCircle, final boolean isRefresh) {

        final String mPage = String.valueOf(page);
        final Map<String, String> map = new HashMap<>();
        map.put("page", mPage);
        map.put("page_size", page_size);

        // The third argument is the inverse of isLoadingCircle, so only the chained first load
        // passes true.
        Api.getInstance().getList(getActivity(), map, !isLoadingCircle, new HttpOnNextListener<BottonList>() {
            @Override
            public void onNext(BottonList response) {
                // Receives isLoadingCircle, so the refresh and load-more indicators are stopped
                // only for loads that a gesture started.
                dataLoadComplete(isLoadingCircle);
                final List<BottonList.ListBean> goodList = response.getList();
                if (isLoadingCircle) {
                    if (isRefresh) {
                        // Example: a refresh that returns 10 items turns load-more back on after
                        // an earlier short page; one that returns 7 leaves it off.
                        smartRefreshLayout.setEnableLoadMore(goodList.size() >= 10);
                        mallAdapter.replaceData(goodList);
                    } else {
                        // A page of fewer than 10 is the last one, until a refresh.
                        if (goodList.size() < 10) {
                            smartRefreshLayout.setEnableLoadMore(false);
                        }
                        mallAdapter.addData(goodList);
                    }
                } else {
                    // The chained first load appends like a load-more, so a first page of 7 items
                    // turns load-more off from the start.
                    if (goodList.size() < 10) {
                        smartRefreshLayout.setEnableLoadMore(false);
                    }
                    mallAdapter.addData(goodList);
                }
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
                // A failed refresh keeps page at 1 and a failed first load changes nothing, since
                // only load-more moved page forward.
                if (isLoadingCircle && !isRefresh) page--;
                dataLoadComplete(isLoadingCircle);
            }
        });
    }

    /**
     * The argument is isLoadingCircle from getList; both indicators are finished whichever gesture
     * ran, and nothing happens while the layout field is unset.
     */
    public void dataLoadComplete(boolean isRefresh) {
        if (isRefresh && smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
        }
    }
}
