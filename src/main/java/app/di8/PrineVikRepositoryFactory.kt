/*
 * Returns the prineVikRepository from AppDelegateHolder's delegate as the PrineVikService
 * singleton; Koin keeps the instance read first for later lookups.
 */
package app.di8

import app.AppDelegateHolder
import app.core.PrineVikService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PrineVikRepositoryFactory : Function2<Scope, ParametersHolder, PrineVikService> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PrineVikService = AppDelegateHolder.delegate.prineVikRepository
}
