/*
 * Builds a GuideSignProvider for Koin from four dependencies resolved in the requesting scope.
 */
package app.di2

import app.common3.GuideController
import app.common3.GuideDataUpdater
import app.common3.NaviRepository
import app.guidance.GuideSignProvider
import app.navi.settings4.NaviSettingManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GuideSignProviderFactory : Function2<Scope, ParametersHolder, GuideSignProvider> {
    override fun invoke(
        factory: Scope,
        params: ParametersHolder,
    ): GuideSignProvider {
        // The four lookups run in argument order, GuideController first and NaviSettingManager
        // last; a lookup with no loaded definition throws and the provider is not built.
        return GuideSignProvider(
            factory.get<GuideController>(),
            factory.get<NaviRepository>(),
            factory.get<GuideDataUpdater>(),
            factory.get<NaviSettingManager>(),
        )
    }

}
