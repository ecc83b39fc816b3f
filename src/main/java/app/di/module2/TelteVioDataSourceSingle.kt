package app.di.module2

import app.teltevio.TelteVioDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Each call creates a new TelteVioDataSource, so sharing depends on how this is registered.
 */
internal object TelteVioDataSourceSingle : Function2<Scope, ParametersHolder, TelteVioDataSource> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): TelteVioDataSource {
        return TelteVioDataSource()
    }
}
