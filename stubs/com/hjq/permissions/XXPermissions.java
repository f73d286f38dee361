// Stand-in for the XXPermissions library (com.hjq.permissions.XXPermissions), which is not served
// here. Written from the app's callers only: XXPermissions.with(activity).permission(String...)
// .request(OnPermission).
//
// Behaviour: when every permission is already granted, hasPermission(all, true) is called at once
// on the calling (main) thread. Otherwise a headless support fragment (PermissionFragment) is added
// to the activity, which must be a FragmentActivity; it asks the system for the missing permissions
// and reports the answer once, either from onRequestPermissionsResult or, when the activity comes
// back after a pause (the system dialog pauses it; under Robolectric a test grants with
// shadowOf(app).grantPermissions(...) and then pauses and resumes the activity), from a re-check in
// its onResume. No settings.
package com.hjq.permissions;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public void request(OnPermission callback) {
        if (PermissionFragment.missing(activity, permissions).isEmpty()) {
            callback.hasPermission(new ArrayList<>(permissions), true);
            return;
        }
        if (!(activity instanceof FragmentActivity)) {
            throw new IllegalArgumentException("XXPermissions stand-in needs a FragmentActivity");
        }
        PermissionFragment fragment = PermissionFragment.newInstance(permissions, callback);
        ((FragmentActivity) activity).getSupportFragmentManager()
                .beginTransaction()
                .add(fragment, null)
                .commitAllowingStateLoss();
    }
}
