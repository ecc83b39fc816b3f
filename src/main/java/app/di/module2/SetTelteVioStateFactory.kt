package app.di.module2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import navi.session.TelteVioController
import app.kakao.usecase.SetTelteVioState

/**
 * SetTelteVioState writes through the same TelteVioController that GetTelteVioState and
 * ListenTelteVioState read.
 */
internal object SetTelteVioStateFactory : Function2<Scope, ParametersHolder, SetTelteVioState> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SetTelteVioState {
        return SetTelteVioState(scope.get<TelteVioController>())
    }
}
