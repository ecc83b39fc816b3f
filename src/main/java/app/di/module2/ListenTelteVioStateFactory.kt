package app.di.module2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import navi.session.TelteVioController
import app.kakao.usecase.ListenTelteVioState

/**
 * ListenTelteVioState observes the TelteVioController that is shared with the other Kakao i state use
 * cases.
 */
internal object ListenTelteVioStateFactory : Function2<Scope, ParametersHolder, ListenTelteVioState> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ListenTelteVioState {
        return ListenTelteVioState(scope.get<TelteVioController>())
    }
}
