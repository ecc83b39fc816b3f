/*
 * Koin definition that builds a new AppApiImpl as the ApiContainer and ignores the scope and
 * parameters passed in.
 */
package app.api2

import app.torravan.ApiContainer
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SingletonFactory : (Scope, ParametersHolder) -> ApiContainer {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ApiContainer {
        return AppApiImpl()
    }
}
