/*
 * Koin factory for RecentDestinationListProvider: every call constructs a fresh provider and fills
 * its single constructor parameter with whatever the scope resolves for that type.
 */
package app.di8

import app.autodrive.RecentDestinationListProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * 최근 목적지 목록 조회 UseCase.
 * PlaceRepository를 주입받아 생성합니다.
 */
internal object RecentDestinationListProviderFactory : Function2<Scope, ParametersHolder, RecentDestinationListProvider> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): RecentDestinationListProvider = RecentDestinationListProvider(scope.get())
}
