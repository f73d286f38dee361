/*
 * Robolectric tests that drive MainActivity's MainFragment tab against the backend started by
 * AppTestCase. They cover the balance display, the withdraw page, WeChat login, and the sharing
 * chain with its countdowns. open rebuilds the activity and waits for data; helpers then tap
 * views, click dialog buttons and advance the looper or the clock. WeChatStandIn carries the reply
 * code the tests set and the last request the app sent, and answerWeChat completes each round
 * trip. Outcomes are read from visible layouts, shown dialogs, the stateType preference and
 * backend request counts.
 */
package com.example.jk.makemoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.example.jk.makemoney.base.MyApplication;
import com.example.jk.makemoney.fragment.MainFragment;
import com.example.jk.makemoney.util.sputils.SharedPreferenceUtil;
import com.example.jk.makemoney.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.WeChatStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class ActivityTabTest extends AppTestCase {

    private final SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance();
    private final Application app = MyApplication.getMyApplication();
    /**
     * Each open or start destroys the previous activity first, so one MainActivity is live at a
     * time.
     */
    private ActivityController<MainActivity> controller;
    /**
     * v, text and tap look views up here, so they need start to have run.
     */
    private Fragment tab;

    @Before
    public void showActivityTab() {
        // Each test begins with is_show_android true, WeChat replying ERR_OK and no recorded
        // request.
        prefs.put(app, "is_show_android", true);
        WeChatStandIn.lastRequest = null;
        WeChatStandIn.answer = BaseResp.ErrCode.ERR_OK;
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void answerAsUsual() {
        WeChatStandIn.answer = BaseResp.ErrCode.ERR_OK;
    }

    /** MainActivity as the app starts it (a running one is closed first); waits for activity/index. */
    private void open() throws Exception {
        start();
        // The total reaching 30.12, the amount every test expects, marks that the tab's data has
        // arrived.
        idleUntil(() -> "30.12".equals(text(R.id.tv_total)));
    }

    private void start() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // setup runs create through resume and visible, so the fragments exist right after.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment) {
                tab = f;
            }
        }
    }

    /** A notice list shows rows of fake withdrawals. */
    private void showsFakes(int listId) throws Exception {
        RecyclerView list = (RecyclerView) v(listId);
        idleUntil(() -> list.getChildCount() > 0 && fake(list.getChildAt(0)));
    }

    /** A notice row shows a fake withdrawal. */
    private static boolean fake(View row) {
        // Matches one of eight listed characters, two literal asterisks, then an amount of 0.3, 1
        // or 5.
        return ((TextView) row.findViewById(R.id.tv_name)).getText().toString()
                .matches("[张李王赵刘陈杨黄]\\*\\*提现获(0.3|1|5)元现金");
    }

    private static long scrolled(RecyclerView list) {
        View first = list.getChildAt(0);
        // Rises as content moves up, while rows stay under 100000 px tall; position 3 with top -40
        // gives 300040.
        return list.getChildAdapterPosition(first) * 100000L - first.getTop();
    }

    private View v(int id) {
        return tab.getView().findViewById(id);
    }

    /** A user's tap; the idle lets ButterKnife's debounce re-enable clicks, as the next frame does. */
    private void tap(int id) {
        v(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    private static void click(Dialog dialog, int id) {
        // Unlike tap, the looper is not idled afterwards.
        dialog.findViewById(id).performClick();
    }

    private static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** WeChat's part: waits for the app's request and opens the entry activity it started. */
    private void answerWeChat() throws Exception {
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent, so the next call waits for a newly started
        // one.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());
        // Setting up WXEntryActivity with the intent the app started runs its reply handling.
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        later(200);
    }

    /** Moves the clock at once; the countdown's next tick finds its time up. */
    private static void skip(long seconds) {
        // The clock jumps without running anything in between, so a countdown's next tick sees the
        // whole span gone.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int scene() {
        // Throws unless the last request was a share, such as after a login or when none was sent.
        return ((SendMessageToWX.Req) WeChatStandIn.lastRequest).scene;
    }

    /** Shares through the five dialogs of the chain after the first share. */
    private void shareChain() throws Exception {
        answerWeChat();
        // Each id belongs to a different dialog, in the order they appear; with the first share,
        // that makes six shares.
        int[] goes = {R.id.ll_share_two_go, R.id.ll_share_fail, R.id.ll_share_one_go, R.id.ll_share_quan_go,
                R.id.ll_share_fail_two};
        for (int go : goes) {
            assertTrue(with(go).isShowing());
            click(with(go), go);
            answerWeChat();
        }
    }

    /** The last shown dialog that holds the view. */
    private static Dialog with(int id) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Later matches overwrite earlier ones; the result is null when no shown dialog has
            // the id.
            found = d.findViewById(id) != null ? d : found;
        }
        return found;
    }

    private static long dialogsWith(int id) {
        // Counts dismissed dialogs too, so showing one again raises the count.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(id) != null).count();
    }

    private static long served(int mark, String path) {
        // Only requests for exactly that path, logged after position mark, count.
        return backend.log().subList(mark, backend.log().size()).stream().filter(path::equals).count();
    }

    private int state() {
        return (int) prefs.get(app, "stateType", 0);
    }

    @Test
    public void e1FirstVisitShowsBalanceOnceAndScrollsFakeWithdrawals() throws Exception {
        open();
        assertEquals("￥5", text(R.id.tv_total_money));
        Dialog balance = with(R.id.tv_we_money);
        assertEquals("30.12", ((TextView) balance.findViewById(R.id.tv_we_money)).getText().toString());
        showsFakes(R.id.recycler);
        RecyclerView list = (RecyclerView) v(R.id.recycler);
        long at = scrolled(list);
        // scrolled only grows as the list advances, so a larger value shows the auto scroll ran.
        idleUntil(() -> scrolled(list) > at);
        assertTrue((boolean) prefs.get(app, "onlyOne", false));

        open();
        // The count covers the whole test, so 1 means the second open showed no balance dialog.
        assertEquals(1, dialogsWith(R.id.tv_we_money));
        // The tab's view asks for the fake withdrawals while the first layout makes it, so they come after
        // that layout's blank rows: once a row shows them, every shown row does (the first visit of a run
        // starts too slowly: its blank rows have scrolled away by then).
        RecyclerView again = (RecyclerView) v(R.id.recycler);
        idleUntil(() -> fake(again.getChildAt(again.getChildCount() - 1)));
        for (int i = 0; i < again.getChildCount(); i++) {
            assertTrue("row " + i, fake(again.getChildAt(i)));
        }
    }

    @Test
    public void e2WithdrawPageFromDialogAndFromScale() throws Exception {
        open();
        // The dialog's withdraw button and, after going back, ll_scale both reach the same
        // withdraw page.
        click(with(R.id.now_ti_xian), R.id.now_ti_xian);
        assertEquals(View.VISIBLE, v(R.id.ti_xian_page_layout).getVisibility());
        assertEquals(View.GONE, v(R.id.default_layout).getVisibility());
        assertEquals("今日已送出现金 ￥5", text(R.id.tv_song_money));
        assertEquals("30.12", text(R.id.tv_show_money));
        assertEquals("提现", text(R.id.tv_title));
        tap(R.id.iv_back);
        assertEquals(View.VISIBLE, v(R.id.default_layout).getVisibility());
        assertEquals(View.GONE, v(R.id.ti_xian_page_layout).getVisibility());
        tap(R.id.ll_scale);
        assertEquals(View.VISIBLE, v(R.id.ti_xian_page_layout).getVisibility());
        assertEquals("今日已送出现金 ￥5", text(R.id.tv_song_money));
    }

    @Test
    public void e3WeChatCashLogsInThenShowsObtainMoney() throws Exception {
        // Matches the device_number of the direct wx_login calls below, so they return the user
        // the app logged in.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("dev-e3");
        open();
        tap(R.id.ll_scale);
        tap(R.id.ll_w_x_scale);
        // With no session stored, the WeChat item starts a login, not a share.
        assertTrue(WeChatStandIn.lastRequest instanceof SendAuth.Req);
        answerWeChat();
        idleUntil(() -> dialogsWith(R.id.tv_user_obtain_money) == 1);
        Dialog money = with(R.id.tv_user_obtain_money);
        assertEquals("30.12", ((TextView) money.findViewById(R.id.tv_user_obtain_money)).getText().toString());
        assertTrue((boolean) prefs.get(app, "isLogin", false));
        String id = call("POST", "login/wx_login", "code=x&device_number=dev-e3", null)
                .getAsJsonObject("data").get("id").getAsString();
        assertEquals(id, prefs.get(app, "id", ""));
        assertEquals(call("POST", "login/wx_login", "code=x&device_number=dev-e3", null).getAsJsonObject("data")
                .get("nick_name").getAsString(), ((TextView) money.findViewById(R.id.tv_user_name)).getText().toString());

        click(money, R.id.rl_delete);
        // Cleared so the last check proves the second tap, made while logged in, sent nothing to
        // WeChat.
        WeChatStandIn.lastRequest = null;
        tap(R.id.ll_w_x_scale);
        // 2 counts the dismissed first dialog, so it was shown again.
        assertEquals(2, dialogsWith(R.id.tv_user_obtain_money));
        assertTrue(with(R.id.tv_user_obtain_money).isShowing());
        assertEquals(null, WeChatStandIn.lastRequest);
    }

    @Test
    public void e4ShareChainReachesMinuteCountdownThatSurvivesRestart() throws Exception {
        // A stored session makes the WeChat item offer sharing instead of login.
        logIn("dev-e4");
        int mark = backend.log().size();
        open();
        tap(R.id.ll_scale);
        tap(R.id.ll_w_x_scale);
        click(with(R.id.ll_share), R.id.ll_share);
        shareChain();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, scene());
        // One fission request per share: the first share plus the five in shareChain.
        assertEquals(6, served(mark, "/api/fission"));
        assertEquals(View.VISIBLE, v(R.id.success_layout).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.tv_time_timer).getVisibility());
        assertEquals(View.GONE, v(R.id.tv_hour_timer).getVisibility());
        later(1000);
        // One second into the ten-minute countdown it reads 10:00 or 09:5x, depending on rounding.
        assertTrue(text(R.id.tv_time_timer), text(R.id.tv_time_timer).matches("(10:00|09:5\\d)"));
        assertEquals(1, state());

        showsFakes(R.id.recycler_shen_he);

        // Reopening resumes the saved countdown, so it already reads below 10:00.
        open();
        assertEquals(View.VISIBLE, v(R.id.success_layout).getVisibility());
        later(1000);
        assertTrue(text(R.id.tv_time_timer), text(R.id.tv_time_timer).matches("09:5\\d"));
    }

    @Test
    public void e5CountdownEndsOnFailPageThenHourTimerEndsOnRedPacketPage() throws Exception {
        logIn("dev-e5");
        // Points at a backend path so the WebView's last loaded URL can be compared below.
        String hb = backend.baseUrl() + "hb";
        prefs.put(app, "pdd_hb_url", hb);
        open();
        tap(R.id.ll_scale);
        tap(R.id.ll_w_x_scale);
        click(with(R.id.ll_share), R.id.ll_share);
        shareChain();
        // One second past the 600 s countdown, so its next tick ends it on the fail page with
        // state 4.
        skip(601);
        assertEquals(View.VISIBLE, v(R.id.fail_layout).getVisibility());
        assertEquals("30.12元", text(R.id.tv_fail_money));
        assertEquals(4, state());
        showsFakes(R.id.recycler_shen_he_fail);

        tap(R.id.ll_again_share);
        shareChain();
        assertEquals(View.GONE, v(R.id.fail_layout).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.tv_hour_timer).getVisibility());
        later(1000);
        assertTrue(text(R.id.tv_hour_timer), text(R.id.tv_hour_timer).matches("01:59:5\\d"));
        // Spends the whole two hours, moving to state 5 and loading pdd_hb_url.
        skip(7200);
        assertEquals(5, state());
        android.webkit.WebView web = (android.webkit.WebView) v(R.id.web_view);
        assertEquals(hb, shadowOf(web).getLastLoadedUrl());
        // Reporting full progress swaps the success layout for the picture layout.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.VISIBLE, v(R.id.show_picture_layout).getVisibility());
        assertEquals(View.GONE, v(R.id.success_layout).getVisibility());
    }

    @Test
    public void refusalsStopLoginAndShareChain() throws Exception {
        int mark = backend.log().size();
        open();
        tap(R.id.ll_scale);
        // A cancel reply must end the login at a toast: no dialog, no stored login and no wx_login
        // request.
        WeChatStandIn.answer = BaseResp.ErrCode.ERR_USER_CANCEL;
        tap(R.id.ll_w_x_scale);
        answerWeChat();
        // settle gives late network answers time to arrive, so the absence checks mean something.
        settle();
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
        assertEquals(0, dialogsWith(R.id.tv_user_obtain_money));
        assertFalse((boolean) prefs.get(app, "isLogin", false));
        assertEquals(0, served(mark, "/login/wx_login"));

        String token = logIn("dev-refused");
        // Still answering cancel, a share after a real login must not open the chain's next
        // dialog.
        tap(R.id.ll_w_x_scale);
        click(with(R.id.ll_share), R.id.ll_share);
        answerWeChat();
        settle();
        assertEquals(0, dialogsWith(R.id.ll_share_two_go));

        // An unknown token makes the session check fail, so the app toasts and sends nothing to
        // WeChat.
        prefs.put(app, "token", "stale");
        WeChatStandIn.lastRequest = null;
        tap(R.id.ll_w_x_scale);
        click(with(R.id.ll_share), R.id.ll_share);
        idleUntil(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        assertEquals(null, WeChatStandIn.lastRequest);

        // With the real token and ERR_OK back, the same taps reach the chain's second dialog.
        prefs.put(app, "token", token);
        WeChatStandIn.answer = BaseResp.ErrCode.ERR_OK;
        tap(R.id.ll_w_x_scale);
        click(with(R.id.ll_share), R.id.ll_share);
        answerWeChat();
        assertEquals(1, dialogsWith(R.id.ll_share_two_go));
    }

    @Test
    public void restartResumesTheSavedStage() throws Exception {
        // Stage 2, a one-hour span started a minute ago, resumes on the hour timer.
        prefs.put(app, "stateType", 2);
        prefs.put(app, "Start_time", 3600000L);
        prefs.put(app, "nowday", System.currentTimeMillis() - 60000);
        open();
        assertEquals(View.VISIBLE, v(R.id.tv_hour_timer).getVisibility());
        later(1000);
        // 3600000 - 60000 ms leaves 59:00; the extra second and the test's own time give 00:58 or
        // 00:59.
        assertTrue(text(R.id.tv_hour_timer), text(R.id.tv_hour_timer).matches("00:5[89]:\\d\\d"));

        // Started 3700000 ms ago with a 3600000 ms span, stage 1 is over, so opening shows the
        // fail page with state 4.
        prefs.put(app, "nowday", System.currentTimeMillis() - 3700000);
        prefs.put(app, "Start_time", 3600000L);
        prefs.put(app, "stateType", 1);
        open();
        assertEquals(View.VISIBLE, v(R.id.fail_layout).getVisibility());
        assertEquals(4, state());

        // Stage 2 past its span also ends, but in state 5 and without the fail page.
        prefs.put(app, "stateType", 2);
        open();
        assertEquals(5, state());
        assertEquals(View.GONE, v(R.id.fail_layout).getVisibility());

        // start replaces open because this check expects the total to stay empty, which open's
        // wait for 30.12 would not allow.
        start();
        settle();
        assertEquals(0, ((ViewPager) controller.get().findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals("", text(R.id.tv_total));
    }
}
