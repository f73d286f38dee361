package com.example.jk.makemoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.jk.makemoney.fragment.MallFragment;
import com.example.jk.makemoney.fragment.mallfarment.MyFragment;
import com.example.jk.makemoney.fragment.mallfarment.MyTwoFragment;
import com.example.jk.makemoney.ui.MallWebProductActivity;
import com.example.jk.makemoney.ui.ProductDetailsActivity;
import com.example.jk.makemoney.ui.SearchEmptyActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import com.example.jk.makemoney.base.MyApplication;
import com.example.jk.makemoney.event.GoWorkFragment;
import com.example.jk.makemoney.util.sputils.SharedPreferenceUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs B1-B9: the tab bar, the mall, search, product search, product details and the web pages. */
public class ShoppingTest extends AppTestCase {

    private static void pref(String key, Object value) {
        SharedPreferenceUtil.getInstance().put(MyApplication.getMyApplication(), key, value);
    }

    /** A user's tap; the looper then runs what the tap posted (ButterKnife re-enables clicks that way). */
    private static void tap(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger dragging the view down (dy > 0, pull to refresh) or up (dy < 0, load more). */
    private static void pull(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = dy > 0 ? 10 : Math.max(view.getHeight() - 10, -dy + 10);
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row at an adapter position after the list has been laid out. */
    private static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    private static int rows(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    private static long searches() {
        return backend.log().stream().filter(p -> p.endsWith("pdd_goods_search")).count();
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
            T inner = fragment(f.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** MainActivity in review mode, which opens on the mall tab; returns it once the categories are tabs. */
    private static MainActivity mall() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tablayout);
        idleUntil(() -> tabs.getTabCount() > 0);
        return main;
    }

    /** The mall's retry panel (a refresh layout beside the category pager, whose pages have their own). */
    private static View retryPanel(MainActivity main) {
        View pager = fragment(main.getSupportFragmentManager(), MallFragment.class).getView().findViewById(R.id.viewPager);
        return ((ViewGroup) pager.getParent()).getChildAt(1);
    }

    private static int color(int res) {
        return MyApplication.getMyApplication().getResources().getColor(res);
    }

    private static int icon(MainActivity main, int id) {
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void b1TabBarSwitchesPagesAndGoWorkOpensTasks() throws Exception {
        pref("is_show_android", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.view_pager);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        int[][] tabs = {
                {R.id.ll_main_mall, 0, R.id.tv_main_mall, R.id.iv_main_mall, R.mipmap.mall_icon_one},
                {R.id.ll_main_page, 1, R.id.tv_main, R.id.iv_main, R.mipmap.serach_icon_one},
                {R.id.ll_main_page_activity, 2, R.id.tv_main_activity, R.id.iv_main_activity, R.mipmap.mian_icon_one},
                {R.id.ll_me, 4, R.id.tv_me, R.id.iv_me, R.mipmap.me_one}};
        for (int[] tab : tabs) {
            tap(main.findViewById(tab[0]));
            assertEquals(tab[1], pager.getCurrentItem());
            assertEquals(color(R.color.main_one), ((TextView) main.findViewById(tab[2])).getCurrentTextColor());
            assertEquals(color(R.color.main_two), ((TextView) main.findViewById(
                    tab[2] == R.id.tv_me ? R.id.tv_main_mall : R.id.tv_me)).getCurrentTextColor());
            assertEquals(tab[4], icon(main, tab[3]));
        }
        EventBus.getDefault().post(new GoWorkFragment("showWorkFragment"));
        assertEquals(3, pager.getCurrentItem());
        assertEquals(color(R.color.main_one), ((TextView) main.findViewById(R.id.tv_huo_dong)).getCurrentTextColor());
    }

    @Test
    public void b2MallCategoriesBecomeTabsAndSearchBarOpensSearch() throws Exception {
        MainActivity main = mall();
        TabLayout tabs = main.findViewById(R.id.tablayout);
        String[] titles = {"推荐", "女装", "食品", "家居", "数码", "美妆"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        assertEquals(View.GONE, retryPanel(main).getVisibility());
        tap(fragment(main.getSupportFragmentManager(), MallFragment.class).getView().findViewById(R.id.ll_search));
        assertEquals(SearchEmptyActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void b2FailedCategoriesShowRetryPanelAndPullRetries() throws Exception {
        backend.setDown(true);
        MainActivity main;
        View retry;
        try {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            retry = retryPanel(main);
            idleUntil(() -> retry.getVisibility() == View.VISIBLE);
            assertEquals("服务繁忙，请稍后重试", ShadowToast.getTextOfLatestToast());
        } finally {
            backend.setDown(false);
        }
        TabLayout tabs = main.findViewById(R.id.tablayout);
        assertEquals(0, tabs.getTabCount());
        pull(retry, 300);
        idleUntil(() -> tabs.getTabCount() == 6);
        assertEquals(View.GONE, retry.getVisibility());
    }

    @Test
    public void b3RecommendTabShowsBannerIconsAndPagedGoods() throws Exception {
        MainActivity main = mall();
        MyTwoFragment recommend = fragment(main.getSupportFragmentManager(), MyTwoFragment.class);
        RecyclerView goods = recommend.getView().findViewById(R.id.recycler_bottom);
        idleUntil(() -> rows(goods) == 10);
        RecyclerView icons = recommend.getView().findViewById(R.id.recycler_grid);
        assertEquals(4, icons.getAdapter().getItemCount());
        tapRow(icons, 1);
        Intent web = started();
        assertEquals(MallWebProductActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("九块九", web.getStringExtra("name"));
        assertEquals(backend.baseUrl() + "page/icon_2", web.getStringExtra("url"));
        Banner banner = recommend.getView().findViewById(R.id.banner1);
        ViewPager bannerPages = (ViewPager) banner.getChildAt(0);
        assertEquals(3, bannerPages.getAdapter().getCount());
        tap(bannerPages.getChildAt(0));
        web = started();
        assertEquals(MallWebProductActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("夏日清凉专场", web.getStringExtra("name"));
        assertEquals(backend.baseUrl() + "page/theme_1", web.getStringExtra("url"));
        // row 0 is the header; goods row 1 is the best seller
        tapRow(goods, 1);
        Intent details = started();
        assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        long best = call("GET", "duoduoke/pdd_goods_top_list?page=1&page_size=10", null, null).getAsJsonObject("data")
                .getAsJsonArray("list").get(0).getAsJsonObject().get("goods_id").getAsLong();
        assertEquals(best, details.getLongExtra("goods_id", 0));

        SmartRefreshLayout refresh = recommend.getView().findViewById(R.id.refreshLayoutView);
        goods.scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idle();
        pull(refresh, -300);
        idleUntil(() -> rows(goods) == 20);
        goods.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        pull(refresh, 300);
        idleUntil(() -> rows(goods) == 10);
    }

    @Test
    public void b4CategoryTabShowsItsGoodsWithPaging() throws Exception {
        MainActivity main = mall();
        TabLayout tabs = main.findViewById(R.id.tablayout);
        tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(1));
        MyFragment women = fragment(main.getSupportFragmentManager(), MyFragment.class);
        RecyclerView goods = women.getView().findViewById(R.id.recycler);
        idleUntil(() -> rows(goods) == 6);
        tapRow(goods, 0);
        assertEquals(260000100001L, started().getLongExtra("goods_id", 0));
        goods.scrollToPosition(5);
        shadowOf(Looper.getMainLooper()).idle();
        long before = searches();
        pull(women.getView().findViewById(R.id.refreshLayoutView), -300);
        idleUntil(() -> searches() > before);
        settle();
        // page 2 of a six-goods category is empty: nothing appended twice
        assertEquals(6, rows(goods));
    }
}
