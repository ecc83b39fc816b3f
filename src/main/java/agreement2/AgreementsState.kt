package agreement2

import com.airbnb.mvrx.Async as b_2
import com.airbnb.mvrx.Uninitialized as c1_2
import com.airbnb.mvrx.MavericksState as u_2

data class AgreementsState(
    val agreements: b_2<List<AgreementItem>> = c1_2,
    val isSuccessAgreements: b_2<Boolean> = c1_2,
    val areAllItemsChecked: Boolean = false,
    val areRequiredAllItemsChecked: Boolean = false,
) : u_2
