/*
 * Builds an AddressResolver for Koin, fetching its one NaviEngine dependency from the requesting
 * scope each time the definition runs.
 */
package app.di2

import app.common3.NaviEngine
import app.location5.AddressResolver
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AddressResolverFactory : Function2<Scope, ParametersHolder, AddressResolver> {
    override fun invoke(
        factory: Scope,
        params: ParametersHolder,
    ): AddressResolver {
        return AddressResolver(
            factory.get<NaviEngine>(),
        )
    }

}
