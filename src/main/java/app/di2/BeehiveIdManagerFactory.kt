/*
 * Builds a BeehiveIdManager for Koin from an ApiContainer and a GuideDataUpdater resolved in the
 * requesting scope, passed in that constructor order.
 */
package app.di2

import app.torravan.ApiContainer
import app.common3.GuideDataUpdater
import app.poi.detail.BeehiveIdManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BeehiveIdManagerFactory : Function2<Scope, ParametersHolder, BeehiveIdManager> {
    override fun invoke(
        factory: Scope,
        params: ParametersHolder,
    ): BeehiveIdManager {
        return BeehiveIdManager(
            factory.get<ApiContainer>(),
            factory.get<GuideDataUpdater>(),
        )
    }

}
