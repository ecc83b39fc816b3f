/*
 * Produces a SearchViewModel through Koin as a no-argument function. Each invoke gathers the store
 * owner, the creation extras and the fragment's Koin scope, then passes them with the qualifier
 * and parameters to resolveViewModel.
 */
package search.keyword

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import app.di.scope.Qualifier

/**
 * Helper to create Android ViewModel using Koin for injection (injecting Koin definitions & ViewModelFactory)
 * @param fragment fragment - Fragment instance
 */
@OptIn(KoinInternalApi::class)
class FragmentKoinViewModelFour(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras?)?,
    private val parametersProducer: ParametersDefinition?
) : Function0<ViewModel> {

    override fun invoke(): ViewModel {
        // The owner is produced at call time, and the view model lives in its ViewModelStore, so
        // repeat calls with the same owner return the stored instance.
        val vmStore = ownerProducer().viewModelStore
        // A null producer, or a producer that returns null, falls back to the fragment's default
        // creation extras.
        val creationExtras: CreationExtras =
            extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        val scope = fragment.getKoinScope()

        return resolveViewModel(
            SearchViewModel::class,
            vmStore,
            extras = creationExtras,
            qualifier = qualifier,
            scope = scope,
            parameters = parametersProducer,
        )
    }
}
