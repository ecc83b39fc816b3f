/*
 * Builds a CitsSignalFlow for Koin from a GuideController, a NaviSettingRepository and a
 * GuideDataUpdater, each looked up in the requesting scope; any missing definition makes the
 * lookup throw before construction.
 */
package app.di2

import app.common3.GuideController
import app.common3.GuideDataUpdater
import app.guidance.CitsSignalFlow
import app.navi.settings2.NaviSettingRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CitsSignalFlowFactory : Function2<Scope, ParametersHolder, CitsSignalFlow> {
    override fun invoke(
        factory: Scope,
        params: ParametersHolder,
    ): CitsSignalFlow {
        return CitsSignalFlow(
            factory.get<GuideController>(),
            factory.get<NaviSettingRepository>(),
            factory.get<GuideDataUpdater>(),
        )
    }

}
