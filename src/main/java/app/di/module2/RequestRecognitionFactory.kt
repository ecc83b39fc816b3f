/*
 * Builds RequestRecognitionUseCase from two controllers resolved in the Koin scope:
 * ReferrerController first, then AccessTokenController.
 */
package app.di.module2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import teltevio.recognition.usecase.RequestRecognitionUseCase
import navi.session.AccessTokenController
import navi.session.ReferrerController

internal object RequestRecognitionFactory : Function2<Scope, ParametersHolder, RequestRecognitionUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RequestRecognitionUseCase {
        // Both lookups run on each call, and the argument order must match the use case's
        // constructor.
        return RequestRecognitionUseCase(
            scope.get<ReferrerController>(),
            scope.get<AccessTokenController>()
        )
    }
}
