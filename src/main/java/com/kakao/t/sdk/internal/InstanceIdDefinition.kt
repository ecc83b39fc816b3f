/*
 * Koin definition exposing the FirebaseInstanceIdProvider's instance ID as a String, read each
 * time the definition runs.
 */
package com.kakao.t.sdk.internal

import com.kakao.t.sdk.FirebaseInstanceIdProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

private class InstanceIdDefinition(
    private val instanceIdProvider: FirebaseInstanceIdProvider
) {

    operator fun invoke(scope: Scope, parameter: ParametersHolder): String = instanceIdProvider.instanceId
}
