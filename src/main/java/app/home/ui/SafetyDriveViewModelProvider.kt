/*
 * Acts as a zero-argument factory: each invocation gathers its inputs afresh from the producers
 * and the fragment before handing them to resolveViewModel.
 */
package app.home.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import app.di.scope.Qualifier
import org.koin.core.parameter.ParametersHolder
import androidx.lifecycle.viewmodel.CreationExtras
import app.viewmodel2.resolveViewModel
import app.home.viewmodel.MelneNoViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi

/**
 * Resolves MelneNoViewModel through Koin in the store from ownerProducer, using the fragment's Koin
 * scope and the optional qualifier.
 */
@OptIn(KoinInternalApi::class)
class SafetyDriveViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> MelneNoViewModel {
    override fun invoke(): MelneNoViewModel {
        // The owner comes from ownerProducer at call time, so the store may belong to an owner
        // other than the fragment itself.
        val owner = ownerProducer()
        val store = owner.viewModelStore
        // A null extrasProducer falls back to the fragment's defaultViewModelCreationExtras.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        // getKoinScope sits behind KoinInternalApi, which is why the class carries the opt-in.
        val scope = fragment.getKoinScope()
        return resolveViewModel(MelneNoViewModel::class, store, extras = extras, qualifier = qualifier, scope = scope, parameters = parameters)
    }
}
