/*
 * Builds an AutoMapFontSizeUpdater for Koin, resolving its one constructor dependency from the
 * scope by type and ignoring the passed parameters.
 */
package app.di8

import app.autodrive.AutoMapFontSizeUpdater
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// AutoMapFontSizeUpdater
internal object AutoMapFontSizeUpdaterFactory : Function2<Scope, ParametersHolder, AutoMapFontSizeUpdater> {
    override fun invoke(scope: Scope, params: ParametersHolder): AutoMapFontSizeUpdater =
        AutoMapFontSizeUpdater(scope.get())
}
