/*
 * Robolectric tests of the shopping side: MainActivity's tab bar with and without the
 * is_show_android preference, the mall categories and goods grids, the search tab, the search
 * entry, product search with sorting and paging, and product details with buy and share. Expected
 * goods are read from the inherited backend through call, listed and searched, so what a grid
 * shows is compared with what the backend serves for the same query. tap and pull idle the main
 * looper after each gesture, tapRow scrolls a list so its row exists first, and fragment searches
 * nested fragment managers. started and awaitStarted read the intents that the application
 * recorded as started.
 */
package com.example.jk.makemoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.jk.makemoney.base.MyApplication;
import com.example.jk.makemoney.bean.BottonList;
import com.example.jk.makemoney.event.GoWorkFragment;
import com.example.jk.makemoney.fragment.MallFragment;
import com.example.jk.makemoney.fragment.SearchFragment;
import com.example.jk.makemoney.fragment.mallfarment.MyFragment;
import com.example.jk.makemoney.fragment.mallfarment.MyTwoFragment;
import com.example.jk.makemoney.ui.MallWebActivity;
import com.example.jk.makemoney.ui.MallWebProductActivity;
import com.example.jk.makemoney.ui.ProductDetailsActivity;
import com.example.jk.makemoney.ui.ProductSearchActivity;
import com.example.jk.makemoney.ui.SearchEmptyActivity;
import com.example.jk.makemoney.util.sputils.SharedPreferenceUtil;
import com.google.gson.JsonElement;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WeChatStandIn;
import com.youth.banner.Banner;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

/** Jobs B1-B9: the tab bar, the mall, search, product search, product details and the web pages. */
public class ShoppingTest extends AppTestCase {

    /**
     * Writes through the app's own preference helper, the same store that the code under test
     * reads.
     */
    private static void pref(String key, Object value) {
        SharedPreferenceUtil.getInstance().put(MyApplication.getMyApplication(), key, value);
    }

