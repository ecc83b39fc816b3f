/*
 * Koin definition that builds an AgreementRepository around the SdkService resolved from the
 * calling scope; its parameters are ignored.
 */
package com.kakao.t.sdk.internal

import com.kakao.t.sdk.internal.data.SdkService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import agreement.AgreementRepository

internal object AgreementRepositoryDefinition {

    operator fun invoke(scope: Scope, parameter: ParametersHolder): AgreementRepository = user.AgreementRepository(
        scope.get<SdkService>()
    )
}
