/*
 * Backs a ViewPager with a fixed list of fragments, giving each page its fragment and its tab
 * title by the same index. The fragment list sets the page count, so the titles list needs at
 * least as many entries or getPageTitle throws.
 */
package com.example.jk.makemoney.adapter.mall;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 商城分类页的 ViewPager 适配器，标题供 TabLayout 显示
 */
public class TabFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;
    private Context context;

    public TabFragmentAdapter(List<Fragment> fragments, List<String> titles, FragmentManager fm, Context context) {
        super(fm);
        // Both lists are kept by reference, not copied, so later changes made by the caller show
        // through here.
        this.fragments = fragments;
        this.titles = titles;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
