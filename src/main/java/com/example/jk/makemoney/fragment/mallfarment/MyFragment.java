/*
 * Shows a paged, vertically scrolling list of goods for the opt_id argument, and loads the first
 * page only once the fragment is both created and visible. setUserVisibleHint and
 * initViewsAndEvents each set one flag and call initData, so whichever of the two comes last
 * starts the request. Pull-to-refresh resets page to 1 and replaces the adapter data, while
 * load-more increments page and appends. Any page shorter than 10 items turns load-more off until
 * a refresh brings back a full page.
 */
package com.example.jk.makemoney.fragment.mallfarment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.jk.makemoney.R;
import com.example.jk.makemoney.adapter.mall.MallAdapterOne;
import com.example.jk.makemoney.base.BaseFragment;
import com.example.jk.makemoney.bean.BottonListOther;
import com.example.jk.makemoney.net.Api;
import com.example.jk.makemoney.net.HttpOnNextListener;
import com.example.jk.makemoney.net.response.BaseResponse;
import com.example.jk.makemoney.ui.ProductDetailsActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFragment extends BaseFragment {

    @BindView(R.id.refreshLayoutView)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.recycler)
    RecyclerView recycler;

    private MallAdapterOne mallAdapter;
    /**
     * Cleared by initData after the first load, so later visibility changes start no request.
     */
    private boolean isVisible;
    /**
     * Set only once initViewsAndEvents has run, so a visibility hint that arrives first cannot
     * start a request before the adapter exists.
     */
    private boolean isCreate;
    private String opt_id;
    private List<BottonListOther.GoodsListBean> list = new ArrayList<>();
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
        return R.layout.fragment_my;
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
     * Runs the first load at most once: the first call that sees both flags set requests without a
     * gesture (isLoadingCircle false) and clears both flags.
     */
    private void initData() {
        if (isVisible && isCreate) {
            getList(false, false);
            isCreate = false;
            isVisible = false;
        }
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        isCreate = true;
        initView();
        initData();
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(linearLayoutManager);
        mallAdapter = new MallAdapterOne(getActivity(), list);
        recycler.setAdapter(mallAdapter);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setEnableRefresh(true);
        mallAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's current data, which after a refresh is the
                // replaced list; the goods id goes out as a long extra under goods_id.
                List<BottonListOther.GoodsListBean> listBeanList = mallAdapter.getData();
                long goodId = listBeanList.get(position).getGoods_id();
                Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
                intent.putExtra("goods_id", goodId);
                startActivity(intent);
            }
        });

        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // 到尾部刷新触发
                page++;
                getList(true, false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getList(true, true); // 页面刷新时：刷新并重新请求数据
            }
        });
    }

    /**
     * Refresh passes (true, true), load-more (true, false) and initData (false, false); isRefresh
     * matters only when isLoadingCircle is true.
     */
    public void getList(final boolean isLoadingCircle, final boolean isRefresh) {

        final String mPage = String.valueOf(page);
        final Map<String, String> map = new HashMap<>();
        map.put("page", mPage);
        map.put("page_size", page_size);
        map.put("opt_id", opt_id);

        // The third argument is the inverse of isLoadingCircle, so only the automatic first load
        // passes true.
        Api.getInstance().getListTwo(getActivity(), map, !isLoadingCircle, new HttpOnNextListener<BottonListOther>() {
            @Override
            public void onNext(BottonListOther response) {
                // Receives isLoadingCircle, so the refresh and load-more indicators are stopped
                // only for loads that a gesture started.
                dataLoadComplete(isLoadingCircle);
                final List<BottonListOther.GoodsListBean> goodList = response.getGoods_list();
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
                    // The first automatic load appends like a load-more, so a first page of 7
                    // items turns load-more off from the start.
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
