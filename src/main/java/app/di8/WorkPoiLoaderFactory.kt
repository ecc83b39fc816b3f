/*
 * Builds a WorkPoiLoader on each request, fetching its one dependency from the Koin scope by
 * parameter type.
 */
package app.di8

import app.autodrive.WorkPoiLoader
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object WorkPoiLoaderFactory : Function2<Scope, ParametersHolder, WorkPoiLoader> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): WorkPoiLoader = WorkPoiLoader(scope.get(null, null))
}
