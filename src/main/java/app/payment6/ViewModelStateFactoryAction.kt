/*
 * Gets or creates the payment setup view model through Mavericks, in a fragment context built from
 * the fragment's activity, its arguments and the fragment itself. The key is the JVM name of
 * keyClass, the same string that ViewModelKeyProvider returns for that class.
 */
package app.payment6

import androidx.fragment.app.Fragment
import kotlin.reflect.KClass
import com.airbnb.mvrx.FragmentViewModelContext
import com.airbnb.mvrx.MavericksStateFactory
import com.airbnb.mvrx.MavericksViewModelProvider
import com.airbnb.mvrx._fragmentArgsProvider

class ViewModelStateFactoryAction(
    private val viewModelClass: KClass<PaymentSetupViewModel>,
    private val fragment: Fragment,
    private val keyClass: KClass<*>,
) : (MavericksStateFactory<PaymentSetupViewModel, PaymentSetupDialogState>) -> PaymentSetupViewModel {
    /**
     * requireActivity throws if the fragment is not attached, so this must only run while the
     * fragment is attached.
     */
    override fun invoke(stateFactory: MavericksStateFactory<PaymentSetupViewModel, PaymentSetupDialogState>): PaymentSetupViewModel {
        return MavericksViewModelProvider.get(
            viewModelClass.java,
            PaymentSetupDialogState::class.java,
            FragmentViewModelContext(
                fragment.requireActivity(),
                fragment._fragmentArgsProvider(),
                fragment,
            ),
            keyClass.java.name,
            false,
            stateFactory,
        )
    }
}
