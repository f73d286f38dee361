/*
 * Shows a tabbed mall screen whose tabs come from a network request for search categories. The
 * first load runs once the fragment is both created and visible to the user, in whichever order
 * those happen; the two flags are then cleared, so visibility changes alone don't refetch.
 * Pull-to-refresh refetches directly. On success a fixed first tab is prepended and each entry
 * becomes a child fragment in the ViewPager, keyed by opt_id; on failure the refresh layout is
 * shown again.
 */
package com.example.jk.makemoney.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.jk.makemoney.R;
import com.example.jk.makemoney.adapter.mall.TabFragmentAdapter;
import com.example.jk.makemoney.base.BaseFragment;
import com.example.jk.makemoney.bean.serach.MainSearch;
import com.example.jk.makemoney.fragment.mallfarment.MyFragment;
import com.example.jk.makemoney.fragment.mallfarment.MyTwoFragment;
import com.example.jk.makemoney.net.Api;
import com.example.jk.makemoney.net.HttpOnNextListener;
import com.example.jk.makemoney.net.response.BaseResponse;
import com.example.jk.makemoney.ui.SearchEmptyActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城
 */

public class MallFragment extends BaseFragment {


    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.refreshLayoutView)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Parallel to fragments: index i in each list describes the same tab.
     */
    private List<String> titles = new ArrayList<>();
    List<Fragment> fragments = new ArrayList<>();
    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.ll_search)
    RelativeLayout ll_search;
    @BindView(R.id.et_content)
    TextView et_content;

    @Override
    public int getLayoutID() {
        return R.layout.fragment_mall;
    }

    /**
     * isVisible records the latest visibility hint and isCreate that the views are ready; initData
     * loads only when both are true.
     */
    private boolean isVisible,isCreate;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Read after super stores the value, so it matches isVisibleToUser.
        if (getUserVisibleHint()) {
            isVisible = true;
            initData();
        } else {

            isVisible = false;
        }

    }

    private void initData() {
        // If the hint arrives first, isVisible is true but isCreate is false and nothing loads;
        // initViewsAndEvents then sets isCreate and calls here, so the load happens once in either
        // order.
        if (isVisible && isCreate) {
            getSearchData();
            // Clearing both flags stops later hints from repeating the load.
            isCreate = false;
            isVisible =false;
        }
    }

    @Override
    protected void initViewsAndEvents(View view) {
        isCreate = true;
        initData();
        initRefreshLayoutView();
    }

    private void initRefreshLayoutView() {
        // Each pull calls getSearchData directly, bypassing the flags, so every refresh fetches
        // again.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getSearchData();
            }
        });
    }

    @OnClick({R.id.ll_search})
    public void onClick(View view) {
        // Only ll_search is handled; any other id falls through and does nothing.
        switch (view.getId()) {
            case R.id.ll_search:
                startActivity(new Intent(getActivity(), SearchEmptyActivity.class));
                break;
        }
    }

    public void getSearchData() {
        // Each callback calls finishRefresh, which stops the refresh indicator whether or not a
        // pull started this request.
        Api.getInstance().getMainSearch(getActivity(), false, new HttpOnNextListener<List<MainSearch>>() {
            @Override
            public void onNext(List<MainSearch> response) {
                // On success the refresh layout is hidden; the failure paths make it visible again
                // so the user can pull to retry.
                smartRefreshLayout.setVisibility(View.GONE);
                smartRefreshLayout.finishRefresh();
                initTabLayout(response);
            }

            @Override
            public void onFail(BaseResponse errResponse) {
                // The super call still runs whatever HttpOnNextListener does by default on
                // failure.
                super.onFail(errResponse);
                smartRefreshLayout.setVisibility(View.VISIBLE);
                smartRefreshLayout.finishRefresh();
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                smartRefreshLayout.setVisibility(View.VISIBLE);
                smartRefreshLayout.finishRefresh();
            }
        });
    }

    private void initTabLayout(List<MainSearch> response) {
        // Another load (a second refresh, a new view) builds the tabs anew.
        titles.clear();
        fragments.clear();
        // Adds a locally built entry at index 0 so titles and fragments line up with response
        // indices. If the server returns [A, B], the list becomes [fixed, A, B]: fragment 0 is a
        // MyTwoFragment with opt_id "0", and fragments 1 and 2 are MyFragments with the opt_ids of
        // A and B. This insert changes the list it receives, so that list must be mutable.
        MainSearch mainSearch = new MainSearch();
        mainSearch.setOpt_name("推荐");
        response.add(0, mainSearch);
        for (int i = 0; i < response.size(); i++) {
            titles.add(response.get(i).getOpt_name());
        }
        for (int i = 0; i < titles.size(); i++) {
            if (i == 0) {
                MyTwoFragment recommendFragment = new MyTwoFragment();
                Bundle mBundle = new Bundle();
                mBundle.putString("opt_id", "0");
                recommendFragment.setArguments(mBundle);
                fragments.add(recommendFragment);
            } else {
                MyFragment recommendFragment = new MyFragment();
                Bundle mBundle = new Bundle();
                mBundle.putString("opt_id", response.get(i).getOpt_id());
                recommendFragment.setArguments(mBundle);
                fragments.add(recommendFragment);
            }
        }
        // Setting the limit to the tab count keeps every tab's fragment alive once created, so
        // moving between distant tabs does not rebuild pages.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The child fragment manager is used because the pages are nested inside this fragment.
        viewPager.setAdapter(new TabFragmentAdapter(fragments, titles, getChildFragmentManager(), getActivity()));
        tablayout.setupWithViewPager(viewPager);
        // Unselected tabs use the tab color and the selected tab uses white.
        tablayout.setTabTextColors(getResources().getColor(R.color.tab), Color.WHITE);
        //设置tab和Viewpager联动
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Passing false jumps straight to the page without a smooth-scroll animation.
                viewPager.setCurrentItem(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
