/*
 * Produces a RecentDestinationProvider for Koin by resolving its one dependency from the scope,
 * with the lookup type taken from the constructor parameter rather than stated here.
 */
package app.di8

import app.autodrive.RecentDestinationProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * 최근 목적지 목록 Provider.
 * SettingsStore를 주입받아 생성합니다.
 */
internal object RecentDestinationProviderFactory : Function2<Scope, ParametersHolder, RecentDestinationProvider> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): RecentDestinationProvider = RecentDestinationProvider(scope.get())
}
