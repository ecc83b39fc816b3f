package app.di8

import app.autodrive.InitAutoDataUseCase
import app.core.PlaceRepository
import app.core.SearchSuggestRepository
import kotlin.jvm.internal.Lambda

 internal object TwoDependencyFactoryX :
    Lambda<InitAutoDataUseCase>(2),
    Function2<f71.a_2, c71.a_2, InitAutoDataUseCase> {
        /**
         * SearchSuggestRepository is resolved before PlaceRepository because Kotlin evaluates
         * arguments left to right.
         */
        override fun invoke(scope: f71.a_2, parameters: c71.a_2): InitAutoDataUseCase =
            InitAutoDataUseCase(scope.get(SearchSuggestRepository::class, null, null), scope.get(PlaceRepository::class, null, null))
    }
