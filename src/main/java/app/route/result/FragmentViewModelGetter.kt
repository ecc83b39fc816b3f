/*
 * Resolves the MapViewModel through Koin each time it is invoked, so it can serve as a lazy
 * Function0 producer for a fragment. Each call reads the owner's ViewModelStore and resolves in
 * the fragment's Koin scope with the stored qualifier and parameters.
 */
package app.route.result

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.map.place.MapViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import app.di.scope.Qualifier

public class FragmentViewModelGetter(private val fragment: Fragment,
                                     private val qualifier: Qualifier?,
                                     private val ownerProducer:Function0<ViewModelStoreOwner>,
                                     private val extrasProducer: Function0<CreationExtras?>?,
                                     private val parameters: ParametersDefinition?) : Function0<MapViewModel> {
    override fun invoke(): MapViewModel =
        resolveViewModel(
        MapViewModel::class,
        this.ownerProducer.invoke().viewModelStore,
        extras = this.extrasProducer?.invoke()?:
        fragment.defaultViewModelCreationExtras,
        scope = this.fragment.getKoinScope(),
        parameters = this.parameters,
        qualifier = this.qualifier)
}
