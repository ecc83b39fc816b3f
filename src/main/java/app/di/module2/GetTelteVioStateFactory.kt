package app.di.module2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import navi.session.TelteVioController
import app.kakao.usecase.GetTelteVioState

/**
 * GetTelteVioState reads through the same TelteVioController that the Set and Listen use cases
 * receive.
 */
internal object GetTelteVioStateFactory : Function2<Scope, ParametersHolder, GetTelteVioState> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetTelteVioState {
        return GetTelteVioState(scope.get<TelteVioController>())
    }
}
