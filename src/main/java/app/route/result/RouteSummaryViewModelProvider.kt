/*
 * Resolves a RouteResultViewModel2 on each invoke. It uses the store of the owner ownerProducer
 * returns at that moment and the scope from KoinFragmentExtensions.getKoinScope for the fragment.
 */
package app.route.result

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import app.di.scope.Qualifier
import app.koin.KoinFragmentExtensions
import org.koin.core.parameter.ParametersHolder
import app.home.route.RouteResultViewModel2
import app.viewmodel2.resolveViewModel
import androidx.lifecycle.viewmodel.CreationExtras

class RouteSummaryViewModelProvider(
    private val fragment: Fragment, private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?, private val parametersProducer: (() -> ParametersHolder)?) : () -> RouteResultViewModel2 {

        /**
         * If extrasProducer is null, the fragment's default creation extras are used. The third
         * argument is always null, and parametersProducer is passed through without being called.
         */
        override fun invoke(): RouteResultViewModel2 = resolveViewModel(RouteResultViewModel2::class,
            ownerProducer().viewModelStore, null, extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras, qualifier,
            KoinFragmentExtensions.getKoinScope(fragment), parametersProducer)
}
