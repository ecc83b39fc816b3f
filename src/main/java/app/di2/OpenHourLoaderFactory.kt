/*
 * Builds an OpenHourLoader for Koin around the NaviSdkApi resolved from the requesting scope,
 * yielding a new loader on each request.
 */
package app.di2

import app.common3.NaviSdkApi
import app.poi.detail.OpenHourLoader
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object OpenHourLoaderFactory : Function2<Scope, ParametersHolder, OpenHourLoader> {
    override fun invoke(
        factory: Scope,
        params: ParametersHolder,
    ): OpenHourLoader {
        return OpenHourLoader(
            factory.get<NaviSdkApi>(),
        )
    }

}
