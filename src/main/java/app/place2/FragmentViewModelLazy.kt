/*
 * Acts as a function object that resolves a MyPlaceViewModel through Koin each time it is invoked.
 * It uses the ViewModel store of a lazily produced owner and the fragment's own Koin scope.
 */
package app.place2

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.viewmodel2.resolveViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import app.di.scope.Qualifier

class FragmentViewModelLazy(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parametersProducer: (() -> ParametersHolder)?,
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        // The owner is produced only at invoke time, so the producer can refer to things that are
        // not ready when this object is built.
        val store = ownerProducer().viewModelStore
        // Explicit extras win. Without a producer, the fragment's default creation extras are
        // used.
        val factory = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        val koinScope = fragment.getKoinScope()
        return resolveViewModel(
            MyPlaceViewModel::class,
            store,
            null,
            factory,
            qualifier,
            koinScope,
            parametersProducer,
        )
    }
}
