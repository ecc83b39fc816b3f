/*
 * Resolves a PlaceInfoViewModel through Koin when invoked, looking it up in the ViewModelStore of
 * whichever owner the producer returns at that moment.
 */
package search.keyword

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.placeinfo.PlaceInfoViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import app.di.scope.Qualifier

class ListViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parametersProducer: (() -> ParametersHolder)?,
) : () -> PlaceInfoViewModel {
    override fun invoke(): PlaceInfoViewModel {
        val store = ownerProducer().viewModelStore
        // Extras from the caller's producer take priority, and the fragment's default creation
        // extras are used only when no producer was given.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        // The lookup uses the fragment's Koin scope, and the parameters producer is handed over as
        // a function rather than invoked here.
        return resolveViewModel<PlaceInfoViewModel>(
            vmClass = PlaceInfoViewModel::class,
            viewModelStore = store,
            extras = extras,
            qualifier = qualifier,
            scope = fragment.getKoinScope(),
            parameters = parametersProducer,
        )
    }
}
