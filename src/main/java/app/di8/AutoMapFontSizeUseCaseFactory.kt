/*
 * Creates a new AutoMapFontSizeUseCase on each call, filling its single constructor argument with
 * whatever the Koin scope resolves for that type.
 */
package app.di8

import app.autodrive.AutoMapFontSizeUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// AutoMapFontSizeUseCase
internal object AutoMapFontSizeUseCaseFactory : Function2<Scope, ParametersHolder, AutoMapFontSizeUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder): AutoMapFontSizeUseCase =
        AutoMapFontSizeUseCase(scope.get())
}
