/*
 * Builds a CheckGpsSettingUseCase for Koin by looking up the LocationProvider2 it needs in the
 * given scope and passing it to the constructor.
 */
package app.di2

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import app.location5.CheckGpsSettingUseCase
import app.common3.LocationProvider2

object CheckGpsSettingUseCaseFactory : (Scope, ParametersHolder) -> CheckGpsSettingUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder): CheckGpsSettingUseCase =
        CheckGpsSettingUseCase(scope.get<LocationProvider2>())
}
