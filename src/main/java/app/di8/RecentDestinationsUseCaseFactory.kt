/*
 * Koin definition building RecentDestinationsUseCase; its one constructor argument is looked up in
 * the scope, and a missing registration makes the get call throw.
 */
package app.di8

import app.autodrive.RecentDestinationsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * 최근 목적지 처리 UseCase.
 * PlaceRepository를 주입받아 생성합니다.
 */
internal object RecentDestinationsUseCaseFactory : Function2<Scope, ParametersHolder, RecentDestinationsUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): RecentDestinationsUseCase = RecentDestinationsUseCase(scope.get())
}
