/*
 * Builds a PrineVikFinisher on each request, resolving both constructor arguments from the Koin
 * scope by their parameter types.
 */
package app.di8

import app.autodrive.PrineVikFinisher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PrineVikFinisherFactory : Function2<Scope, ParametersHolder, PrineVikFinisher> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PrineVikFinisher = PrineVikFinisher(scope.get(null, null), scope.get(null, null))
}
