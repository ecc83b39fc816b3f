/*
 * Builds ProcessingStateSetter from the ReferrerController bound in Koin, the same type that
 * ReferrerTypeGetter and RequestRecognitionUseCase also resolve. Definition parameters are
 * ignored.
 */
package app.di.module2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import teltevio.recognition.usecase.ProcessingStateSetter
import navi.session.ReferrerController

internal object ProcessingStateSetterFactory : Function2<Scope, ParametersHolder, ProcessingStateSetter> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ProcessingStateSetter {
        return ProcessingStateSetter(scope.get<ReferrerController>())
    }
}
