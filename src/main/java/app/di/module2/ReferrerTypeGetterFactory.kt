/*
 * Builds ReferrerTypeGetter on the ReferrerController from the Koin scope, the same lookup
 * ProcessingStateSetterFactory makes. Any definition parameters passed in are ignored.
 */
package app.di.module2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import teltevio.recognition.usecase.ReferrerTypeGetter
import navi.session.ReferrerController

internal object ReferrerTypeGetterFactory : Function2<Scope, ParametersHolder, ReferrerTypeGetter> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ReferrerTypeGetter {
        return ReferrerTypeGetter(scope.get<ReferrerController>())
    }
}
