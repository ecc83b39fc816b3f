/*
 * Supplies an InitAutoDataUseCase wired with the scope's SearchSuggestRepository and
 * PlaceRepository.
 */
package app.di8

import org.koin.core.parameter.ParametersHolder

import org.koin.core.scope.Scope

import app.autodrive.InitAutoDataUseCase
import app.core.PlaceRepository
import app.core.SearchSuggestRepository
import kotlin.jvm.internal.Lambda

 internal object TwoDependencyFactoryX :
    Lambda<InitAutoDataUseCase>(2),
    Function2<Scope, ParametersHolder, InitAutoDataUseCase> {
        /**
         * The suggestion repository is resolved before the place repository, each with no
         * qualifier, and the caller's parameters are ignored.
         */
        override fun invoke(scope: Scope, parameters: ParametersHolder): InitAutoDataUseCase =
            InitAutoDataUseCase(scope.get(SearchSuggestRepository::class, null, null), scope.get(PlaceRepository::class, null, null))
    }
