/*
 * Shows a two-level category browser: a vertical list of categories and a three-column grid of the
 * selected category's sub-tags. The categories are fetched once, on the first visibility after the
 * view is created, and getSearchData marks the first one selected and builds both lists. Tapping a
 * category rebuilds the grid for it and moves the selection flag. Tapping a sub-tag opens product
 * search with its name, and the search bar opens the search screen.
 */
package com.example.jk.makemoney.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.jk.makemoney.R;
import com.example.jk.makemoney.adapter.SearchAdapterOne;
import com.example.jk.makemoney.adapter.SearchAdapterTwo;
import com.example.jk.makemoney.base.BaseFragment;
import com.example.jk.makemoney.bean.serach.MainSearch;
import com.example.jk.makemoney.bean.serach.MainSearchTwo;
import com.example.jk.makemoney.net.Api;
import com.example.jk.makemoney.net.HttpOnNextListener;
import com.example.jk.makemoney.net.response.BaseResponse;
import com.example.jk.makemoney.ui.ProductSearchActivity;
import com.example.jk.makemoney.ui.SearchEmptyActivity;
import com.example.jk.makemoney.view.CenterLayoutManager;

import java.util.List;

public class SearchFragment extends BaseFragment {
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.recycler_two)
    RecyclerView recycler_two;
    @BindView(R.id.ll_search)
    RelativeLayout ll_search;
    /**
     * isVisible and isCreate gate initData, so the request waits until the view exists and the
     * page is shown.
     */
    private boolean isVisible;
    private boolean isCreate;

    @Override
    public int getLayoutID() {
        return R.layout.fragment_search;
    }

    /**
     * A true hint can arrive before the view is created; initData then returns and
     * initViewsAndEvents repeats the attempt.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //如果view没有初始化完成，不能进行加载
        if (isVisibleToUser) {
            isVisible = true;
            initData();
        } else {
            isVisible = false;
        }
    }

    /**
     * Clears isCreate after requesting, so the categories load only once per view creation and
     * later visibility changes do not fetch again.
     */
    private void initData() {
        if (!isVisible || !isCreate) {
            return;
        }
        getSearchData();
        isCreate = false;
        isVisible = false;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        isCreate = true;
        initData();
    }


    @OnClick({R.id.ll_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_search:
                startActivity(new Intent(getActivity(), SearchEmptyActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Creates a new adapter on each call, which replaces the grid's previous contents with the
     * given sub-tags.
     */
    private void initGridView(List<MainSearchTwo> tags) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recycler_two.setLayoutManager(gridLayoutManager);
        final SearchAdapterTwo searchAdapterTwo = new SearchAdapterTwo(getActivity(), tags);
        recycler_two.setAdapter(searchAdapterTwo);
        searchAdapterTwo.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<MainSearchTwo> data = searchAdapterTwo.getData();
                String name = data.get(position).getOpt_name();
                Intent intent = new Intent(getActivity(), ProductSearchActivity.class);
                intent.putExtra("name", name);
                startActivity(intent);
            }
        });
    }

    /**
     * The click handler writes into the same list the adapter shows, so notifyDataSetChanged
     * redraws the new selection.
     */
    private void initView(final List<MainSearch> response) {
        CenterLayoutManager centerLayoutManager = new CenterLayoutManager(getActivity());
        centerLayoutManager.setOrientation(CenterLayoutManager.VERTICAL);
        recycler.setLayoutManager(centerLayoutManager);
        final SearchAdapterOne searchAdapterOne = new SearchAdapterOne(getActivity(), response);
        recycler.setAdapter(searchAdapterOne);
        searchAdapterOne.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                initGridView(response.get(position).getSub_tags());
                // Only the tapped item ends up flagged: tapping position 2 of 4 sets item 2 true
                // and items 0, 1 and 3 false.
                for (int i = 0; i < response.size(); i++) {
                    if (position == i) {
                        response.get(position).setTrue(true);
                    } else {
                        response.get(i).setTrue(false);
                    }
                }
                searchAdapterOne.notifyDataSetChanged();
            }
        });

    }

    public void getSearchData() {
        Api.getInstance().getMainSearch(getActivity(), true, new HttpOnNextListener<List<MainSearch>>() {
            @Override
            public void onNext(List<MainSearch> mainSearches) {
                // 无分类数据时不做处理
                if (mainSearches == null || mainSearches.isEmpty()) {
                    return;
                }
                // Flagging item 0 before the adapter is built makes the first category appear
                // selected, and the grid starts with its sub-tags.
                mainSearches.get(0).setTrue(true);
                initView(mainSearches);
                initGridView(mainSearches.get(0).getSub_tags());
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
}
