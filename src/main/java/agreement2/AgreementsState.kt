/*
 * Mavericks state for an agreement list: the loaded items, a success result, and flags for all
 * items and all required items being checked.
 */
package agreement2

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Uninitialized
import com.airbnb.mvrx.MavericksState

data class AgreementsState(
    val agreements: Async<List<AgreementItem>> = Uninitialized,
    val isSuccessAgreements: Async<Boolean> = Uninitialized,
    val areAllItemsChecked: Boolean = false,
    val areRequiredAllItemsChecked: Boolean = false,
) : MavericksState
