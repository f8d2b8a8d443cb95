package com.talvolix.app.util

import com.hjq.permissions.IPermissionInterceptor

/**
 * 权限请求拦截器（XXPermissions）
 */
class PermissionInterceptor : IPermissionInterceptor
