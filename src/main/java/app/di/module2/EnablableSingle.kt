package app.di.module2

import app.res4.TelteVioManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.settings.Enablable

/**
 * Exposes the TelteVioManager object as Enablable, so this binding and TelteVioManagerSingle give the
 * same instance.
 */
internal object EnablableSingle : Function2<Scope, ParametersHolder, Enablable> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Enablable {
        return TelteVioManager
    }
}
