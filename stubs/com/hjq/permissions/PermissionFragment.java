// Part of the stand-in for the XXPermissions library (see XXPermissions.java): the headless support
// fragment that asks for the missing permissions and reports the answer once.
package com.hjq.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public final class PermissionFragment extends Fragment {

    private static final String KEY_PERMISSIONS = "permissions";
    private static final int REQUEST_CODE = 0x3C7;

    private OnPermission callback;
    private boolean pausedSinceRequest;
    private boolean reported;

    static PermissionFragment newInstance(List<String> permissions, OnPermission callback) {
        PermissionFragment fragment = new PermissionFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(KEY_PERMISSIONS, new ArrayList<>(permissions));
        fragment.setArguments(args);
        fragment.callback = callback;
        return fragment;
    }

    static List<String> missing(Context context, List<String> permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    private List<String> requested() {
        List<String> list = getArguments() == null ? null
                : getArguments().getStringArrayList(KEY_PERMISSIONS);
        return list == null ? new ArrayList<String>() : list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (callback == null) {
            // Recreated by the system without its caller: nothing to report to.
            remove();
            return;
        }
        List<String> missing = missing(getContext(), requested());
        if (missing.isEmpty()) {
            report(null);
        } else {
            requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pausedSinceRequest = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Report when the user came back from the dialog, or as soon as everything is granted.
        if (pausedSinceRequest || missing(getContext(), requested()).isEmpty()) {
            report(null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE || permissions.length == 0) {
            return; // an interrupted request: wait for onResume
        }
        List<String> grantedNow = new ArrayList<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                grantedNow.add(permissions[i]);
            }
        }
        report(grantedNow);
    }

    /** Reports once; a permission counts as granted if the system says so or grantedNow has it. */
    private void report(List<String> grantedNow) {
        if (reported || callback == null || getContext() == null) {
            return;
        }
        reported = true;
        List<String> requested = requested();
        List<String> missing = missing(getContext(), requested);
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : requested) {
            if (!missing.contains(permission)
                    || (grantedNow != null && grantedNow.contains(permission))) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        OnPermission answer = callback;
        callback = null;
        remove();
        if (!granted.isEmpty()) {
            answer.hasPermission(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            // In the library, quick is true for a permanent denial (never ask again). This stub
            // cannot tell that case apart and always passes false.
            answer.noPermission(denied, false);
        }
    }

    private void remove() {
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
