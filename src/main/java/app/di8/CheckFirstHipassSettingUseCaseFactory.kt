/*
 * Factory function for CheckFirstHipassSettingUseCase: each call builds a new instance whose one
 * constructor argument comes from the Koin scope by type.
 */
package app.di8

import app.autodrive.CheckFirstHipassSettingUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// CheckFirstHipassSettingUseCase
internal object CheckFirstHipassSettingUseCaseFactory : Function2<Scope, ParametersHolder, CheckFirstHipassSettingUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder): CheckFirstHipassSettingUseCase =
        CheckFirstHipassSettingUseCase(scope.get())
}
