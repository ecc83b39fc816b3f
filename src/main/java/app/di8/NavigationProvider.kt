package app.di8

import app.AppDelegateHolder
import app.core.GpsResolver
import org.koin.core.parameter.ParametersHolder as a_2
import org.koin.core.scope.Scope

// GpsResolver taken from the app delegate's navigation
internal object NavigationProvider : Function2<Scope, a_2, GpsResolver> {
    /**
     * Returns the delegate's shared navigation object rather than creating a new one.
     */
    override fun invoke(scope: Scope, params: a_2): GpsResolver =
        AppDelegateHolder.delegate.navigation
}
