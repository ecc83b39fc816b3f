/*
 * Resolves a MapViewModel on each invoke, taking the view model store from the owner ownerProducer
 * returns at call time and the scope from the fragment.
 */
package app.route.result

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import app.di.scope.Qualifier
import app.koin.KoinFragmentExtensions
import app.map.place.MapViewModel
import org.koin.core.parameter.ParametersHolder
import app.viewmodel2.resolveViewModel
import androidx.lifecycle.viewmodel.CreationExtras

class ResultViewModelProvider(
    private val fragment: Fragment, private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?, private val parametersProducer: (() -> ParametersHolder)?) : () -> MapViewModel {

        /**
         * When extrasProducer is null, the fragment's default creation extras are used.
         * parametersProducer is forwarded uncalled, and the third argument is fixed to null.
         */
        override fun invoke(): MapViewModel = resolveViewModel(MapViewModel::class,
            ownerProducer().viewModelStore, null, extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras, qualifier,
            KoinFragmentExtensions.getKoinScope(fragment), parametersProducer)
}
