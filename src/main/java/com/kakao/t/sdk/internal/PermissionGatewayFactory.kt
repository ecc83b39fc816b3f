package com.kakao.t.sdk.internal

import app.permission.PermissionGateway
import app.product.ProductUtils
import base.data.permission.impl.AbstractPermissionChecker
import f71.a_2
import j61.androidContext

/**
 * The permission map is looked up under the qualifier from ProductUtils.getAllPermissions().
 */
internal object PermissionGatewayFactory : (a_2, c71.a_2) -> PermissionGateway {
    override fun invoke(scope: a_2, params: c71.a_2): PermissionGateway {
        return object : AbstractPermissionChecker(
            scope.androidContext(),
            scope.get<Map<String, Boolean>>(qualifier = ProductUtils.getAllPermissions())
        ) {
            /**
             * Instead of opening a request screen, hands the missing-permission case to the SDK
             * singleton.
             */
            override fun navigateToPermissionRequest() {
                TSdkImpl.getInstance().insufficientPermission()
            }
        }
    }
}
