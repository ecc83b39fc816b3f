/*
 * Koin definition for UpdateDestinationVisitDateUseCase: it constructs the use case on every call
 * and passes in the single dependency the scope resolves for the constructor parameter type.
 */
package app.di8

import app.autodrive.UpdateDestinationVisitDateUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * 목적지 방문 일자 업데이트 UseCase
 *
 * PlaceRepository를 주입받아 생성합니다.
 */
internal object UpdateDestinationVisitDateUseCaseFactory : Function2<Scope, ParametersHolder, UpdateDestinationVisitDateUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): UpdateDestinationVisitDateUseCase = UpdateDestinationVisitDateUseCase(scope.get())
}
