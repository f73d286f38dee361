/*
 * Drives the tasks tab of MainActivity end to end under Robolectric against the test backend. Each
 * test logs a device in, opens LoginActivity, builds the MainActivity it started and taps the
 * tasks tab. It then works the check-in dialog, the grid, the task rows, the exchange dialog and
 * pull-to-refresh, checking both the screen and the server's gold from api/wallet. Helpers find
 * dialogs among those Robolectric recorded as shown, and find task rows by their visible title.
 * openTasks must run first, because it sets token and main, which most helpers read, and it
 * records every controller for the @After teardown.
 */
package com.example.jk.makemoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.example.jk.makemoney.base.MyApplication;
import com.example.jk.makemoney.fragment.WorkFragment;
import com.example.jk.makemoney.ui.LoginActivity;
import com.example.jk.makemoney.util.sputils.SharedPreferenceUtil;
import com.example.jk.makemoney.wxapi.WXEntryActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Jobs C1-C5: the tasks tab (check-in, doubling, exchange, task list, pull to refresh). */
public class TasksTest extends AppTestCase {

    /**
     * Controllers in the order they were opened. The rotation step relies on index 1 being the
     * first MainActivity, and c5 removes the last one to leave mid-refresh.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Bearer token of the latest logIn, used by gold() and by the direct backend calls.
     */
    private String token;
    /**
     * The MainActivity being driven. weChatAnswer reads its started activities, and the rotation
     * step replaces it with the recreated one.
     */
    private MainActivity main;

    @After
    public void closeActivities() {
        // Destroying unregisters the fragments from the shared EventBus, so no later test reaches them.
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    /** Logs in, starts the launcher as the phone does, opens the MainActivity it starts, taps the tasks tab. */
    private View openTasks(String device) throws Exception {
        // Reusing a device name in a later openTasks continues the same account, which is what
        // lets the day-two checks see the earlier streak and gold.
        token = logIn(device);
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        opened.add(login);
        idleUntil(() -> Boolean.TRUE.equals(SharedPreferenceUtil.getInstance()
                .get(MyApplication.getMyApplication(), "is_show_android", false)));
        // After the launcher has stored is_show_android, another 1.2 s of main-looper time lets
        // its pending work run. Only then is the intent it started read back and used to build
        // MainActivity, so that MainActivity gets the same extras.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(login.get()).getNextStartedActivity()).setup();
        opened.add(main);
        this.main = main.get();
        return workTab();
    }

    /** Taps the tasks tab of the current MainActivity and returns its view. */
    private View workTab() {
        // The WorkFragment is looked up among the attached fragments after the click, so a tab
        // that never attaches it fails with the AssertionError below.
        this.main.findViewById(R.id.ll_huo_dong).performClick();
        for (Fragment f : this.main.getSupportFragmentManager().getFragments()) {
            if (f instanceof WorkFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no tasks tab");
    }

    /** The newest showing dialog that holds the given view, or null. */
    private static Dialog showing(int id) {
        // Scans from newest to oldest so that, when two dialogs share a layout, the one on top
        // wins. The isShowing check drops dialogs that were shown earlier and have since been
        // dismissed.
        List<Dialog> all = ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).isShowing() && dialogView(all.get(i), id) != null) {
                return all.get(i);
            }
        }
        return null;
    }

    private static Dialog awaitDialog(int id) throws InterruptedException {
        idleUntil(() -> showing(id) != null);
        // showing is called again rather than caching the value from the wait, since the lambda
        // cannot hand it out.
        return showing(id);
    }

    private static String text(Dialog d, int id) {
        return text(d.getWindow().getDecorView(), id);
    }

    private static View dialogView(Dialog d, int id) {
        return d.getWindow().getDecorView().findViewById(id);
    }

