/*
 * Koin factory that builds a permission checker from the Android context and the qualified map of
 * permission names to booleans.
 */
package com.kakao.t.sdk.internal

import app.permission.PermissionGateway
import qualifiers.ProductUtils
import base.data.permission.impl.AbstractPermissionChecker
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import org.koin.android.ext.koin.androidContext

internal object PermissionGatewayFactory : (Scope, ParametersHolder) -> PermissionGateway {
    override fun invoke(scope: Scope, params: ParametersHolder): PermissionGateway {
        return object : AbstractPermissionChecker(
            scope.androidContext(),
            scope.get<Map<String, Boolean>>(qualifier = ProductUtils.getAllPermissions())
        ) {
            /**
             * The checker does not open a request screen itself; it reports the shortfall to the
             * SDK singleton through insufficientPermission.
             */
            override fun navigateToPermissionRequest() {
                TSdkImpl.instance.insufficientPermission()
            }
        }
    }
}
