package app.di.module2

import app.res4.TelteVioManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Returns the TelteVioManager object itself, so every resolution yields one instance whatever the
 * definition kind.
 */
internal object TelteVioManagerSingle : Function2<Scope, ParametersHolder, TelteVioManager> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): TelteVioManager {
        return TelteVioManager
    }
}
