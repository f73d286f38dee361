// Stand-in for the XXPermissions library's callback (com.hjq.permissions.OnPermission), which is not
// served here. Written from the app's callers only (LoginActivity, MainActivity, MainFragment).
package com.hjq.permissions;

import java.util.List;

/** The answer to a permission request, delivered on the main thread. */
public interface OnPermission {

    /** Some requested permissions are granted; isAll tells whether all of them are. */
    void hasPermission(List<String> granted, boolean isAll);

    /** Some requested permissions are denied; quick is always false in this stand-in. */
    void noPermission(List<String> denied, boolean quick);
}
