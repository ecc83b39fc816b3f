package app.di.module2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import navi.session.TelteVioController
import app.kakao.usecase.SelectRichLocation

/**
 * SelectRichLocation is built on the shared TelteVioController. Definition parameters are ignored.
 */
internal object SelectRichLocationFactory : Function2<Scope, ParametersHolder, SelectRichLocation> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SelectRichLocation {
        return SelectRichLocation(scope.get<TelteVioController>())
    }
}
