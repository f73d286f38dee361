/*
 * Robolectric tests that drive the me tab, the withdraw screens, the order lists and the order
 * detail screen against the inherited backend, logging in a device name per test. Each activity is
 * opened through open, which records its controller so closeActivities can tear it down after the
 * test. Tests click views, then use idleUntil or settle to wait for network answers before
 * checking texts, started intents, toasts and dialogs. served counts backend log entries to show
 * whether a request went out, drag sends a touch gesture to a refresh layout, and row scrolls a
 * list so its view holder exists. shortAndEmptyOrderTabs starts a second backend on edited data
 * and restores the shared one in its finally block.
 */
package com.example.jk.makemoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.jk.makemoney.base.MyApplication;
import com.example.jk.makemoney.bean.BottonList;
import com.example.jk.makemoney.fragment.MeFragment;
import com.example.jk.makemoney.fragment.myorder.AllOrderFragment;
import com.example.jk.makemoney.net.Api;
import com.example.jk.makemoney.net.ApiConstants;
import com.example.jk.makemoney.ui.AllOrderActivity;
import com.example.jk.makemoney.ui.LoginActivity;
import com.example.jk.makemoney.ui.MallWebActivity;
import com.example.jk.makemoney.ui.OrderDetailActivity;
import com.example.jk.makemoney.ui.ProductDetailsActivity;
import com.example.jk.makemoney.ui.ReviewActivity;
import com.example.jk.makemoney.ui.SettingActivityActivity;
import com.example.jk.makemoney.ui.WithdrawActivity;
import com.example.jk.makemoney.ui.WithdrawNowActivity;
import com.example.jk.makemoney.util.sputils.SharedPreferenceUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import backend.BackendServer;

/** Jobs D1-D5 (me tab, withdraw, orders, order detail, withdraw page), then the rules they rest on. */
public class MeOrdersTest extends AppTestCase {

    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Set only by openMe; tests that call openMe read started intents and the pager from it
     * afterwards.
     */
    private MainActivity main;

