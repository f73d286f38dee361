package com.example.jk.makemoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.jk.makemoney.base.MyApplication;
import com.example.jk.makemoney.bean.BottonList;
import com.example.jk.makemoney.net.ApiConstants;
import com.example.jk.makemoney.util.sputils.SharedPreferenceUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import butterknife.internal.DebouncingOnClickListener;

/** Starts the backend stand-in once (-Dbackend.port, default a free port) and points the app's BASE_URL setting at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        if (backend == null) {
            backend = BackendServer.start(Integer.getInteger("backend.port", 0));
        }
        ApiConstants.BASE_URL = backend.baseUrl();
        // ButterKnife's click debounce is a static flag that a test's dropped runnable can leave off.
        java.lang.reflect.Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Runs the main looper until the condition holds (network answers arrive from other threads). */
    protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Lets pending network answers arrive for a while, for checks that something did not happen. */
    protected static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** A user step that may throw. */
    protected interface Step {
        void run() throws Exception;
    }

    /** Runs a user step while the server is down and waits for the busy toast of its failed request. */
    protected static void whileDown(Step step) throws Exception {
        ShadowToast.reset();
        backend.setDown(true);
        try {
            step.run();
            idleUntil(() -> "服务繁忙，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            backend.setDown(false);
        }
    }

    /** The text a TextView shows. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Each laid-out goods row shows its own goods' whole name over its two lines, no line of a goods shown before. */
    protected static void assertNamesShown(RecyclerView grid) {
        shadowOf(Looper.getMainLooper()).idle();
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) grid.getAdapter();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            Object goods = adapter.getItem(grid.getChildAdapterPosition(row) - adapter.getHeaderLayoutCount());
            if (goods == null) {
                continue; // a header
            }
            assertEquals(((BottonList.ListBean) goods).getGoods_name(),
                    text(row, R.id.tv_name) + text(row, R.id.tv_good_name));
        }
    }

    /** Logs a user in at the backend, as WeChat login does, and stores the session as the app does. */
    protected static String logIn(String device) throws Exception {
        JsonObject user = call("POST", "login/wx_login", "code=c-" + device + "&device_number=" + device, null)
                .getAsJsonObject("data");
        String token = user.get("token").getAsString();
        SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance();
        prefs.put(MyApplication.getMyApplication(), "token", token);
        prefs.put(MyApplication.getMyApplication(), "ddk_id", user.get("ddk_pid").getAsString());
        prefs.put(MyApplication.getMyApplication(), "isLogin", true);
        return token;
    }

    /** A direct request to the backend, for setting up or checking state beside the screens. */
    protected static JsonObject call(String method, String path, String form, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return new JsonParser().parse(s.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }
}
