package app.di8

import app.autodrive.AutoMapFontSizeUseCase
import org.koin.core.parameter.ParametersHolder as a_2
import org.koin.core.scope.Scope

// AutoMapFontSizeUseCase
internal object AutoMapFontSizeUseCaseFactory : Function2<Scope, a_2, AutoMapFontSizeUseCase> {
    /**
     * Its argument is resolved by type, so a definition for it must exist.
     */
    override fun invoke(scope: Scope, params: a_2): AutoMapFontSizeUseCase =
        AutoMapFontSizeUseCase(scope.get())
}
