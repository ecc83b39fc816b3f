package app.di8

import app.autodrive.CheckFirstHipassSettingUseCase
import org.koin.core.parameter.ParametersHolder as a_2
import org.koin.core.scope.Scope

// CheckFirstHipassSettingUseCase
internal object CheckFirstHipassSettingUseCaseFactory : Function2<Scope, a_2, CheckFirstHipassSettingUseCase> {
    /**
     * The params argument is ignored; the single dependency is resolved by type from the scope.
     */
    override fun invoke(scope: Scope, params: a_2): CheckFirstHipassSettingUseCase =
        CheckFirstHipassSettingUseCase(scope.get())
}
