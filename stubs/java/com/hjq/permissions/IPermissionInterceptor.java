// Stand-in for XXPermissions (com.github.getActivity:XXPermissions, not served on Maven Central): only the members this app calls.
package com.hjq.permissions;

import android.app.Activity;

import java.util.List;

/** Sits between the system answer and the caller's callback; by default it just passes it on. */
public interface IPermissionInterceptor {
    default void grantedPermissionRequest(Activity activity, List<String> allPermissions,
                                          List<String> grantedPermissions, boolean all,
                                          OnPermissionCallback callback) {
        if (callback != null) callback.onGranted(grantedPermissions, all);
    }

    default void deniedPermissionRequest(Activity activity, List<String> allPermissions,
                                         List<String> deniedPermissions, boolean never,
                                         OnPermissionCallback callback) {
        if (callback != null) callback.onDenied(deniedPermissions, never);
    }
}
