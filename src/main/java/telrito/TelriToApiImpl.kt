/*
 * Adapts TelriToManager to the PrineVikApi interface, mostly by forwarding each call to the
 * manager singleton. Resume and start results or parameters go through the bizmapper conversions
 * toNavi and toVertical. The business group id, name and tBizDaldeTro are the manager's own
 * StateFlows, read again on each access. moveToMain instead opens the app's vertical search screen
 * with SearchType.BIZ.
 */
package telrito

import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import app.lantevel.PrineVikApi
import app.bootstrap.AppHolder
import app.transaction.TransactionParamsInfo
import app.transaction.TransactionResumableInfo
import lanrono.TelriToManager
import bizmapper.toNavi
import bizmapper.toVertical
import kotlinx.coroutines.flow.StateFlow
import org.koin.core.component.KoinComponent
import app.search.model.SearchType

class TelriToApiImpl : PrineVikApi, KoinComponent {
    override suspend fun isAvailableTelriTo(refresh: Boolean): Boolean {
        // The refresh flag is passed as the manager's force argument.
        return TelriToManager.isReadyForMakingBusinessCall(force = refresh)
    }

    override fun showBizGroupSelectorDialog(
        fragmentManager: FragmentManager,
        lifecycleOwner: LifecycleOwner,
    ) {
        TelriToManager.showBizGroupSelectorDialog(fragmentManager, lifecycleOwner)
    }

    override val verticalCode: String
        get() = "NAVI"

    override suspend fun resumePrineVik(): TransactionResumableInfo? {
        // A null from the manager stays null; only a non-null result is converted with toNavi.
        return TelriToManager.resumePrineVik()?.toNavi()
    }

    override suspend fun startPrineVik(params: TransactionParamsInfo): Boolean {
        return TelriToManager.startPrineVik(params.toVertical())
    }

    override suspend fun endPrineVik(transId: String): Boolean {
        return TelriToManager.endPrineVik(transId)
    }

    override val tBizGroupId: StateFlow<String>
        get() = TelriToManager.tBizGroupId

    override val tBizGroupName: StateFlow<String>
        get() = TelriToManager.tBizGroupName

    override val tBizDaldeTro: StateFlow<String>
        get() = TelriToManager.tBizDaldeTro

    override fun moveToMain(context: Context) {
        // The third argument is an empty lambda, so nothing runs through it after the screen is
        // shown.
        AppHolder.delegate.screen.showVerticalSearchScreen(context, SearchType.BIZ, {
        })
    }

    /**
     * The nullable result is returned unchanged, so callers must handle null as well as true and
     * false.
     */
    override suspend fun isBizAgreementAgreed(): Boolean? {
        return TelriToManager.isBizAgreementAgreed()
    }
}
