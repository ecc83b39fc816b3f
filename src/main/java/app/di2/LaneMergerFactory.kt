/*
 * Builds a LaneMerger for Koin, which needs nothing from the scope, so each invoke call constructs
 * a bare instance.
 */
package app.di2

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import app.guidance.LaneMerger

object LaneMergerFactory : (Scope, ParametersHolder) -> LaneMerger {
    override fun invoke(scope: Scope, params: ParametersHolder): LaneMerger =
        LaneMerger()
}
