package app.di.module2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import navi.session.TelteVioController
import app.kakao.usecase.DisposeUserProperties

/**
 * Builds DisposeUserProperties around the shared TelteVioController. Resolution fails if that
 * controller is not bound.
 */
internal object DisposeUserPropertiesFactory : Function2<Scope, ParametersHolder, DisposeUserProperties> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DisposeUserProperties {
        return DisposeUserProperties(scope.get<TelteVioController>())
    }
}
