package com.belnebex.hbls.permission;

/**
 * 权限请求回调接口。
 *
 * <p>通过 {@link PermissionActivity#requestPermissions(String[], String[], PermissionCallback)}
 * 或 {@link PermissionActivity#requestPermissionsUntilGranted(String[], String[], PermissionCallback)}
 * 注册，在用户完成授权操作后回调结果。
 *
 * @see PermissionActivity
 */
public interface PermissionCallback {

    /**
     * 权限请求结果回调。
     *
     * @param granted {@code true} 表示全部权限已授予，{@code false} 表示存在被拒绝的权限
     */
    void onResult(boolean granted);
}
