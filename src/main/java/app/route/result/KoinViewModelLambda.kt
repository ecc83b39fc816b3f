/*
 * Resolves a PlaceInfoViewModel through Koin each time it is invoked, and reads the store owner
 * and extras at that moment, not at construction.
 */
package app.route.result

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.placeinfo.PlaceInfoViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import app.di.scope.Qualifier

/** Fragment 의 Koin 범위에서 ViewModel 생성 */
class KoinViewModelLambda(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeOwnerProvider: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parametersProducer: (() -> ParametersHolder)?,
) : () -> ViewModel {
    /**
     * The store comes from storeOwnerProvider, and extras fall back to the fragment's defaults
     * when no producer is given; the parameter producer is passed on without being invoked.
     */
    override fun invoke(): ViewModel =
        resolveViewModel(
            PlaceInfoViewModel::class,
            storeOwnerProvider().viewModelStore,
            null,
            extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier,
            fragment.getKoinScope(),
            parametersProducer,
        )
}
