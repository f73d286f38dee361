/*
 * Lists one type of order a page at a time: the first request waits until both the view is set up
 * and the visible-hint callback reports the page visible, and later pages come from the refresh
 * layout's load-more footer. Every request goes through Api.getAllOrder with the order type, the
 * page number and a page size of ten, and the rows it returns are appended to the adapter. A page
 * of fewer than ten rows switches load-more off, an empty first page replaces the list with the
 * empty view, and a failed load-more steps the page number back. Tapping a row opens
 * OrderDetailActivity with that order's id.
 */
package com.example.jk.makemoney.fragment.myorder;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.jk.makemoney.R;
import com.example.jk.makemoney.adapter.order.AllOrderAdapter;
import com.example.jk.makemoney.base.BaseFragment;
import com.example.jk.makemoney.bean.orderBean;
import com.example.jk.makemoney.net.Api;
import com.example.jk.makemoney.net.HttpOnNextListener;
import com.example.jk.makemoney.net.response.BaseResponse;
import com.example.jk.makemoney.ui.OrderDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllOrderFragment extends  BaseFragment{

    @BindView(R.id.refreshLayoutView)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.record_recycler)
    RecyclerView record_recycler;
    @BindView(R.id.ll_null)
    LinearLayout ll_null;

    private AllOrderAdapter mAdapter;
    /**
     * Backing list handed to the adapter; row clicks read positions from mAdapter.getData(), which
     * holds every appended page in order.
     */
    List<orderBean> orderBeanList = new ArrayList<>();
    /**
     * Number of the page last requested, starting at 1; onLoadMore raises it before sending, so
     * the first load-more asks for page 2, and a failed load-more lowers it again so the next try
     * repeats page 2.
     */
    private int page = 1;
    /**
     * Sent as the page size; the short-page checks in onNext compare with the literal 10, so the
     * two must change together.
     */
    private String limit = "10";
    /**
     * Sent as the "type" value of each request; getInstance sets it.
     */
    public String orderType;

    /**
     * The order type ("4" all, "1" to "3" by status) is sent with every page request.
     */
    public static AllOrderFragment getInstance(String orderType) {
        AllOrderFragment sf = new AllOrderFragment();
        sf.orderType = orderType;
        return sf;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_all_order;
    }


    private boolean isVisible;
    private boolean isCreate;

    /**
     * The hint can arrive before or after initViewsAndEvents; each path calls initData, and
     * whichever comes second finds both flags set and starts the load.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isVisible = true;
            initData();
        } else {
            isVisible = false;
        }
    }

    // Loads the first page once, after the view is created and the page is visible
    private void initData() {
        if (isVisible && isCreate) {
            getAllOrderData(false);
            // Clearing both flags stops later visibility changes from loading page 1 again into
            // the same adapter, which would append it a second time.
            isCreate = false;
            isVisible = false;
        }
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // Set before initData so a page that is already visible loads now rather than waiting for
        // the next hint.
        isCreate = true;
        initFriendRecycler();
        initData();
    }

    private void initFriendRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        record_recycler.setLayoutManager(linearLayoutManager);
        mAdapter = new AllOrderAdapter(getContext(), orderBeanList);
        record_recycler.setAdapter(mAdapter);
        smartRefreshLayout.setEnableLoadMore(true);
        // Pull-to-refresh stays off, so onRefresh below has nothing to do.
        smartRefreshLayout.setEnableRefresh(false);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<orderBean> list = mAdapter.getData();
                String id = list.get(position).getId();
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);


            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                page++;
                getAllOrderData(true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

            }
        });


    }

    /**
     * Load-more passes true, the first load false.
     */
    private void getAllOrderData(boolean isLoadMore) {
        // The parameter map is String to String, so the int page is turned into text.
        String mPage = String.valueOf(page);
        Map<String, String> map = new HashMap<>();
        map.put("type", orderType);
        map.put("page", mPage);
        map.put("limit", limit);
        Api.getInstance().getAllOrder(getActivity(), map, !isLoadMore, new HttpOnNextListener<List<orderBean>>() {
            @Override
            public void onNext(List<orderBean> response) {
                // Stops the footer spinner before branching, so it ends whether or not rows are
                // added.
                dataLoadComplete(isLoadMore);
                if (isLoadMore) {
                    // For example, a load-more returning 7 rows is taken as the last page and
                    // load-more is disabled; a full 10 leaves it on, so the next load-more may
                    // come back empty.
                    if (response.size() < 10) {
                        smartRefreshLayout.setEnableLoadMore(false);
                    }
                    mAdapter.addData(response);
                } else {
                    // An empty first page hides the list and shows ll_null instead; nothing is
                    // added to the adapter.
                    if (response.size() == 0) {
                        ll_null.setVisibility(View.VISIBLE);
                        record_recycler.setVisibility(View.GONE);
                    } else {
                        if (response.size() < 10) {
                            smartRefreshLayout.setEnableLoadMore(false);
                        }
                        mAdapter.addData(response);
                    }
                }


            }

            @Override
            public void onFail(BaseResponse errResponse) {
                // HttpOnNextListener's own onFail and onError do nothing, so these super calls add
                // no handling.
                super.onFail(errResponse);
                // A failed load-more asks for the same page again next time.
                if (isLoadMore) page--;
                dataLoadComplete(isLoadMore);
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                // Same rollback for a thrown error as for a failed response, keeping page equal to
                // the last page that loaded.
                if (isLoadMore) page--;
                dataLoadComplete(isLoadMore);
            }
        });

    }

    /**
     * Only load-more calls start the footer, so only those finish it. The bound views stay set
     * after the view goes, so the null check passes for late callbacks too.
     */
    public void dataLoadComplete(boolean isLoadMore) {
        // A first load passes false and leaves the footer alone.
        if (isLoadMore&&smartRefreshLayout!=null) {
            smartRefreshLayout.finishLoadMore();
        }

    }


}