    /** A user's tap; the looper then runs what the tap posted (ButterKnife re-enables clicks that way). */
    private static void tap(View view) {
        // performClick returns false when no click listener handled the tap, so a dead view fails
        // here.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger dragging the view down (dy > 0, pull to refresh) or up (dy < 0, load more). */
    private static void pull(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // A pull-down starts 10 px from the top; a pull-up starts 10 px from the bottom but no
        // higher than -dy + 10, so the end point y + dy never falls below 10. Height 100, dy -300:
        // max(90, 310) = 310, ending at 10.
        float y = dy > 0 ? 10 : Math.max(view.getHeight() - 10, -dy + 10);
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Events are 50 ms apart and share down time t, so the refresh layout reads them as one
        // drag.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row at an adapter position after the list has been laid out. */
    private static void tapRow(RecyclerView list, int position) {
        // Scrolling and idling lay the row out; findViewHolderForAdapterPosition can be null for a
        // row that was never bound.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    private static int rows(RecyclerView list) {
        // Counts the adapter's data rather than getItemCount, so header rows such as the one in
        // the recommend grid are not counted.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    private static long served(String path) {
        // endsWith lets a caller pass a short tail such as "config/get" instead of the full path.
        return backend.log().stream().filter(p -> p.endsWith(path)).count();
    }

    private static List<Long> shown(RecyclerView grid) {
        List<Long> ids = new ArrayList<>();
        // Ids in data order, so comparing with a backend list checks order as well as contents.
        for (Object row : ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData()) {
            ids.add(((BottonList.ListBean) row).getGoods_id());
        }
        return ids;
    }

    /** The goods ids the backend gives page 1 of a keyword search in a sort order. */
    private static List<Long> searched(String keyword, String sortType) throws Exception {
        // The keyword is URL-encoded as UTF-8 so that non-ASCII keywords reach the backend intact.
        return listed("pdd_goods_search?page=1&page_size=10&keyword="
                + URLEncoder.encode(keyword, "UTF-8") + "&sort_type=" + sortType, "goods_list");
    }

    /** The goods ids of a backend goods list (duoduoke/...). */
    private static List<Long> listed(String query, String key) throws Exception {
        List<Long> ids = new ArrayList<>();
        // No body and no token: goods lists are fetched as a logged-out caller.
        for (JsonElement g : call("GET", "duoduoke/" + query, null, null).getAsJsonObject("data").getAsJsonArray(key)) {
            ids.add(g.getAsJsonObject().get("goods_id").getAsLong());
        }
        return ids;
    }

    private static ProductDetailsActivity details(long goodsId) throws Exception {
        ProductDetailsActivity details = Robolectric.buildActivity(ProductDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class).putExtra("goods_id", goodsId))
                .setup().get();
        // tv_sales gets its text only after the goods answer arrives, so this prefix marks the
        // page as loaded.
        idleUntil(() -> text(details, R.id.tv_sales).startsWith("已拼"));
        return details;
    }

    /** Waits for the next started activity (answers come from the network). */
    private static Intent awaitStarted() throws Exception {
        Intent[] next = new Intent[1];
        // Short-circuit: once an intent is caught, started() is not called again, since each call
        // removes the intent it returns.
        idleUntil(() -> next[0] != null || (next[0] = started()) != null);
        return next[0];
    }

    /** B9: a web page opened with an intent loads its url and shows its title. */
    private static void assertWebPage(Class<? extends MallWebActivity> page, Intent intent, String url, String title) {
        assertEquals(page.getName(), intent.getComponent().getClassName());
        MallWebActivity web = Robolectric.buildActivity(page, intent).setup().get();
        // The page's WebView must have loaded exactly this url, and the title view must show the
        // given title.
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals(title, text(web, R.id.tv_title));
    }

    private static Intent started() {
        // Read from the application's shadow, so starts made from any activity are seen; each call
        // takes one intent off the list.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FragmentManager fm, Class<T> type) {
        // Depth-first: each fragment is checked, then its child fragments, returning the first
        // match or null if none is found.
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
        // is_show_android is not set here, so MainActivity runs in review mode and opens on the
        // mall tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tablayout);
        // The category tabs are added only after the categories answer, so their presence marks
        // the mall as ready.
        idleUntil(() -> tabs.getTabCount() > 0);
        return main;
    }

    /** The mall's retry panel (a refresh layout beside the category pager, whose pages have their own). */
    private static View retryPanel(MainActivity main) {
        View pager = fragment(main.getSupportFragmentManager(), MallFragment.class).getView().findViewById(R.id.viewPager);
        // The panel is taken by position, index 1 under the pager's parent, so a change to that
        // layout's child order breaks this lookup.
        return ((ViewGroup) pager.getParent()).getChildAt(1);
    }

    private static int color(int res) {
        return MyApplication.getMyApplication().getResources().getColor(res);
    }

    private static int icon(MainActivity main, int id) {
        // getCreatedFromResId gives the resource the drawable was loaded from, so the icon can be
        // compared with an R.mipmap id.
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void b1TabBarSwitchesPagesAndGoWorkOpensTasks() throws Exception {
        // With is_show_android true there are five pages and the app opens on page 2.
        pref("is_show_android", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.view_pager);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        // Columns: the view to tap, the page it selects, its label, its icon view and the icon
        // expected once selected.
        int[][] tabs = {
                {R.id.ll_main_mall, 0, R.id.tv_main_mall, R.id.iv_main_mall, R.mipmap.mall_icon_one},
                {R.id.ll_main_page, 1, R.id.tv_main, R.id.iv_main, R.mipmap.serach_icon_one},
                {R.id.ll_main_page_activity, 2, R.id.tv_main_activity, R.id.iv_main_activity, R.mipmap.mian_icon_one},
                {R.id.ll_me, 4, R.id.tv_me, R.id.iv_me, R.mipmap.me_one}};
        for (int[] tab : tabs) {
            tap(main.findViewById(tab[0]));
            assertEquals(tab[1], pager.getCurrentItem());
            // The tapped label turns main_one; one other label is checked for main_two, the mall
            // label when the me tab was tapped and the me label otherwise.
            assertEquals(color(R.color.main_one), ((TextView) main.findViewById(tab[2])).getCurrentTextColor());
            assertEquals(color(R.color.main_two), ((TextView) main.findViewById(
                    tab[2] == R.id.tv_me ? R.id.tv_main_mall : R.id.tv_me)).getCurrentTextColor());
            assertEquals(tab[4], icon(main, tab[3]));
        }
        // The check follows the post with no idling, so the switch to the tasks page happens
        // during post itself.
        EventBus.getDefault().post(new GoWorkFragment("showWorkFragment"));
        assertEquals(3, pager.getCurrentItem());
        assertEquals(color(R.color.main_one), ((TextView) main.findViewById(R.id.tv_huo_dong)).getCurrentTextColor());
    }

    @Test
    public void b1ReviewModeShowsThreePagesWithoutActivityAndTasks() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.view_pager);
        // Review mode: three pages, starting at page 0, with the activity and tasks tabs hidden;
        // ll_me then selects page 2 instead of 4.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.GONE, main.findViewById(R.id.ll_main_page_activity).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_huo_dong).getVisibility());
        tap(main.findViewById(R.id.ll_me));
        assertEquals(2, pager.getCurrentItem());
        tap(main.findViewById(R.id.ll_main_page));
        assertEquals(1, pager.getCurrentItem());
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
        // The categories loaded, so the retry panel stays hidden.
        assertEquals(View.GONE, retryPanel(main).getVisibility());
        tap(fragment(main.getSupportFragmentManager(), MallFragment.class).getView().findViewById(R.id.ll_search));
        assertEquals(SearchEmptyActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void b2FailedCategoriesShowRetryPanelAndPullRetries() throws Exception {
        // The backend is taken down inside try so the finally block brings it back even if a check
        // fails, leaving later tests unaffected.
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
        // After the failed load no category tab exists; a pull-down on the retry panel asks again
        // and builds all six.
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
        // The recommend goods grid starts with a first page of ten goods.
        idleUntil(() -> rows(goods) == 10);
        RecyclerView icons = recommend.getView().findViewById(R.id.recycler_grid);
        assertEquals(4, icons.getAdapter().getItemCount());
        tapRow(icons, 1);
        assertWebPage(MallWebProductActivity.class, started(), backend.baseUrl() + "page/icon_2", "九块九");
        Banner banner = recommend.getView().findViewById(R.id.banner1);
        // The banner's first child is its ViewPager, whose three pages are the banner images.
        ViewPager bannerPages = (ViewPager) banner.getChildAt(0);
        assertEquals(3, bannerPages.getAdapter().getCount());
        // Tapping banner page 0 opens its theme page in MallWebProductActivity.
        tap(bannerPages.getChildAt(0));
        assertWebPage(MallWebProductActivity.class, started(), backend.baseUrl() + "page/theme_1", "夏日清凉专场");
        // row 0 is the header; goods row 1 is the best seller
        tapRow(goods, 1);
        Intent details = started();
        assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The expected id is read from the backend's first top-list entry, not hard-coded.
        long best = call("GET", "duoduoke/pdd_goods_top_list?page=1&page_size=10", null, null).getAsJsonObject("data")
                .getAsJsonArray("list").get(0).getAsJsonObject().get("goods_id").getAsLong();
        assertEquals(best, details.getLongExtra("goods_id", 0));

        SmartRefreshLayout refresh = recommend.getView().findViewById(R.id.refreshLayoutView);
        goods.scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idle();
        // The pull-up made while the backend is down fails; the next one loads page 2, making 20
        // rows.
        whileDown(() -> pull(refresh, -300));
        pull(refresh, -300);
        idleUntil(() -> rows(goods) == 20);
        // the failed pull-up kept its page: page 2 follows page 1
        assertEquals(listed("pdd_goods_top_list?page=1&page_size=20", "list"), shown(goods));
        goods.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        pull(refresh, 300);
        // A pull-down from the top refreshes the grid back to its first ten goods.
        idleUntil(() -> rows(goods) == 10);
        // scrolling the refreshed list down rebinds rows that showed long names to short ones
        goods.scrollToPosition(10);
        assertNamesShown(goods);
    }

    @Test
    public void b4CategoryTabShowsItsGoodsWithPaging() throws Exception {
        MainActivity main = mall();
        TabLayout tabs = main.findViewById(R.id.tablayout);
        // The TabLayout's first child is its strip of tab views; child 1 is the second category
        // tab.
        tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(1));
        MyFragment women = fragment(main.getSupportFragmentManager(), MyFragment.class);
        RecyclerView goods = women.getView().findViewById(R.id.recycler);
        idleUntil(() -> rows(goods) == 6);
        tapRow(goods, 0);
        // The first goods of this category opens product details with its goods_id.
        assertEquals(260000100001L, started().getLongExtra("goods_id", 0));
        goods.scrollToPosition(5);
        shadowOf(Looper.getMainLooper()).idle();
        // Counts search requests so the pull-up can be shown to send none and the refresh exactly
        // one.
        long before = served("pdd_goods_search");
        View refresh = women.getView().findViewById(R.id.refreshLayoutView);
        pull(refresh, -300);
        settle();
        // a first page of six is the last one: a pull-up at its end asks for nothing
        assertEquals(before, served("pdd_goods_search"));
        assertEquals(6, rows(goods));
        // a pull-down at the top still refreshes; scrolling then rebinds a row that showed a long name
        goods.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        pull(refresh, 300);
        // The refresh sends one search request and, once settled, still shows six goods.
        idleUntil(() -> served("pdd_goods_search") == before + 1);
        settle();
        assertEquals(6, rows(goods));
        goods.scrollToPosition(2);
        assertNamesShown(goods);
    }

    @Test
    public void b5SearchTabShowsCategoriesAndTagsOpenProductSearch() throws Exception {
        // Review mode again: ll_main_page selects the search tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.ll_main_page));
        View search = fragment(main.getSupportFragmentManager(), SearchFragment.class).getView();
        RecyclerView categories = search.findViewById(R.id.recycler);
        RecyclerView tags = search.findViewById(R.id.recycler_two);
        // Both adapters are set only after the answer arrives, so they are waited for before
        // counting.
        idleUntil(() -> categories.getAdapter() != null && tags.getAdapter() != null);
        assertEquals(5, categories.getAdapter().getItemCount());
        assertEquals(4, tags.getAdapter().getItemCount());
        tapRow(categories, 1);
        // Tapping category 1 replaces the tag list: four tags become three.
        assertEquals(3, tags.getAdapter().getItemCount());
        tapRow(tags, 0);
        // Read after the tap, the first tag's label matches the name extra sent to product search.
        TextView tag = tags.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name);
        assertEquals("坚果", tag.getText().toString());
        Intent intent = started();
        assertEquals(ProductSearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("坚果", intent.getStringExtra("name"));
    }

    @Test
    public void b6SearchEntryOpensProductSearchWithTypedKeyword() throws Exception {
        SearchEmptyActivity entry = Robolectric.buildActivity(SearchEmptyActivity.class).setup().get();
        EditText box = entry.findViewById(R.id.et_search);
        // A keyword of spaces only starts nothing, so blank text is rejected before any intent is
        // built.
        box.setText("  ");
        tap(entry.findViewById(R.id.tv_search));
        assertEquals(null, started());
        box.setText("口红");
        tap(entry.findViewById(R.id.tv_search));
        Intent intent = started();
        assertEquals(ProductSearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("口红", intent.getStringExtra("name"));
        box.setText("面膜");
        // The keyboard's search action starts product search just as the button does.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("面膜", started().getStringExtra("name"));
    }

    @Test
    public void b7ProductSearchSortsSearchesRefreshesAndLoadsMore() throws Exception {
        ProductSearchActivity results = Robolectric.buildActivity(ProductSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductSearchActivity.class).putExtra("name", "女"))
                .setup().get();
        RecyclerView grid = results.findViewById(R.id.recycler_grid);
        List<Long> byDefault = searched("女", "0");
        // The default search (sort 0) for this keyword has seven goods, fewer than a page.
        assertEquals(7, byDefault.size());
        idleUntil(() -> shown(grid).equals(byDefault));
        // sales and price toggle up/down; tapping one of them starts the other afresh
        int xl = R.id.tv_xiao_liang, jg = R.id.tv_jia_ge;
        // Taps and the sort sent for each: sales goes 5 then 6 when tapped again, price 3 then 4.
        // Trace: xl 5, jg 3, jg 4, xl 5 (fresh after price), jg 3, xl 5, xl 6, jg 3; the last two
        // tabs both send 0.
        int[] tabs = {xl, jg, jg, xl, jg, xl, xl, jg, R.id.tv_shuai_xuan, R.id.tv_zong_he};
        String[] sorts = {"5", "3", "4", "5", "3", "5", "6", "3", "0", "0"};
        for (int i = 0; i < tabs.length; i++) {
            tap(results.findViewById(tabs[i]));
            List<Long> expected = searched("女", sorts[i]);
            idleUntil(() -> shown(grid).equals(expected));
            assertNamesShown(grid);
            // The tapped tab's label is drawn in search_one.
            assertEquals(color(R.color.search_one), ((TextView) results.findViewById(tabs[i])).getCurrentTextColor());
        }
        EditText box = results.findViewById(R.id.et_content);
        box.setText("口红");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        List<Long> lipsticks = searched("口红", "0");
        idleUntil(() -> shown(grid).equals(lipsticks));
        assertNamesShown(grid);
        // An empty keyword is still searched and returns a full page of ten, enough for load-more
        // below.
        box.setText("");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> rows(grid) == 10);
        SmartRefreshLayout refresh = results.findViewById(R.id.refreshLayoutView);
        grid.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        whileDown(() -> pull(refresh, -300));
        pull(refresh, -300);
        idleUntil(() -> rows(grid) == 20);
        // After the failed and the good pull-up, the grid equals the backend's first 20 results
        // for the empty keyword.
        assertEquals(listed("pdd_goods_search?page=1&page_size=20&keyword=&sort_type=0", "goods_list"), shown(grid));
        grid.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        pull(refresh, 300);
        idleUntil(() -> rows(grid) == 10);
    }