    /** The task row (item_outter) whose name is the given title. */
    private static View row(View tab, String title) {
        // Climbs the parents of the matching tv_name until it reaches the ll_work_task container,
        // which is the clickable row. The title must be present; label checks this first when the
        // list may still be loading.
        View name = find(tab.findViewById(R.id.recycler_outter), title);
        while (name.getId() != R.id.ll_work_task) {
            name = (View) name.getParent();
        }
        return name;
    }

    private static View find(View v, String title) {
        // The cast assumes every tv_name is a TextView. Children are searched in order, so the
        // first row with that title is returned.
        if (v.getId() == R.id.tv_name && title.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String label(View tab, String title) {
        // A title that is not on screen yet gives null instead of failing, which lets the
        // idleUntil conditions poll while the list loads.
        View r = find(tab.findViewById(R.id.recycler_outter), title) == null ? null : row(tab, title);
        return r == null ? null : text(r, R.id.tv_total);
    }

    /** A finger dragging the tasks tab down and letting go. */
    private static void pull(View tab) {
        View layout = tab.findViewById(R.id.refreshLayoutView);
        // All three events share the down time t, as one gesture needs: a drag of 300 px downward
        // (y 100 to 400) over 100 ms, then release.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    /** The WeChat stand-in's answer: the WXEntryActivity start it recorded. */
    private Intent weChatAnswer() throws InterruptedException {
        // The one-element array lets the lambda store its result.
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            // Drains the activities started from main until a WXEntryActivity start turns up. Any
            // other start that comes first is consumed and dropped, and once found the loop stops
            // reading.
            for (Intent i; found[0] == null && (i = shadowOf(main).getNextStartedActivity()) != null; ) {
                found[0] = i.getComponent() != null && i.getComponent().getClassName().equals(WXEntryActivity.class.getName()) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private long gold() throws Exception {
        // The server's own gold figure, independent of what the screen shows.
        return call("GET", "api/wallet", null, token).getAsJsonObject("data").get("gold").getAsLong();
    }

    private int served(String path) {
        int n = 0;
        for (String p : backend.log()) {
            // Counts exact matches of "/" + path in the request log. Tests take a count before an
            // action and compare afterwards to prove no new request was sent.
            n += p.equals("/" + path) ? 1 : 0;
        }
        return n;
    }

    /** Waits for the first visit's check-in dialog and lets its 3 s countdown end. */
    private static Dialog checkInDialog() throws InterruptedException {
        Dialog d = awaitDialog(R.id.tv_check_count);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return d;
    }

    @Test
    public void c1_firstVisitChecksInAndGridFollowsTheStreak() throws Exception {
        View tab = openTasks("c1");
        Dialog d = awaitDialog(R.id.tv_check_count);
        // A first visit is streak day one, worth 10.
        assertEquals("10", text(d, R.id.tv_money));
        assertEquals("1", text(d, R.id.tv_check_count));
        assertTrue(text(d, R.id.tv_show_time).endsWith("S"));
        // Until the 3 s countdown ends, tv_show_time shows seconds (ending in S) and the give-up
        // button cannot be clicked.
        assertFalse(dialogView(d, R.id.rl_no_fan_bei).isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("放弃翻倍", text(d, R.id.tv_show_time));
        assertTrue(dialogView(d, R.id.rl_no_fan_bei).isClickable());
        dialogView(d, R.id.rl_no_fan_bei).performClick();
        assertFalse(d.isShowing());
        idleUntil(() -> "可翻倍".equals(text(tab, R.id.one_day_show_is_check)));
        assertEquals("翻2倍", text(tab, R.id.tv_first_one));
        // 12010 is the account's starting gold plus the 10 just checked in; every later test
        // starts from this figure.
        assertEquals("12010", text(tab, R.id.tv_my_money));
        assertEquals("1", text(tab, R.id.tv_check_in));
        // 20 is tomorrow's reward, which the day-two visit below confirms.
        assertEquals("20", text(tab, R.id.tv_check_money));

        try {
            // The server's day moves forward one day. The finally block resets it to the real date
            // so later tests are not shifted.
            backend.setToday(LocalDate.now().plusDays(1));
            View next = openTasks("c1");
            d = awaitDialog(R.id.tv_check_count);
            assertEquals("20", text(d, R.id.tv_money));
            assertEquals("2", text(d, R.id.tv_check_count));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            dialogView(d, R.id.rl_no_fan_bei).performClick();
            idleUntil(() -> "可翻倍".equals(text(next, R.id.two_day_show_is_check)));
            assertEquals("已签到", text(next, R.id.one_day_show_is_check));
            // After check-in, day one's cell shows the 10 it earned.
            assertEquals("10", text(next, R.id.iv_one_day_yi_lin_icon));
            assertEquals(View.VISIBLE, next.findViewById(R.id.tv_first_two).getVisibility());
            assertEquals("2", text(next, R.id.tv_check_in));
        } finally {
            backend.setToday(null);
        }
    }

    @Test
    public void c2_dayButtonPlaysVideoThenDoublesAndShowsResult() throws Exception {
        View tab = openTasks("c2");
        Dialog d = checkInDialog();
        dialogView(d, R.id.rl_no_fan_bei).performClick();
        idleUntil(() -> "可翻倍".equals(text(tab, R.id.one_day_show_is_check)));
        // The grid's double button plays the video first. The result dialog shows 10, the extra
        // from doubling at ×2 (10 × (2 − 1)), and gold becomes 12010 + 10 = 12020.
        tab.findViewById(R.id.tv_first_one).performClick();
        Dialog result = awaitDialog(R.id.tv_check_count);
        assertEquals("翻倍成功", ShadowToast.getTextOfLatestToast());
        assertEquals("10", text(result, R.id.tv_money));
        // The double button is hidden in the result dialog because the check-in has already been
        // doubled.
        assertEquals(View.GONE, dialogView(result, R.id.rl_fan_bei).getVisibility());
        assertEquals(12020, gold());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        dialogView(result, R.id.rl_no_fan_bei).performClick();
        idleUntil(() -> "已签到".equals(text(tab, R.id.one_day_show_is_check)));
        assertEquals(View.GONE, tab.findViewById(R.id.tv_first_one).getVisibility());
        assertEquals("12020", text(tab, R.id.tv_my_money));
    }

    @Test
    public void doublingFromTheDialogNeedsAFinishedVideo() throws Exception {
        View tab = openTasks("c2-dialog");
        Dialog d = checkInDialog();
        int doubles = served("api/mm_double");
        try {
            // A static flag that makes the video end unfinished. It is reset in finally because it
            // would otherwise leak into every later test.
            TTAdSdk.standInSkipVideo = true;
            dialogView(d, R.id.rl_fan_bei).performClick();
            idleUntil(() -> "可翻倍".equals(text(tab, R.id.one_day_show_is_check)));
            tab.findViewById(R.id.tv_first_one).performClick();
            settle();
        } finally {
            TTAdSdk.standInSkipVideo = false;
        }
        assertEquals(doubles, served("api/mm_double"));
        assertEquals(12010, gold());
        // No reward dialog appears and gold stays at 12010.
        assertEquals(null, showing(R.id.tv_money));

        try {
            backend.setToday(LocalDate.now().plusDays(1));
            View next = openTasks("c2-dialog");
            d = checkInDialog();
            dialogView(d, R.id.rl_fan_bei).performClick();
            idleUntil(() -> "已签到".equals(text(next, R.id.two_day_show_is_check)));
            assertEquals(View.GONE, next.findViewById(R.id.tv_first_two).getVisibility());
            // Day two's 20 doubled through the dialog adds 40, so 12010 + 40 = 12050. Today's
            // income is 40 (20 check-in + 20 double).
            assertEquals("12050", text(next, R.id.tv_my_money));
            assertEquals("40", text(next, R.id.tv_totay_money));
        } finally {
            backend.setToday(null);
        }
    }

    @Test
    public void c3_exchangeFromTasksAndFromMe() throws Exception {
        View tab = openTasks("c3");
        dialogView(checkInDialog(), R.id.rl_no_fan_bei).performClick();
        idleUntil(() -> "12010".equals(text(tab, R.id.tv_my_money)));
        tab.findViewById(R.id.tv_exchange).performClick();
        // The exchange dialog is identified by its tv_jin_dou view.
        Dialog ex = awaitDialog(R.id.tv_jin_dou);
        assertEquals("12010", text(ex, R.id.tv_jin_dou));
        assertEquals("1.00", text(ex, R.id.tv_use_money));
        assertEquals("现金豆只能兑换10000的倍数", text(ex, R.id.tv_show_bei_li));
        assertTrue(dialogView(ex, R.id.btn_sure).isEnabled());
        dialogView(ex, R.id.btn_sure).performClick();
        idleUntil(() -> "2010".equals(text(tab, R.id.tv_my_money)));
        assertEquals("兑换成功，获得1.00元", ShadowToast.getTextOfLatestToast());
        assertFalse(ex.isShowing());

        main.findViewById(R.id.ll_me).performClick();
        // The me tab's views exist only once its fragment is attached, so the test waits for
        // ll_money before clicking it.
        idleUntil(() -> main.findViewById(R.id.ll_money) != null);
        main.findViewById(R.id.ll_money).performClick();
        Dialog me = awaitDialog(R.id.tv_jin_dou);
        assertEquals("2010", text(me, R.id.tv_jin_dou));
        assertEquals("0.00", text(me, R.id.tv_use_money));
        // 2010 holds no whole unit of 10000, so the dialog shows 0.00 and disables confirm.
        assertFalse(dialogView(me, R.id.btn_sure).isEnabled());
    }

    @Test
    public void refusedExchangeToastsTheServerMessage() throws Exception {
        openTasks("c3-refused");
        dialogView(checkInDialog(), R.id.rl_no_fan_bei).performClick();
        main.findViewById(R.id.ll_me).performClick();
        main.findViewById(R.id.ll_money).performClick();
        Dialog ex = awaitDialog(R.id.tv_jin_dou);
        assertEquals("12010", text(ex, R.id.tv_jin_dou));
        // The gold is spent elsewhere while the dialog still shows the old figure.
        call("POST", "api/exchange", "", token);
        dialogView(ex, R.id.btn_sure).performClick();
        idleUntil(() -> "现金豆不足10000，暂时不能兑换".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2010, gold());
    }

    @Test
    public void streakReachesDaySevenThenStartsOver() throws Exception {
        LocalDate today = LocalDate.now();
        try {
            token = logIn("c1-seven");
            // Checks in on each of the six previous days, oldest first. That makes today day
            // seven, worth 100.
            for (int day = 6; day > 0; day--) {
                backend.setToday(today.minusDays(day));
                call("POST", "api/mm_checkin", "", token);
            }
            backend.setToday(today);
            View tab = openTasks("c1-seven");
            Dialog d = checkInDialog();
            assertEquals("100", text(d, R.id.tv_money));
            assertEquals("7", text(d, R.id.tv_check_count));
            dialogView(d, R.id.rl_no_fan_bei).performClick();
            idleUntil(() -> "可翻倍".equals(text(tab, R.id.seven_day_show_is_check)));
            assertEquals("已签到", text(tab, R.id.six_day_show_is_check));
            assertEquals("60", text(tab, R.id.iv_six_day_yi_lin_icon));
            // After day seven the next day is day one again, so tomorrow's reward reads 10.
            assertEquals("10", text(tab, R.id.tv_check_money));
            tab.findViewById(R.id.tv_first_seven).performClick();
            Dialog result = awaitDialog(R.id.tv_check_count);
            assertEquals("100", text(result, R.id.tv_money));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            dialogView(result, R.id.rl_no_fan_bei).performClick();

            // A day missed breaks the streak.
            backend.setToday(today.plusDays(2));
            openTasks("c1-seven");
            d = awaitDialog(R.id.tv_check_count);
            assertEquals("10", text(d, R.id.tv_money));
            assertEquals("1", text(d, R.id.tv_check_count));
        } finally {
            backend.setToday(null);
        }
    }

    @Test
    public void c4_videoTaskCompletesClaimsAndDoubles() throws Exception {
        View tab = openTasks("c4-video");
        dialogView(checkInDialog(), R.id.rl_no_fan_bei).performClick();
        idleUntil(() -> "+100".equals(label(tab, "看视频领现金豆")));
        row(tab, "看视频领现金豆").performClick();
        Dialog reward = awaitDialog(R.id.tv_check_count);
        assertEquals("100", text(reward, R.id.tv_money));
        assertEquals("×2", text(reward, R.id.bei_shu));
        // The video task's reward of 100 is credited as it is claimed: 12010 + 100 = 12110.
        assertEquals(12110, gold());
        dialogView(reward, R.id.rl_fan_bei).performClick();
        // The doubled result is told apart from the first dialog by its banner_container_fan view.
        Dialog doubled = awaitDialog(R.id.banner_container_fan);
        assertEquals("200", text(doubled, R.id.tv_money));
        assertEquals(12210, gold());
        idleUntil(() -> "12210".equals(text(tab, R.id.tv_my_money)));
        // Today's income is 210: 10 from check-in, 100 from the claim and 100 from doubling it.
        assertEquals("210", text(tab, R.id.tv_totay_money));
        dialogView(doubled, R.id.rl_fan_bei).performClick();
        assertFalse(doubled.isShowing());
    }

    @Test
    public void c4_shareTaskCompletesThroughWeChat() throws Exception {
        View tab = openTasks("c4-share");
        Dialog d = checkInDialog();
        dialogView(d, R.id.rl_no_fan_bei).performClick();
        idleUntil(() -> "+150".equals(label(tab, "分享到微信群")));
        row(tab, "分享到微信群").performClick();
        // The WeChat reply is delivered by building WXEntryActivity with the intent the app
        // started. It is added to opened so teardown destroys it.
        opened.add(Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer()).setup());
        Dialog reward = awaitDialog(R.id.tv_check_count);
        assertEquals("150", text(reward, R.id.tv_money));
        // The share task pays 150, so 12010 + 150 = 12160.
        assertEquals(12160, gold());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        dialogView(reward, R.id.rl_no_fan_bei).performClick();
        idleUntil(() -> "已完成".equals(label(tab, "分享到微信群")));
        assertEquals("12160", text(tab, R.id.tv_my_money));

        // Sharing a finished task again reaches WeChat but earns nothing.
        row(tab, "分享到微信群").performClick();
        opened.add(Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer()).setup());
        settle();
        assertEquals(null, showing(R.id.tv_money));
        assertEquals(12160, gold());

        // After a rotation the new screen's share completes: the old screen's list no longer answers.
        main = (MainActivity) opened.get(1).recreate().get();
        View turned = workTab();
        idleUntil(() -> "立领取".equals(label(turned, "邀请好友一起赚")));
        row(turned, "邀请好友一起赚").performClick();
        opened.add(Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer()).setup());
        assertEquals("200", text(awaitDialog(R.id.tv_check_count), R.id.tv_money));
        // The invite task pays 200: 12160 + 200 = 12360.
        assertEquals(12360, gold());
    }

    @Test
    public void finishedVideoAndTextTasksToastTheLimit() throws Exception {
        View tab = openTasks("c4-limit");
        Dialog d = checkInDialog();
        dialogView(d, R.id.rl_no_fan_bei).performClick();
        idleUntil(() -> "任务进行中".equals(label(tab, "浏览今日热卖")));
        // A text task is received in the app and stays in progress until the server hears it is done.
        row(tab, "浏览今日热卖").performClick();
        settle();
        assertEquals(null, showing(R.id.tv_money));
        // The row still says not received, and the server refuses a second receive.
        row(tab, "浏览今日热卖").performClick();
        idleUntil(() -> "任务已领取".equals(ShadowToast.getTextOfLatestToast()));
        // Tells the server directly that text task 203 is done, moving it from in progress to
        // done. That is why the later row tap opens a reward dialog worth 30.
        JsonObject done = call("POST", "api/mm_complate_task", "type=0&task_id=203", token);
        assertEquals(0, done.get("code").getAsInt());
        // A skipped video completes nothing.
        try {
            TTAdSdk.standInSkipVideo = true;
            row(tab, "看视频领现金豆").performClick();
            settle();
        } finally {
            TTAdSdk.standInSkipVideo = false;
        }
        assertEquals(null, showing(R.id.tv_money));
        // Drives the video task through complete, claim and receive directly on the server. The
        // pull then shows it finished on the row.
        for (int i = 0; i < 3; i++) {
            call("POST", "api/mm_complate_task", "type=1&task_id=201", token);
            call("POST", "api/mm_claim_task_gold", "task_id=201", token);
            call("POST", "api/getgold", "task_id=201", token);
        }
        pull(tab);
        idleUntil(() -> "已完成".equals(label(tab, "看视频领现金豆")));
        row(tab, "浏览今日热卖").performClick();
        Dialog reward = awaitDialog(R.id.tv_check_count);
        assertEquals("30", text(reward, R.id.tv_money));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        dialogView(reward, R.id.rl_no_fan_bei).performClick();
        idleUntil(() -> "任务完成".equals(label(tab, "浏览今日热卖")));
        row(tab, "浏览今日热卖").performClick();
        assertEquals("任务次数达到上限", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        row(tab, "看视频领现金豆").performClick();
        assertEquals("任务次数达到上限", ShadowToast.getTextOfLatestToast());
        // 12340 = 12010 + 30 for the text task + 300, which is three video claims of 100.
        assertEquals(12340, gold());
    }

    @Test
    public void c5_pullToRefreshReloadsListAndGrid() throws Exception {
        View tab = openTasks("c5");
        dialogView(checkInDialog(), R.id.rl_no_fan_bei).performClick();
        idleUntil(() -> "可翻倍".equals(text(tab, R.id.one_day_show_is_check)));
        assertNotEquals("任务完成", label(tab, "阅读赚钱攻略"));
        // Doubles the check-in (+10) and takes task 101 through receive, complete and claim, all
        // behind the app's back. Only the pull can reveal the changes; 12070 implies that task 101
        // pays 50.
        call("POST", "api/mm_double", "type=0", token);
        call("POST", "api/getgold", "task_id=101", token);
        call("POST", "api/mm_complate_task", "type=0&task_id=101", token);
        call("POST", "api/mm_claim_task_gold", "task_id=101", token);
        pull(tab);
        idleUntil(() -> "任务完成".equals(label(tab, "阅读赚钱攻略")));
        idleUntil(() -> "已签到".equals(text(tab, R.id.one_day_show_is_check)));
        assertEquals("12070", text(tab, R.id.tv_my_money));

        // The user leaves during a refresh; both late answers (the server is down) find the view gone.
        // A throw in an answer reaches the main thread's uncaught handler, which on a phone ends the app.
        Throwable[] crash = new Throwable[1];
        // Records any uncaught throw on the current thread. The finally block restores the default
        // so later tests are unaffected.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            whileDown(() -> {
                pull(tab);
                // Removes the newest controller, the MainActivity, before destroying it, so @After
                // does not destroy it a second time.
                opened.remove(opened.size() - 1).pause().stop().destroy();
                // Two toasts mean both failed answers have been handled.
                idleUntil(() -> ShadowToast.shownToastCount() == 2);
            });
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
        assertNull(crash[0]);
    }
}
