/*
 * Koin definition that builds SdkRepository from the scope's SdkService, AppPreferences and
 * AgreementRepository, passing along the debug flag captured at construction. All three
 * dependencies must be registered in the same graph.
 */
package com.kakao.t.sdk.internal

import app.preferences.AppPreferences
import com.kakao.t.sdk.internal.data.SdkRepository
import com.kakao.t.sdk.internal.data.SdkService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import agreement.AgreementRepository

private class SdkRepositoryDefinition(
    private val debug: Boolean
) {
    operator fun invoke(scope: Scope, parameter: ParametersHolder): SdkRepository = SdkRepository(
        scope.get<SdkService>(),
        scope.get<AppPreferences>(),
        scope.get<AgreementRepository>(),
        debug = debug
    )
}
