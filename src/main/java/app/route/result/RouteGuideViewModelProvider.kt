/*
 * Resolves a TripViewModel on each invoke. RouteResultViewModel is only an import alias for
 * TripViewModel, so this requests the same class as RouteViewModelProvider. It reads the store
 * from the owner ownerProducer returns at call time.
 */
package app.route.result

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import app.di.scope.Qualifier
import app.koin.KoinFragmentExtensions
import org.koin.core.parameter.ParametersHolder
import app.home.route.TripViewModel as RouteResultViewModel
import app.viewmodel2.resolveViewModel
import androidx.lifecycle.viewmodel.CreationExtras

class RouteGuideViewModelProvider(
    private val fragment: Fragment, private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?, private val parametersProducer: (() -> ParametersHolder)?) : () -> RouteResultViewModel {

        /**
         * If extrasProducer is null, the fragment's default creation extras are used. The
         * fragment's scope and the parametersProducer function are both passed through unchanged.
         */
        override fun invoke(): RouteResultViewModel = resolveViewModel(RouteResultViewModel::class,
            ownerProducer().viewModelStore, null, extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras, qualifier,
            KoinFragmentExtensions.getKoinScope(fragment), parametersProducer)
}
