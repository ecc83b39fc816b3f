/*
 * Resolves the trip view model through Koin, imported here under the RouteResultViewModel alias,
 * against the view model store of whatever owner() returns at call time.
 */
package app.route.result

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.home.route.TripViewModel as RouteResultViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import app.di.scope.Qualifier

class RouteOptionViewModelLazy(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> RouteResultViewModel {
    override fun invoke(): RouteResultViewModel {
        val factoryPromise = owner().viewModelStore
        // Custom extras win; with no producer, the fragment's default creation extras are used.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        // Dependencies come from the fragment's Koin scope, whichever store owner is chosen.
        val scope = fragment.getKoinScope()
        return resolveViewModel(
            vmClass = RouteResultViewModel::class,
            viewModelStore = factoryPromise,
            extras = extras,
            qualifier = qualifier,
            scope = scope,
            parameters = parameters,
        )
    }
}
