/*
 * Resolves PageNavigationViewModel through Koin on each call. It looks the instance up in the
 * store of the owner that the lambda returns at that moment, so callers passing the same owner and
 * qualifier get the same instance.
 */
package app.route.result

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.android.ext.android.getKoinScope
import app.di.scope.Qualifier
import org.koin.androidx.viewmodel.resolveViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import com.brisavik.navi.home.ui.main.PageNavigationViewModel
import org.koin.core.parameter.ParametersHolder

class HomeMainViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val viewModelStoreOwner: () -> ViewModelStoreOwner,
    private val extrasProvider: (() -> CreationExtras)?,
    private val parametersProvider: (() -> ParametersHolder)?
) : () -> ViewModel {
    /**
     * Supplied extras override the fragment's default creation extras. The parameters lambda is
     * handed to Koin uninvoked, and the scope is the fragment's Koin scope.
     */
    override fun invoke(): ViewModel = resolveViewModel(
        PageNavigationViewModel::class,
        viewModelStore = viewModelStoreOwner().viewModelStore,
        extras = extrasProvider?.invoke() ?: fragment.defaultViewModelCreationExtras,
        qualifier = qualifier,
        scope = fragment.getKoinScope(),
        parameters = parametersProvider
    )
}
