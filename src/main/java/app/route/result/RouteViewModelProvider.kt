/*
 * Resolves a TripViewModel whenever it is invoked, taking the view model store from the owner
 * ownerProducer returns at call time and the scope from the fragment.
 */
package app.route.result

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import app.di.scope.Qualifier
import app.koin.KoinFragmentExtensions
import org.koin.core.parameter.ParametersHolder
import app.home.route.TripViewModel
import app.viewmodel2.resolveViewModel
import androidx.lifecycle.viewmodel.CreationExtras

class RouteViewModelProvider(
    private val fragment: Fragment, private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?, private val parametersProducer: (() -> ParametersHolder)?) : () -> TripViewModel {

        /**
         * If extrasProducer is null, the fragment's default creation extras are used.
         * parametersProducer is forwarded as a function, not as evaluated parameters.
         */
        override fun invoke(): TripViewModel = resolveViewModel(TripViewModel::class,
            ownerProducer().viewModelStore, null, extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras, qualifier,
            KoinFragmentExtensions.getKoinScope(fragment), parametersProducer)
}
