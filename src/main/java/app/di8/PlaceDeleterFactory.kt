/*
 * Creates a PlaceDeleter when Koin invokes this definition, obtaining its sole constructor
 * dependency from the scope by inferred type.
 */
package app.di8

import app.autodrive.PlaceDeleter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * 장소 삭제 UseCase.
 * PlaceRepository를 주입받아 생성합니다.
 */
internal object PlaceDeleterFactory : Function2<Scope, ParametersHolder, PlaceDeleter> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): PlaceDeleter = PlaceDeleter(scope.get())
}
