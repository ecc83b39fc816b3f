/*
 * Constructs nothing: returns, as the GpsResolver, whatever navigation object the app delegate
 * holds at the moment Koin calls this function.
 */
package app.di8

import app.AppDelegateHolder
import app.core.GpsResolver
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// GpsResolver taken from the app delegate's navigation
internal object NavigationProvider : Function2<Scope, ParametersHolder, GpsResolver> {
    override fun invoke(scope: Scope, params: ParametersHolder): GpsResolver =
        AppDelegateHolder.delegate.navigation
}
