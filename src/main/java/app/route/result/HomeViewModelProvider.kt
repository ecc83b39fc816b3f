/*
 * Resolves a PageNavigationViewModel through resolveViewModel each time it is invoked. It reads
 * the view model store from whatever owner ownerProducer returns at that moment, and it uses the
 * fragment's scope from KoinFragmentExtensions.getKoinScope.
 */
package app.route.result

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import app.di.scope.Qualifier
import app.koin.KoinFragmentExtensions
import org.koin.core.parameter.ParametersHolder
import app.viewmodel2.resolveViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import com.brisavik.navi.home.ui.main.PageNavigationViewModel

class HomeViewModelProvider(
    private val fragment: Fragment, private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?, private val parametersProducer: (() -> ParametersHolder)?) : () -> PageNavigationViewModel {

        /**
         * If extrasProducer is null, the fragment's default creation extras are used.
         * parametersProducer is passed on without being called, and the third argument is always
         * null.
         */
        override fun invoke(): PageNavigationViewModel = resolveViewModel(PageNavigationViewModel::class,
            ownerProducer().viewModelStore, null, extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras, qualifier,
            KoinFragmentExtensions.getKoinScope(fragment), parametersProducer)
}
