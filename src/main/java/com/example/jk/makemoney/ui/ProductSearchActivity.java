/*
 * Shows a two-column grid of goods for a search keyword and lets the user re-sort, pull to
 * refresh, load further pages and search again. Every query goes through getList, which sends
 * sort_type, keyword, page and page_size to Api.getListTwo. On success getList either replaces or
 * appends the adapter data, and its two flags say whether the refresh layout started the request
 * and whether it was a refresh. The fields page, sortType and keyword decide the next request:
 * sort taps and the search key reset page to 1, load-more increments it, and a failed load-more
 * steps it back. Tapping a grid item opens ProductDetailsActivity with that item's goods_id.
 */
package com.example.jk.makemoney.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.jk.makemoney.R;
import com.example.jk.makemoney.adapter.ProductSearchAdapter;
import com.example.jk.makemoney.base.BaseActivity;
import com.example.jk.makemoney.bean.BottonListOther;
import com.example.jk.makemoney.net.Api;
import com.example.jk.makemoney.net.HttpOnNextListener;
import com.example.jk.makemoney.net.response.BaseResponse;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductSearchActivity extends BaseActivity {

    @BindView(R.id.refreshLayoutView)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recycler_grid)
    RecyclerView recyclerGrid;
    @BindView(R.id.tv_zong_he)
    TextView tv_zong_he;
    @BindView(R.id.tv_xiao_liang)
    TextView tv_xiao_liang;
    @BindView(R.id.tv_jia_ge)
    TextView tv_jia_ge;
    @BindView(R.id.tv_shuai_xuan)
    TextView tv_shuai_xuan;
    @BindView(R.id.iv_jia_ge)
    ImageView iv_jia_ge;
    @BindView(R.id.iv_xiao_liang)
    ImageView iv_xiao_liang;
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.iv_back)
    ImageView iv_back;

    /**
     * Starts as the "name" extra and is overwritten on every edit of et_content, so any later
     * request uses the box's current text.
     */
    private String keyword;
    /**
     * These two flags record whether the sales or price sort was last sent in its first direction
     * ("5" or "3"); the next tap on the same tab switches to the other, and tapping any other tab
     * clears them.
     */
    private boolean xlIsShang = false;
    private boolean jgIsShang = false;
    /**
     * Handed to the adapter once at construction; later changes go through replaceData and
     * addData.
     */
    private List<BottonListOther.GoodsListBean> list = new ArrayList<>();
    private int page = 1; //页数
    /**
     * Sent as sort_type: "0" for tv_zong_he and tv_shuai_xuan, "5"/"6" for the sales tab, "3"/"4"
     * for the price tab.
     */
    private String sortType = "0";
    /**
     * onNext compares result sizes against 10, so those checks rely on this page size.
     */
    private String page_size = "10";
    private ProductSearchAdapter gridAdapter;

    @Override
    public int getLayoutID() {
        return R.layout.activity_product_search;
    }

    @Override
    public void initViewsAndEvents(Bundle savedInstanceState) {
        keyword = getIntent().getStringExtra("name");
        et_content.setText(keyword);
        // The first load uses the default sort and page 1, and is not started by the refresh
        // layout, so onNext replaces the grid data.
        getList(false, false);
        initRecyclerGrid();
        initTextChange();
    }

    private void initRecyclerGrid() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerGrid.setLayoutManager(gridLayoutManager);
        gridAdapter = new ProductSearchAdapter(this, list);
        recyclerGrid.setAdapter(gridAdapter);
        // Both gestures start enabled; onNext turns load-more off whenever a page comes back
        // short.
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setEnableRefresh(true);
        gridAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked item is read from the adapter's data, which holds whatever
                // replaceData and addData last put there.
                long goodId = gridAdapter.getData().get(position).getGoods_id();
                Intent intent = new Intent(ProductSearchActivity.this, ProductDetailsActivity.class);
                intent.putExtra("goods_id", goodId);
                startActivity(intent);
            }
        });

        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request; onFail and onError undo it if the
                // request does not succeed.
                page++;
                getList(true, false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts at page 1 with isRefresh true, so onNext replaces rather than
                // appends.
                page = 1;
                getList(true, true);
            }
        });
    }

    /**
     * @param isLoadingCircle true 下拉刷新或加载更多
     * @param isRefresh       true 刷新数据
     */
    public void getList(final boolean isLoadingCircle, final boolean isRefresh) {
        // The page is read at call time, so every caller sets page before calling getList.
        String mPage = String.valueOf(page);
        Map<String, String> map = new HashMap<>();
        map.put("sort_type", sortType);
        map.put("keyword", keyword);
        map.put("page", mPage);
        map.put("page_size", page_size);
        // The third argument is true only for requests the refresh layout did not start (first
        // load, sort taps, search key), because the layout shows no progress of its own for those.
        Api.getInstance().getListTwo(ProductSearchActivity.this, map, !isLoadingCircle, new HttpOnNextListener<BottonListOther>() {
            @Override
            public void onNext(BottonListOther response) {
                // Stops the layout's animation first, and only for layout-started requests; see
                // dataLoadComplete.
                dataLoadComplete(isLoadingCircle);
                List<BottonListOther.GoodsListBean> goodList = response.getGoods_list();
                if (isLoadingCircle) {
                    //刷新或加载更多
                    if (isRefresh) {
                        // A full page keeps load-more on and a short one turns it off: for
                        // example, 7 results disable it, while 10 or more leave it on.
                        smartRefreshLayout.setEnableLoadMore(goodList.size() >= 10);
                        gridAdapter.replaceData(goodList);
                    } else {
                        // A page of fewer than 10 is the last one: load-more stays off until a
                        // new query or a refresh brings a full first page.
                        if (goodList.size() < 10) {
                            smartRefreshLayout.setEnableLoadMore(false);
                        }
                        // Appends the new page after the rows already shown.
                        gridAdapter.addData(goodList);
                    }

                } else {
                    // A new query from a sort tap or the search key replaces the grid with page 1.
                    // Because it sets load-more from this page's size, it also re-enables
                    // load-more after an earlier short page.
                    smartRefreshLayout.setEnableLoadMore(goodList.size() >= 10);
                    gridAdapter.replaceData(goodList);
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
                // Network errors get the same page rollback and layout finishing as onFail.
                if (isLoadingCircle && !isRefresh) page--;
                dataLoadComplete(isLoadingCircle);
            }
        });
    }

    /**
     * Callers pass isLoadingCircle here, so only layout-started requests end an animation. Both
     * finish calls run because either a refresh or a load-more may be in progress, and the null
     * check covers a response that arrives after the field was cleared.
     */
    public void dataLoadComplete(boolean isRefresh) {
        if (isRefresh) {
            if (smartRefreshLayout != null) {
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
            }
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_zong_he, R.id.tv_jia_ge, R.id.tv_shuai_xuan,
            R.id.tv_xiao_liang, R.id.et_content})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Highlights this tab, greys the rest, resets both direction flags and arrows, then
            // queries page 1 with sort "0", exactly as tv_zong_he does.
            case R.id.tv_shuai_xuan:
                tv_shuai_xuan.setTextColor(getResources().getColor(R.color.search_one));
                tv_jia_ge.setTextColor(getResources().getColor(R.color.search_two));
                tv_xiao_liang.setTextColor(getResources().getColor(R.color.search_two));
                tv_zong_he.setTextColor(getResources().getColor(R.color.search_two));
                xlIsShang = false;
                iv_xiao_liang.setImageResource(R.mipmap.search_hui);
                jgIsShang = false;
                iv_jia_ge.setImageResource(R.mipmap.search_hui);
                sortType = "0";
                page = 1;
                getList(false, false);
                break;
            case R.id.tv_zong_he:
                tv_zong_he.setTextColor(getResources().getColor(R.color.search_one));
                tv_xiao_liang.setTextColor(getResources().getColor(R.color.search_two));
                tv_jia_ge.setTextColor(getResources().getColor(R.color.search_two));
                tv_shuai_xuan.setTextColor(getResources().getColor(R.color.search_two));
                xlIsShang = false;
                iv_xiao_liang.setImageResource(R.mipmap.search_hui);
                jgIsShang = false;
                iv_jia_ge.setImageResource(R.mipmap.search_hui);
                sortType = "0";
                page = 1;
                getList(false, false);
                break;
            // Price state is reset first so that the price tab starts in its first direction next
            // time. Repeated taps here then alternate sort "5" and "6": the first tap after
            // another tab sends "5" and sets xlIsShang, and the next sends "6" and clears it.
            case R.id.tv_xiao_liang:
                tv_xiao_liang.setTextColor(getResources().getColor(R.color.search_one));
                tv_zong_he.setTextColor(getResources().getColor(R.color.search_two));
                tv_jia_ge.setTextColor(getResources().getColor(R.color.search_two));
                tv_shuai_xuan.setTextColor(getResources().getColor(R.color.search_two));
                jgIsShang = false;
                iv_jia_ge.setImageResource(R.mipmap.search_hui);
                if (xlIsShang) {
                    xlIsShang = false;
                    iv_xiao_liang.setImageResource(R.mipmap.serach_xia);
                    sortType = "6";
                    page = 1;
                    getList(false, false);
                } else {
                    xlIsShang = true;
                    iv_xiao_liang.setImageResource(R.mipmap.serach_shang);
                    sortType = "5";
                    page = 1;
                    getList(false, false);
                }
                break;
            // Mirrors the sales tab: the sales state is reset, then taps alternate sort "3"
            // (setting jgIsShang) and "4" (clearing it).
            case R.id.tv_jia_ge:
                tv_jia_ge.setTextColor(getResources().getColor(R.color.search_one));
                tv_xiao_liang.setTextColor(getResources().getColor(R.color.search_two));
                tv_zong_he.setTextColor(getResources().getColor(R.color.search_two));
                tv_shuai_xuan.setTextColor(getResources().getColor(R.color.search_two));
                xlIsShang = false;
                iv_xiao_liang.setImageResource(R.mipmap.search_hui);
                if (jgIsShang) {
                    jgIsShang = false;
                    iv_jia_ge.setImageResource(R.mipmap.serach_xia);
                    sortType = "4";
                    page = 1;
                    getList(false, false);
                } else {
                    jgIsShang = true;
                    iv_jia_ge.setImageResource(R.mipmap.serach_shang);
                    sortType = "3";
                    page = 1;
                    getList(false, false);
                }
                break;
        }
    }

    private void initTextChange() {
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The search icon shows only while the box is empty and hides as soon as there is
                // text.
                if (TextUtils.isEmpty(s)) {
                    iv_search.setVisibility(View.VISIBLE);
                } else {
                    iv_search.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only updates the keyword; no request is sent until the search key is pressed or
                // a sort tab is tapped.
                keyword = et_content.getText().toString();
            }
        });

        et_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a new query from page 1 with the
                // current sort.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    page = 1;
                    getList(false, false);
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
    }
}
