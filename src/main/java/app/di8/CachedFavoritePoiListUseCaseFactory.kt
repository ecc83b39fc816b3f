/*
 * Koin factory function for CachedFavoritePoiListUseCase: each invocation constructs a new
 * instance and fetches its sole dependency from the scope through a type-inferred get call.
 */
package app.di8

import app.autodrive.CachedFavoritePoiListUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * 캐시된 즐겨찾기 목록 UseCase.
 * PlaceRepository를 주입받아 생성합니다.
 */
internal object CachedFavoritePoiListUseCaseFactory : Function2<Scope, ParametersHolder, CachedFavoritePoiListUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): CachedFavoritePoiListUseCase = CachedFavoritePoiListUseCase(scope.get())
}
