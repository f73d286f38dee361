/*
 * Shows the user's orders as four swipeable tabs, each an AllOrderFragment filtered by an
 * order-type code. initView builds one fragment per title, binds them to the ViewPager through
 * MyPagerAdapter, links the SlidingTabLayout to the pager, and opens on the tab index passed in
 * the "number" extra.
 */
package com.example.jk.makemoney.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.jk.makemoney.R;
import com.example.jk.makemoney.base.BaseActivity;
import com.example.jk.makemoney.fragment.myorder.AllOrderFragment;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

public class AllOrderActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.sliding_tabLayout)
    SlidingTabLayout sliding_tabLayout;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private String[] mTitless = {"全部订单", "待返订单", "已返订单", "失效订单"};
    /**
     * Matched to mTitless by index: tab 0, all orders, uses type "4", and tabs 1 to 3 use "1", "2"
     * and "3".
     */
    private String[] orderTypes={"4","1","2","3"};
    private int number;
    @Override
    public int getLayoutID() {
        return R.layout.activity_all_order;
    }

    @Override
    public void initViewsAndEvents(Bundle savedInstanceState) {
        // Defaults to 0, the all-orders tab, when the extra is absent.
        number = getIntent().getIntExtra("number",0);
        tv_title.setText("我的订单");
        initView();
    }


    private void initView() {
        // One fragment per title, so orderTypes must be at least as long as mTitless.
        for (int i=0;i<mTitless.length;i++){
            mFragments.add(AllOrderFragment.getInstance(orderTypes[i]));
        }
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        // A limit equal to the tab count keeps all four fragments alive, so switching tabs does
        // not rebuild pages.
        viewPager.setOffscreenPageLimit(mTitless.length);
        sliding_tabLayout.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip's highlight in step with swipes on the pager.
                sliding_tabLayout.setCurrentTab(position);
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Called after the adapter is set so the target page exists; ViewPager clamps an index
        // outside 0 to 3 to the nearest valid page.
        viewPager.setCurrentItem(number);
    }


    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitless[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed whenever
            // notifyDataSetChanged is called, so pages are rebuilt instead of reused.
            return POSITION_NONE;
        }
    }
}
