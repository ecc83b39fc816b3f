/*
 * Supplies SavePlaceUseCase to Koin, resolving its sole dependency from the scope through a get
 * call typed by the constructor parameter.
 */
package app.di8

import app.autodrive.SavePlaceUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * 장소 저장 UseCase.
 * PlaceRepository를 주입받아 생성합니다.
 */
internal object SavePlaceUseCaseFactory : Function2<Scope, ParametersHolder, SavePlaceUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): SavePlaceUseCase = SavePlaceUseCase(scope.get())
}
