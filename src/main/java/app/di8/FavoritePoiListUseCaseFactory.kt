/*
 * Constructs FavoritePoiListUseCase when Koin calls this definition, pulling the one required
 * dependency out of the supplied scope by inferred type.
 */
package app.di8

import app.autodrive.FavoritePoiListUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * 즐겨찾기 목록 UseCase.
 * PlaceRepository를 주입받아 생성합니다.
 */
internal object FavoritePoiListUseCaseFactory : Function2<Scope, ParametersHolder, FavoritePoiListUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): FavoritePoiListUseCase = FavoritePoiListUseCase(scope.get())
}
