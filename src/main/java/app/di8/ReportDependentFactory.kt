package app.di8

import app.autodrive.CachedSearchSuggestListUseCase
import app.core.SearchSuggestRepository
import kotlin.jvm.internal.Lambda

 /**
  * The arity 2 given to Lambda matches the two parameters of invoke and Function2.
  */
 internal object ReportDependentFactory :
    Lambda<CachedSearchSuggestListUseCase>(2),
    Function2<f71.a_2, c71.a_2, CachedSearchSuggestListUseCase> {
        override fun invoke(scope: f71.a_2, parameters: c71.a_2): CachedSearchSuggestListUseCase =
            CachedSearchSuggestListUseCase(scope.get(SearchSuggestRepository::class, null, null))
    }
