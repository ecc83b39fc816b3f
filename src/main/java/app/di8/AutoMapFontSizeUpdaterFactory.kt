package app.di8

import app.autodrive.AutoMapFontSizeUpdater
import org.koin.core.parameter.ParametersHolder as a_2
import org.koin.core.scope.Scope

// AutoMapFontSizeUpdater
internal object AutoMapFontSizeUpdaterFactory : Function2<Scope, a_2, AutoMapFontSizeUpdater> {
    /**
     * The single dependency is fetched from the scope by type; params is ignored.
     */
    override fun invoke(scope: Scope, params: a_2): AutoMapFontSizeUpdater =
        AutoMapFontSizeUpdater(scope.get())
}
