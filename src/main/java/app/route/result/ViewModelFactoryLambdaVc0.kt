/*
 * Creates a MapViewModel lazily via Koin's resolveViewModel, combining a produced store, chosen
 * extras, the qualifier and the fragment's Koin scope.
 */
package app.route.result

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.map.place.MapViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import app.di.scope.Qualifier

class ViewModelFactoryLambdaVc0(
    private val `$this_viewModel`: Fragment,
    private val `$qualifier`: Qualifier?,
    private val `$storeProducer`: Function0<Any>,
    private val `$extrasProducer`: Function0<CreationExtras>?,
    private val `$parametersProducer`: Function0<ParametersHolder>?
) : Function0<MapViewModel> {
    override fun invoke(): MapViewModel {
        // The store producer's result must be a ViewModelStoreOwner, or the cast throws
        // ClassCastException before resolution starts.
        val store = (`$storeProducer`() as ViewModelStoreOwner).viewModelStore
        // A supplied extras producer takes precedence; a null producer falls back to the
        // fragment's default creation extras.
        val extras = `$extrasProducer`?.invoke() ?: `$this_viewModel`.defaultViewModelCreationExtras

        return resolveViewModel(
            MapViewModel::class,
            store,
            extras = extras,
            qualifier = `$qualifier`,
            scope = `$this_viewModel`.getKoinScope(),
            parameters = `$parametersProducer`
        )
    }

}
