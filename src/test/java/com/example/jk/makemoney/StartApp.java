/*
 * Opens the login screen under Robolectric, waits until the app has saved a default_pid
 * preference, then prints the backend's address, the request paths it served, the stored pid and
 * the visible views of the login window as an indented tree. It then asserts that a config/get
 * request was served and that the main login panel is visible.
 */
package com.example.jk.makemoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.jk.makemoney.base.MyApplication;
import com.example.jk.makemoney.ui.LoginActivity;
import com.example.jk.makemoney.util.sputils.SharedPreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command: the backend stand-in on a loopback port (-Dbackend.port, default any free one),
 * BASE_URL pointed at it, and the manifest's launcher opened under Robolectric, printing the screen.
 */
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The fallback is the empty string, so the wait ends once any non-empty default_pid has
        // been stored.
        idleUntil(() -> !"".equals(SharedPreferenceUtil.getInstance()
                .get(MyApplication.getMyApplication(), "default_pid", "")));
        System.out.println("backend at " + backend.baseUrl() + ", served: " + backend.log());
        System.out.println("stored default_pid: " + SharedPreferenceUtil.getInstance()
                .get(MyApplication.getMyApplication(), "default_pid", ""));
        System.out.println("LoginActivity shows:");
        print(login.getWindow().getDecorView(), "  ");
        assertTrue(backend.log().toString().contains("config/get"));
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_main_login).getVisibility());
    }

    /**
     * Walks the tree depth-first. An invisible view returns before recursing, so its whole subtree
     * is left out. A view gets a line only when it has a resource id (getId() > 0) or is a
     * TextView, and each level adds two spaces of indent.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
