/*
 * Builds a PlaceInfoViewModel on demand through Koin's resolveViewModel, taking the store from the
 * store producer and the scope from the fragment's Koin scope.
 */
package app.route.result

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.placeinfo.PlaceInfoViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import app.di.scope.Qualifier

class ViewModelFactoryLambdaKc0(
    private val `$this_viewModel`: Fragment,
    private val `$qualifier`: Qualifier?,
    private val `$storeProducer`: Function0<Any>,
    private val `$extrasProducer`: Function0<CreationExtras>?,
    private val `$parametersProducer`: Function0<ParametersHolder>?
) : Function0<PlaceInfoViewModel> {
    override fun invoke(): PlaceInfoViewModel {
        // The producer's result is cast to ViewModelStoreOwner; any other object throws
        // ClassCastException, so the store producer must return an owner.
        val store = (`$storeProducer`() as ViewModelStoreOwner).viewModelStore
        // Extras from the extras producer are used when it is supplied; otherwise the fragment's
        // default creation extras apply.
        val extras = `$extrasProducer`?.invoke() ?: `$this_viewModel`.defaultViewModelCreationExtras

        return resolveViewModel(
            PlaceInfoViewModel::class,
            store,
            extras = extras,
            qualifier = `$qualifier`,
            scope = `$this_viewModel`.getKoinScope(),
            parameters = `$parametersProducer`
        )
    }

}