    @Test
    public void b8ProductDetailsShowGoodsBuyOpensPromotionAndShareGoesToWeChat() throws Exception {
        logIn("b8-buyer");
        // logIn stores ddk_id, the pid that the promotion url must carry.
        String pid = (String) SharedPreferenceUtil.getInstance().get(MyApplication.getMyApplication(), "ddk_id", "");
        ProductDetailsActivity details = details(260000100001L);
        Banner gallery = details.findViewById(R.id.banner1);
        assertEquals(1, ((ViewPager) gallery.getChildAt(0)).getAdapter().getCount());
        // One gallery image and one entry in ll_view for this goods.
        assertEquals(1, ((ViewGroup) details.findViewById(R.id.ll_view)).getChildCount());
        assertEquals("29.9", text(details, R.id.tv_zong_price));
        assertEquals("24.9", text(details, R.id.tv_xian_price));
        // The coupon shows as 5元, and 29.9 - 24.9 = 5 between the two prices above.
        assertEquals("5元", text(details, R.id.tv_juan_price));
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_juan).getVisibility());
        assertEquals("下单返249现金豆", text(details, R.id.tv_jin_dou));
        assertEquals("已拼1.5万件", text(details, R.id.tv_sales));
        // The expiry is epoch seconds shown as a local date in the system zone, so the expected
        // text is built the same way.
        assertEquals("使用期限至" + Instant.ofEpochSecond(1798732800L).atZone(ZoneId.systemDefault()).toLocalDate(),
                text(details, R.id.finish_time));
        // The name is split over two views: tv_name holds the first part and tv_good_name the
        // rest, and joined they equal the share title.
        assertEquals("夏季新款碎花连衣裙女法式复古收腰显瘦中长款雪", text(details, R.id.tv_name));
        assertEquals("纺裙子", text(details, R.id.tv_good_name));

        tap(details.findViewById(R.id.ll_go));
        String url = backend.baseUrl() + "prom/goods?goods_id=260000100001&pid=" + pid;
        // No shop app is installed, so buying opens the promotion url in MallWebActivity.
        assertWebPage(MallWebActivity.class, awaitStarted(), url, "优选女装旗舰店");

        // Cleared first, so the wait below sees only the request sent by this share.
        WeChatStandIn.lastRequest = null;
        tap(details.findViewById(R.id.ll_shared));
        idleUntil(() -> WeChatStandIn.lastRequest != null);
        SendMessageToWX.Req share = (SendMessageToWX.Req) WeChatStandIn.lastRequest;
        assertEquals(url, ((WXWebpageObject) share.message.mediaObject).webpageUrl);
        assertEquals("夏季新款碎花连衣裙女法式复古收腰显瘦中长款雪纺裙子", share.message.title);
        // The share goes to a chat session, carrying the same promotion url as the buy button.
        assertEquals(SendMessageToWX.Req.WXSceneSession, share.scene);
    }

    @Test
    public void b8LoggedOutBuyerUsesDefaultPidAndInstalledAppGetsSchema() throws Exception {
        Robolectric.buildActivity(ProductDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class).putExtra("goods_id", 7L)).setup();
        // goods_id 7 is not in the backend's data, so the page only shows a toast.
        idleUntil(() -> "商品不存在或已下架".equals(ShadowToast.getTextOfLatestToast()));

        ProductDetailsActivity details = details(260000100075L);
        // This goods has no coupon, so ll_juan is hidden; its name fits tv_name and tv_good_name
        // stays empty.
        assertEquals(View.GONE, details.findViewById(R.id.ll_juan).getVisibility());
        assertEquals("39", text(details, R.id.tv_xian_price));
        assertEquals("高腰A字半身裙", text(details, R.id.tv_name));
        assertEquals("", text(details, R.id.tv_good_name));
        long configs = served("config/get");
        tap(details.findViewById(R.id.ll_lin_quan));
        assertWebPage(MallWebActivity.class, awaitStarted(),
                backend.baseUrl() + "prom/goods?goods_id=260000100075&pid=8888_100", "优选女装旗舰店");
        // logged out: the default pid is fetched from config on the spot
        assertEquals(configs + 1, served("config/get"));

        PackageInfo shop = new PackageInfo();
        shop.packageName = "com.xunmeng.pinduoduo";
        // With the package the code checks for installed, ll_go starts a VIEW intent with the app
        // url instead of the web page.
        shadowOf(details.getPackageManager()).installPackage(shop);
        tap(details.findViewById(R.id.ll_go));
        Intent app = awaitStarted();
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        assertEquals("shopapp://goods/detail?goods_id=260000100075&pid=8888_100", app.getDataString());
    }
}
