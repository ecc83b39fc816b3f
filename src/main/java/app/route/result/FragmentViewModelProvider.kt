/*
 * Builds a RouteResultViewModel2 for a fragment through Koin as a no-argument function. Each call
 * reads the store owner, extras producer and parameters at that moment, so they are evaluated on
 * demand rather than when the provider is built.
 */
package app.route.result

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.home.route.RouteResultViewModel2
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import app.di.scope.Qualifier
import org.koin.core.scope.Scope

class FragmentViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val owner: (() -> ViewModelStoreOwner),
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        val store = owner().viewModelStore
        // Uses the fragment's default creation extras when no producer was given.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        val scope: Scope = fragment.getKoinScope()
        val viewModelClass = RouteResultViewModel2::class
        // Passes null for the key; the class is always RouteResultViewModel2, whatever qualifier
        // is given.
        return resolveViewModel(viewModelClass, store, null, extras, qualifier, scope, parameters)
    }
}
