/*
 * Resolves a PlaceInfoViewModel through Koin each time it is invoked, so it can serve as a lazy
 * view model producer. Each call takes the store from the owner lambda and the creation extras
 * from extrasProducer or the fragment's defaults. It passes these on with the qualifier, the
 * parameters and the fragment's Koin scope.
 */
package app.home.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.placeinfo.PlaceInfoViewModel
import kotlin.reflect.KClass
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import app.di.scope.Qualifier

@Suppress("UNCHECKED_CAST")
class CompassViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?,
) : Function0<PlaceInfoViewModel> {
    override fun invoke(): PlaceInfoViewModel {
        val store = owner().viewModelStore
        // The fallback applies only when no producer was given, because the producer's return type
        // is non-null.
        val extras = extrasProducer?.invoke()
            ?: fragment.defaultViewModelCreationExtras
        return resolveViewModel(
            PlaceInfoViewModel::class as KClass<PlaceInfoViewModel>,
            store,
            null,
            extras,
            qualifier,
            fragment.getKoinScope(),
            parameters,
        )
    }
}
