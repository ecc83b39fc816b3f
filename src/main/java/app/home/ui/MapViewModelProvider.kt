/*
 * Resolves a MapViewModel through Koin on each invocation. The store comes from the owner lambda,
 * and the extras come from extrasProducer or the fragment's defaults. These go to resolveViewModel
 * together with the qualifier, the parameters and the fragment's Koin scope.
 */
package app.home.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.map.place.MapViewModel
import kotlin.reflect.KClass
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import app.di.scope.Qualifier

@Suppress("UNCHECKED_CAST")
class MapViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?,
) : Function0<MapViewModel> {
    override fun invoke(): MapViewModel {
        val store = owner().viewModelStore
        // The fallback applies only when no producer was supplied, because the producer itself
        // returns non-null extras.
        val extras = extrasProducer?.invoke()
            ?: fragment.defaultViewModelCreationExtras
        return resolveViewModel(
            MapViewModel::class as KClass<MapViewModel>,
            store,
            null,
            extras,
            qualifier,
            fragment.getKoinScope(),
            parameters,
        )
    }
}
