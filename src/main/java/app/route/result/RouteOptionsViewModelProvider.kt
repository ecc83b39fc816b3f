/*
 * Resolves TripViewModel, imported under the alias RouteResultViewModel, through Koin on each
 * call. It is the same class that AvoidSettingViewModelProvider resolves, taken from the store of
 * the owner the lambda currently returns.
 */
package app.route.result

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.android.ext.android.getKoinScope
import app.di.scope.Qualifier
import app.home.route.TripViewModel as RouteResultViewModel
import org.koin.androidx.viewmodel.resolveViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.core.parameter.ParametersHolder

class RouteOptionsViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val viewModelStoreOwner: () -> ViewModelStoreOwner,
    private val extrasProvider: (() -> CreationExtras)?,
    private val parametersProvider: (() -> ParametersHolder)?
) : () -> ViewModel {
    /**
     * When no extras provider is given, the fragment's default creation extras are used. Koin
     * receives the parameters lambda itself rather than its result.
     */
    override fun invoke(): ViewModel = resolveViewModel(
        RouteResultViewModel::class,
        viewModelStore = viewModelStoreOwner().viewModelStore,
        extras = extrasProvider?.invoke() ?: fragment.defaultViewModelCreationExtras,
        qualifier = qualifier,
        scope = fragment.getKoinScope(),
        parameters = parametersProvider
    )
}
