/*
 * Resolves SafetyViewModel through Koin on each invocation. It takes the store from ownerProducer
 * and the scope from the fragment, and passes the optional qualifier and parameters through.
 */
package app.home.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import app.di.scope.Qualifier
import org.koin.core.parameter.ParametersHolder
import androidx.lifecycle.viewmodel.CreationExtras
import app.viewmodel2.resolveViewModel
import app.home.viewmodel.SafetyViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
class SafetyViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> SafetyViewModel {
    override fun invoke(): SafetyViewModel {
        val owner = ownerProducer()
        val store = owner.viewModelStore
        // Extras from extrasProducer are used when that producer exists; otherwise the fragment's
        // default creation extras apply.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        val scope = fragment.getKoinScope()
        // parameters is handed on as the producer function itself, not as its result.
        return resolveViewModel(SafetyViewModel::class, store, extras = extras, qualifier = qualifier, scope = scope, parameters = parameters)
    }
}
