/*
 * Provides the Fragment property delegate for the payment setup view model through the Mavericks
 * delegate factory. When the property is delegated, provideDelegate creates a lazy view model with
 * PaymentSetupDialogState as its state type and keys it by the class name of keyClass. Creating
 * the actual view model is left to initialStateFactory.
 */
package app.payment6

import androidx.fragment.app.Fragment
import kotlin.reflect.KClass
import kotlin.reflect.KProperty
import com.airbnb.mvrx.Mavericks
import com.airbnb.mvrx.MavericksDelegateProvider
import com.airbnb.mvrx.MavericksStateFactory

class ViewModelDelegateProvider(
    private val viewModelClass: KClass<PaymentSetupViewModel>,
    private val forExistingViewModel: Boolean,
    private val initialStateFactory: (MavericksStateFactory<PaymentSetupViewModel, PaymentSetupDialogState>) -> PaymentSetupViewModel,
    private val keyClass: KClass<*>,
) : MavericksDelegateProvider<Fragment, PaymentSetupViewModel>() {
    override fun provideDelegate(thisRef: Fragment, property: KProperty<*>): Lazy<PaymentSetupViewModel> {
        return Mavericks.viewModelDelegateFactory.createLazyViewModel(
            thisRef,
            property,
            viewModelClass,
            ViewModelKeyProvider(keyClass),
            PaymentSetupDialogState::class,
            forExistingViewModel,
            initialStateFactory,
        )
    }
}
