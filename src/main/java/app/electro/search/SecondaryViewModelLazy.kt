/*
 * Builds the SearchViewModel through Koin whenever invoked, taking the store from the supplied
 * owner and the scope from the fragment, with optional qualifier and parameters.
 */
package app.electro.search

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import app.di.scope.Qualifier

public class SecondaryViewModelLazy(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parametersProducer: ParametersDefinition?,
) : () -> SearchViewModel {
    override fun invoke(): SearchViewModel {
        // The owner is looked up anew on each call rather than captured once.
        val store = ownerProducer().viewModelStore
        // Without an extras producer, the fragment's default creation extras are used.
        val extras = extrasProducer?.invoke()
            ?: fragment.defaultViewModelCreationExtras
        val scope = fragment.getKoinScope()
        // The view model is resolved against the store, so one already held there is returned
        // instead of a new one.
        return resolveViewModel(
            vmClass = SearchViewModel::class,
            viewModelStore = store,
            key = null,
            extras = extras,
            qualifier = qualifier,
            scope = scope,
            parameters = parametersProducer,
        )
    }
}
