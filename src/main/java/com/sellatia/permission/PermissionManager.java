/*
 * Wraps PermissionUtils so callers see one callback with granted and denied lists, then starts the
 * request at once.
 */
package com.sellatia.permission;

import com.blankj.utilcode.util.PermissionUtils;

import java.util.List;

/**
 * 运行时权限申请
 */
public class PermissionManager {

    public static void requestPermissions(final PermissionCallback callback, String... permissions) {
        // request() runs right after the callback is set, so the callback must be ready before
        // this call.
        PermissionUtils.permission(permissions).callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> permissionsGranted) {
                callback.onGranted(permissionsGranted);
            }

            @Override
            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                // The library passes denied-forever first; here the order is swapped, so callbacks
                // get the plain denied list first.
                callback.onDenied(permissionsDenied, permissionsDeniedForever);
            }
        }).request();
    }

    public interface PermissionCallback {
        void onGranted(List<String> permissionsGranted);

        /**
         * @param permissionsDeniedForever 被拒绝且不再询问的权限
         */
        void onDenied(List<String> permissionsDenied, List<String> permissionsDeniedForever);
    }
}