    @After
    public void closeActivities() {
        // EventBus is static: a left-over subscriber would take the next test's events.
        for (ActivityController<?> c : opened) {
            // setup() left each activity resumed, so it is taken back through pause and stop
            // before destroy, in lifecycle order.
            c.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() creates, starts and resumes the activity and makes it visible, so its views are
        // laid out and its first requests are sent.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        // Recorded before returning, so a test that throws later still gets this activity closed.
        opened.add(c);
        return c.get();
    }

    /** MainActivity as a logged-in user sees it, on the me tab (the last page), wallet loaded. */
    private View openMe(String device) throws Exception {
        logIn(device);
        // With is_show_android true the main pager has five pages (ShoppingTest checks this case),
        // which puts the me tab at index 4; without it there are three.
        SharedPreferenceUtil.getInstance().put(MyApplication.getMyApplication(), "is_show_android", true);
        main = open(MainActivity.class, null);
        main.findViewById(R.id.ll_me).performClick();
        assertEquals(4, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        // Takes index 4 on the assumption that the fragment manager lists the pager's fragments in
        // page order; the instanceof check below confirms it.
        Fragment me = main.getSupportFragmentManager().getFragments().get(4);
        assertTrue(me instanceof MeFragment);
        View root = me.getView();
        // Waiting for the wallet balance means later checks can rely on the wallet request having
        // been answered.
        idleUntil(() -> "1.50".contentEquals(text(root, R.id.three_money)));
        return root;
    }

    private static int served(String path) {
        int n = 0;
        for (String p : backend.log()) {
            // Exact equality, so a caller must pass the path in the same form as the log records
            // it; "/api/pdd_order" below counts only entries equal to that string.
            n += p.equals(path) ? 1 : 0;
        }
        return n;
    }

    /** A finger drag on the view: down in the middle, a move by dy, up. */
    private static void drag(View v, float dy) {
        // All three events share down time t and are spaced 20 ms apart, so they form one gesture;
        // a negative dy pulls up (load more), a positive one pulls down (refresh).
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        // Nothing here idles the looper, so callers follow a drag with idleUntil or settle.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    private static View row(RecyclerView list, int position) {
        // scrollToPosition only asks for a layout; idling the main looper runs it, otherwise
        // findViewHolderForAdapterPosition can return null for an off-screen row.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** From the last row, pulls up: load-more appends page 2 (ten other goods), the refresh brings page 1 back. */
    private static void loadsPageTwoThenRefreshes(View refresh, RecyclerView grid) throws Exception {
        // goods is the adapter's data list, which the load-more and the refresh change in place,
        // so it is read again after each step instead of being copied.
        List<?> goods = ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData();
        long first = ((BottonList.ListBean) goods.get(0)).getGoods_id();
        // The grid starts at 11 items, so position 10 is its last row; the pull-up below only
        // loads more once the end has been reached.
        row(grid, 10);
        drag(refresh, -300);
        // 11 items for 10 goods means one item beyond the data; 21 after load-more means 20 goods,
        // that is ten appended.
        idleUntil(() -> grid.getAdapter().getItemCount() == 21);
        Set<Long> ids = new HashSet<>();
        for (Object g : goods) {
            ids.add(((BottonList.ListBean) g).getGoods_id());
        }
        // 20 distinct ids out of 20 goods proves page 2 brought ten goods not already on page 1,
        // not repeats.
        assertEquals(20, ids.size());
        row(grid, 0);
        // A pull-down from the top row refreshes: the count falls back to 11 and the first id
        // matches the one read before, so page 1 replaced the list instead of adding to it.
        drag(refresh, 300);
        idleUntil(() -> grid.getAdapter().getItemCount() == 11);
        assertEquals(first, ((BottonList.ListBean) goods.get(0)).getGoods_id());
    }

    /** D1: wallet figures, name, avatar, goods grid and its refresh, banner, support id, settings, tasks tab. */
    @Test
    public void meTabShowsWalletAndLinks() throws Exception {
        View me = openMe("d1-me");
        // The figures come from the backend's data for the device d1-me; three_money was already
        // checked as 1.50 by openMe.
        assertEquals("12000", text(me, R.id.one_money));
        assertEquals("1465", text(me, R.id.two_money));
        assertTrue(text(me, R.id.tv_user_name).startsWith("微信用户"));
        // The avatar is loaded asynchronously, so its drawable is waited for rather than checked
        // at once.
        idleUntil(() -> ((ImageView) me.findViewById(R.id.iv_photo)).getDrawable() != null);
        RecyclerView grid = me.findViewById(R.id.recycler_me);
        idleUntil(() -> grid.getAdapter().getItemCount() == 11);

        loadsPageTwoThenRefreshes(me.findViewById(R.id.refreshLayoutView), grid);

        me.findViewById(R.id.banner1).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(MallWebActivity.class.getName(), web.getComponent().getClassName());
        // The banner passes its target as the "url" extra, built on the backend's base url.
        assertEquals(backend.baseUrl() + "page/invite", web.getStringExtra("url"));
        // Opening the started intent checks that the web activity starts from exactly that intent
        // without throwing.
        open(MallWebActivity.class, web);

        me.findViewById(R.id.rl_qq).performClick();
        // The copy click both shows the toast and writes the support id to the system clipboard;
        // both are read back.
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager cm = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("support_example", cm.getText().toString());

        me.findViewById(R.id.rl_settint).performClick();
        assertEquals(SettingActivityActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        me.findViewById(R.id.rl_make_money).performClick();
        // rl_make_money switches the main pager to page 3 instead of starting an activity.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
    }

    /** D2: options, no amount, over the balance, a good withdraw (the me tab reloads), the second one (-1006). */
    @Test
    public void withdrawOnceFromMeTab() throws Exception {
        View me = openMe("d2-withdraw");
        me.findViewById(R.id.rl_my_money).performClick();
        // rl_my_money and iv_ti_xian both pass the loaded balance as the "balance" extra.
        assertEquals("1.50", shadowOf(main).getNextStartedActivity().getStringExtra("balance"));
        me.findViewById(R.id.iv_ti_xian).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("1.50", intent.getStringExtra("balance"));
        WithdrawNowActivity w = open(WithdrawNowActivity.class, intent);
        assertEquals("1.50", text(w.getWindow().getDecorView(), R.id.tv_show_money));
        RecyclerView options = w.findViewById(R.id.recycler);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, options.getAdapter().getItemCount());
        // row() is needed here too: the option's view exists only after the list is laid out.
        assertEquals("0.3元", ((TextView) row(options, 0).findViewById(R.id.tv_name)).getText().toString());

        w.findViewById(R.id.btn_ti_xian).performClick();
        // Withdrawing with no option chosen only shows a toast; no dialog is opened.
        assertEquals("请选择提现金额", ShadowToast.getTextOfLatestToast());

        // Option 2 is more than the 1.50 balance, so the withdraw opens the dialog with btn_go
        // instead of sending a request.
        row(options, 2).performClick();
        w.findViewById(R.id.btn_ti_xian).performClick();
        Dialog poor = ShadowDialog.getLatestDialog();
        assertNotNull(poor.findViewById(R.id.btn_go));
        poor.findViewById(R.id.btn_go).performClick();

        row(options, 1).performClick();
        w.findViewById(R.id.btn_ti_xian).performClick();
        // The new dialog comes after a network answer, so the test waits until the latest dialog
        // is no longer the one from the previous step.
        idleUntil(() -> ShadowDialog.getLatestDialog() != poor);
        Dialog applied = ShadowDialog.getLatestDialog();
        applied.findViewById(R.id.btn_sure).performClick();
        // 1.50 before and 0.50 after means option 1 withdrew 1.00; the withdraw screen and the me
        // tab both show the new balance.
        idleUntil(() -> "0.50".equals(text(w.getWindow().getDecorView(), R.id.tv_show_money)));
        idleUntil(() -> "0.50".equals(text(me, R.id.three_money)));

        row(options, 0).performClick();
        w.findViewById(R.id.btn_ti_xian).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != applied);
        // The second withdraw is refused by the backend and answered with the dialog holding
        // btn_know.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_know));

        w.findViewById(R.id.rl_make_money).performClick();
        // rl_make_money here finishes the withdraw screen and also moves MainActivity's pager to
        // page 3.
        assertTrue(w.isFinishing());
        assertEquals(3, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
    }

    private static AllOrderFragment tab(AllOrderActivity orders, String type) {
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            // Casts every fragment to AllOrderFragment, so the activity's fragment manager is
            // expected to hold only order tabs; orderType is matched by string equality.
            if (type.equals(((AllOrderFragment) f).orderType)) {
                return (AllOrderFragment) f;
            }
        }
        // A missing tab fails the test with its type instead of a NullPointerException later.
        throw new AssertionError("no tab " + type);
    }

    private static String started(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start;
        // the caller expects one to exist.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** D3: the order icons, tabs by type, load-more on the all-orders tab, a row opens its detail. */
    @Test
    public void ordersByTabWithLoadMore() throws Exception {
        View me = openMe("d3-orders");
        int[] icons = {R.id.iv_dai_fan, R.id.iv_yi_fan, R.id.iv_shi_xiao, R.id.ll_dou};
        // The number extra each icon sends, in icon order: both iv_dai_fan and ll_dou send 1.
        int[] numbers = {1, 2, 3, 1};
        Intent intent = null;
        for (int i = 0; i < icons.length; i++) {
            me.findViewById(icons[i]).performClick();
            // Each intent is read right after its click, and the loop leaves intent holding the
            // last one (ll_dou, number 1).
            intent = shadowOf(main).getNextStartedActivity();
            assertEquals(AllOrderActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(numbers[i], intent.getIntExtra("number", -1));
        }
        AllOrderActivity orders = open(AllOrderActivity.class, intent);
        ViewPager pager = orders.findViewById(R.id.viewPager);
        // number 1 selects page 1, the tab whose orderType is "1", which shows five orders.
        assertEquals(1, pager.getCurrentItem());
        RecyclerView pending = tab(orders, "1").getView().findViewById(R.id.record_recycler);
        idleUntil(() -> pending.getAdapter().getItemCount() == 5);

        // The sliding tab layout's first child holds one view per tab; tab 0 is the all-orders
        // tab, whose orderType is "4".
        ViewGroup tabs = (ViewGroup) ((ViewGroup) orders.findViewById(R.id.sliding_tabLayout)).getChildAt(0);
        assertEquals("全部订单", ((TextView) tabs.getChildAt(0)).getText().toString());
        tabs.getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());
        View all = tab(orders, "4").getView();
        RecyclerView list = all.findViewById(R.id.record_recycler);
        idleUntil(() -> list.getAdapter().getItemCount() == 10);
        // Scrolls to row 9, the last of ten, so the pull-up below counts as reaching the end.
        row(list, 9);
        View pull = all.findViewById(R.id.refreshLayoutView);
        // A load-more that fails keeps its page: the next pull asks for page 2 again.
        whileDown(() -> drag(pull, -300));
        // With the backend back up, the same pull-up loads page 2: 10 rows become 12.
        drag(pull, -300);
        idleUntil(() -> list.getAdapter().getItemCount() == 12);

        row(list, 11).performClick();
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Row 11 is the last appended order; only the end of its id is checked.
        assertTrue(detail.getStringExtra("id").endsWith("-1"));
    }

    /** D4: goods, amount, rebate in 万, number, status, timeline with its last step marked, grid, goods line. */
    @Test
    public void orderDetailShowsOrder() throws Exception {
        String token = logIn("d4-detail");
        String id = null;
        // Looks through the type-2 orders for the one whose rebate_num is 12600; if several match,
        // the last one wins.
        for (JsonElement e : call("GET", "api/pdd_order?type=2&page=1&limit=10", null, token).getAsJsonArray("data")) {
            if ("12600".equals(((JsonObject) e).get("rebate_num").getAsString())) {
                id = ((JsonObject) e).get("id").getAsString();
            }
        }
        OrderDetailActivity d = open(OrderDetailActivity.class,
                new Intent().putExtra("id", id).setClassName("com.example.jk.makemoney", OrderDetailActivity.class.getName()));
        View root = d.getWindow().getDecorView();
        // The order number appears only when the detail answer arrives, so its text marks the
        // screen as loaded.
        idleUntil(() -> text(root, R.id.tv_bian_hao).length() > 0);
        assertEquals("订单编号：250604-005800023758", text(root, R.id.tv_bian_hao));
        // A rebate of 12600 is over 10000, so it shows in 万 units: 12600 / 10000 = 1.26, giving
        // 1.26万.
        assertEquals("1.26万", text(root, R.id.tv_order_finish));
        assertEquals("当前状态：审核成功", text(root, R.id.tv_zhuant_tai));
        assertEquals("￥10.80", text(root, R.id.tv_money));
        assertEquals("三合一数据线快充1.2米", text(root, R.id.tv_name));
        RecyclerView steps = root.findViewById(R.id.recycler);
        assertEquals(4, steps.getAdapter().getItemCount());
        int red = d.getResources().getColor(R.color.order_two);
        assertEquals("审核成功", text(row(steps, 3), R.id.tv_status));
        // The last of the four timeline steps is drawn in order_two, and the earlier step is
        // checked to be in another colour.
        assertEquals(red, ((TextView) row(steps, 3).findViewById(R.id.tv_status)).getCurrentTextColor());
        assertTrue(red != ((TextView) row(steps, 2).findViewById(R.id.tv_status)).getCurrentTextColor());
        RecyclerView grid = root.findViewById(R.id.recycler_me);
        idleUntil(() -> grid.getAdapter().getItemCount() == 11);
        View refresh = root.findViewById(R.id.refreshLayoutView);
        loadsPageTwoThenRefreshes(refresh, grid);

        root.findViewById(R.id.tv_show_time).performClick();
        Intent goods = shadowOf(d).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), goods.getComponent().getClassName());
        // tv_show_time opens the goods of this order by its goods_id.
        assertEquals(260000100667L, goods.getLongExtra("goods_id", 0));
        // Pages 2 and 3 are full, page 4 is empty: load-more then stays off until a refresh.
        // Rows scrolled to after the refresh are recycled ones: each shows its own goods' name only.
        String top = "/duoduoke/pdd_goods_top_list";
        // Trace: with 11 rows, n = 21 scrolls to row 10 and a pull-up brings 21; then n = 31
        // scrolls to row 20 and brings 31.
        for (int rows = 21; rows <= 31; rows += 10) {
            int n = rows;
            row(grid, n - 11);
            assertNamesShown(grid);
            drag(refresh, -300);
            idleUntil(() -> grid.getAdapter().getItemCount() == n);
        }
        // Counts top-list requests so far, so the next pull can be shown to send exactly one more.
        int asked = served(top);
        row(grid, 30);
        drag(refresh, -300);
        // The pull from row 30 asks for page 4, which comes back empty.
        idleUntil(() -> served(top) == asked + 1);
        settle();
        // A further pull-up after the empty page sends no request and adds no rows: count and
        // items stay at asked + 1 and 31.
        drag(refresh, -300);
        settle();
        assertEquals(asked + 1, served(top));
        assertEquals(31, grid.getAdapter().getItemCount());
        row(grid, 0);
        drag(refresh, 300);
        // The refresh brings the grid back to page 1, and the pull-up that follows loads page 2
        // again, so the refresh turned load-more back on.
        idleUntil(() -> grid.getAdapter().getItemCount() == 11);
        row(grid, 10);
        drag(refresh, -300);
        idleUntil(() -> grid.getAdapter().getItemCount() == 21);
        // Opening the intent saved earlier checks that product details starts from it.
        open(ProductDetailsActivity.class, goods);
    }

    /** D4 with the server down: the time row, tapped after the order failed to load, opens nothing. */
    @Test
    public void orderDetailFailedLoadTimeRowOpensNothing() throws Exception {
        String token = logIn("d4-detail-down");
        // The id is read while the backend is up; only the detail screen's own request runs while
        // it is down.
        String id = call("GET", "api/pdd_order?type=4&page=1&limit=10", null, token).getAsJsonArray("data")
                .get(0).getAsJsonObject().get("id").getAsString();
        // A one-element array lets the lambda handed to whileDown store the activity it opens.
        OrderDetailActivity[] d = new OrderDetailActivity[1];
        whileDown(() -> d[0] = open(OrderDetailActivity.class, new Intent().putExtra("id", id)
                .setClassName("com.example.jk.makemoney", OrderDetailActivity.class.getName())));
        // settle lets the failed answer be handled before the row is tapped.
        settle();
        d[0].findViewById(R.id.tv_show_time).performClick();
        // Robolectric returns null when no activity was started, so null here means the tap opened
        // nothing.
        assertNull(shadowOf(d[0]).getNextStartedActivity());
    }

    /** D5: the withdraw page, opened directly: ll_w_x_scale opens ReviewActivity, back closes. */
    @Test
    public void withdrawPageOpensReview() throws Exception {
        // Opened with no intent extras at all; the title and the two links are checked.
        WithdrawActivity w = open(WithdrawActivity.class, null);
        assertEquals("提现", text(w.getWindow().getDecorView(), R.id.tv_title));
        w.findViewById(R.id.ll_w_x_scale).performClick();
        Intent review = shadowOf(w).getNextStartedActivity();
        assertEquals(ReviewActivity.class.getName(), review.getComponent().getClassName());
        open(ReviewActivity.class, review);
        w.findViewById(R.id.iv_back).performClick();
        assertTrue(w.isFinishing());
    }

    /** The withdraw screen opened before the wallet loaded, and a wallet answer of 401 on the me tab. */
    @Test
    public void withdrawWithoutExtrasAndExpiredLogin() throws Exception {
        logIn("d-rules-wallet");
        Intent early = new Intent().setClassName("com.example.jk.makemoney", WithdrawNowActivity.class.getName());
        // The balance extra says 0, yet the screen comes to show 1.50, so it loads the wallet
        // itself rather than trusting the extra.
        WithdrawNowActivity w = open(WithdrawNowActivity.class, early.putExtra("balance", "0"));
        idleUntil(() -> "1.50".equals(text(w.getWindow().getDecorView(), R.id.tv_show_money)));
        assertEquals(3, ((RecyclerView) w.findViewById(R.id.recycler)).getAdapter().getItemCount());

        SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance();
        // A token of "expired" makes the wallet request on the me tab get the 401 answer.
        prefs.put(MyApplication.getMyApplication(), "token", "expired");
        MainActivity m = open(MainActivity.class, null);
        m.findViewById(R.id.ll_me).performClick();
        idleUntil(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LoginActivity.class.getName(), started(m));
        // The get defaults ("x" and true) differ from the expected values, so these checks prove
        // the token and isLogin were written out, not just left unset.
        assertEquals("", prefs.get(MyApplication.getMyApplication(), "token", "x"));
        assertEquals(false, prefs.get(MyApplication.getMyApplication(), "isLogin", true));
    }

    /** A short first page ends load-more; a user without orders sees ll_null. */
    @Test
    public void shortAndEmptyOrderTabs() throws Exception {
        logIn("d-rules-orders");
        Intent intent = new Intent().setClassName("com.example.jk.makemoney", AllOrderActivity.class.getName());
        // number 3 selects the tab whose orderType is "3".
        AllOrderActivity orders = open(AllOrderActivity.class, intent.putExtra("number", 3));
        View invalid = tab(orders, "3").getView();
        RecyclerView list = invalid.findViewById(R.id.record_recycler);
        // This tab's first page has only two orders, fewer than a full page.
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        int asked = served("/api/pdd_order");
        drag(invalid.findViewById(R.id.refreshLayoutView), -300);
        settle();
        // A short first page ends load-more, so the pull-up sends no order request and the count
        // stays at asked.
        assertEquals(asked, served("/api/pdd_order"));
        // The list has rows, so the empty-state view stays hidden.
        assertEquals(View.GONE, invalid.findViewById(R.id.ll_null).getVisibility());

        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(
                new File("stubs/backend/data.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        // The backend's data file is copied with its orders replaced by an empty array and written
        // to a temp file, which the backend.data property points to.
        data.add("orders", new JsonArray());
        File file = File.createTempFile("no-orders", ".json");
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("backend.data", file.getPath());
        // The shared backend is kept so the finally block can put it back for later tests.
        BackendServer shared = backend;
        // Api's static field api is cleared through reflection after each BASE_URL change, here
        // and in finally, so a value held there is not reused with the other base url.
        java.lang.reflect.Field api = Api.class.getDeclaredField("api");
        api.setAccessible(true);
        try {
            backend = BackendServer.start(0);
            ApiConstants.BASE_URL = backend.baseUrl();
            api.set(null, null);
            logIn("d-rules-no-orders");
            // number 0 selects the all-orders tab, orderType "4"; the same intent object is reused
            // with its extra overwritten.
            AllOrderActivity none = open(AllOrderActivity.class, intent.putExtra("number", 0));
            View all = tab(none, "4").getView();
            idleUntil(() -> all.findViewById(R.id.ll_null).getVisibility() == View.VISIBLE);
            // With no orders, ll_null is shown and the list is hidden.
            assertEquals(View.GONE, all.findViewById(R.id.record_recycler).getVisibility());
        } finally {
            // Each step of the restore runs even if the test failed: the property is cleared, the
            // second backend stopped, the shared one and its url put back, and the temp file
            // removed.
            System.clearProperty("backend.data");
            backend.stop();
            backend = shared;
            ApiConstants.BASE_URL = shared.baseUrl();
            api.set(null, null);
            file.delete();
        }
    }

    /** A rebate up to 10000 shows as is; a one-step timeline marks that step. */
    @Test
    public void orderDetailSmallRebateOneStep() throws Exception {
        String token = logIn("d-rules-detail");
        JsonArray pending = call("GET", "api/pdd_order?type=1&page=1&limit=10", null, token).getAsJsonArray("data");
        // Takes the last order of the type-1 list, the pending order that has a small rebate and
        // one timeline step.
        String id = pending.get(pending.size() - 1).getAsJsonObject().get("id").getAsString();
        OrderDetailActivity d = open(OrderDetailActivity.class, new Intent().putExtra("id", id)
                .setClassName("com.example.jk.makemoney", OrderDetailActivity.class.getName()));
        View root = d.getWindow().getDecorView();
        idleUntil(() -> text(root, R.id.tv_bian_hao).length() > 0);
        // 120 does not exceed 10000, so it shows without the 万 form.
        assertEquals("120", text(root, R.id.tv_order_finish));
        assertEquals("当前状态：已支付", text(root, R.id.tv_zhuant_tai));
        RecyclerView steps = root.findViewById(R.id.recycler);
        assertEquals(1, steps.getAdapter().getItemCount());
        // With a single step, that step is the last one and is drawn in order_two.
        assertEquals(d.getResources().getColor(R.color.order_two),
                ((TextView) row(steps, 0).findViewById(R.id.tv_status)).getCurrentTextColor());
    }
}
