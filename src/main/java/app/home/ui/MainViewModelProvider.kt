/*
 * Resolves PageNavigationViewModel through Koin whenever it is invoked. It combines the store of
 * the produced owner and the creation extras with the fragment's Koin scope, then passes them on
 * with the optional qualifier and parameters.
 */
package app.home.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import app.di.scope.Qualifier
import org.koin.core.parameter.ParametersHolder
import androidx.lifecycle.viewmodel.CreationExtras
import app.viewmodel2.resolveViewModel
import com.brisavik.navi.home.ui.main.PageNavigationViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
class MainViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> PageNavigationViewModel {
    override fun invoke(): PageNavigationViewModel {
        // ownerProducer runs on every call, so the owner, and with it the store, is chosen at that
        // moment.
        val owner = ownerProducer()
        val store = owner.viewModelStore
        // Extras from extrasProducer take priority; with no producer, the fragment's default
        // creation extras apply.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        val scope = fragment.getKoinScope()
        return resolveViewModel(PageNavigationViewModel::class, store, extras = extras, qualifier = qualifier, scope = scope, parameters = parameters)
    }
}
