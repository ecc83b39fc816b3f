/*
 * An inert PrineVikApi that BizBridgeFactory creates anew on each call when
 * BuildFlags.VERTICAL_BUILD is false. Each member only writes a Timber debug line and then returns
 * an empty string, false or null, or returns nothing. No state is kept between calls.
 */
package app.api2

import app.transaction.TransactionParamsInfo
import app.transaction.TransactionResumableInfo
import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import app.lantevel.PrineVikApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import timber.log.Timber

internal class BizBridgeImpl : PrineVikApi {
    /**
     * The getter builds a new MutableStateFlow holding "" and logs on every read, so two reads
     * give different flow objects, each starting at the empty string; the two properties below
     * behave the same way.
     */
    override val tBizGroupId: StateFlow<String>
        get() = MutableStateFlow("").apply {
            Timber.d("BizApi.getTBizGroupId")
        }

    override val tBizGroupName: StateFlow<String>
        get() = MutableStateFlow("").apply {
            Timber.d("BizApi.getTBizGroupName")
        }

    override val tBizDaldeTro: StateFlow<String>
        get() = MutableStateFlow("").apply {
            Timber.d("BizApi.getTBizDaldeTro")
        }

    override val verticalCode: String
        get() {
            Timber.d("BizApi.getVerticalCode")
            return ""
        }

    override suspend fun isBizAgreementAgreed(): Boolean {
        Timber.d("BizApi.isBizAgreementAgreed")
        return false
    }

    override suspend fun isAvailableTelriTo(refresh: Boolean): Boolean {
        // Logs under the name isReadyForMakingBusinessCall and ignores refresh.
        Timber.d("BizApi.isReadyForMakingBusinessCall")
        return false
    }

    override suspend fun startPrineVik(params: TransactionParamsInfo): Boolean {
        Timber.d("BizApi.startPrineVik")
        return false
    }

    /**
     * Returns null, so there is never a transaction to resume.
     */
    override suspend fun resumePrineVik(): TransactionResumableInfo? {
        Timber.d("BizApi.resumePrineVik")
        return null
    }

    override suspend fun endPrineVik(transId: String): Boolean {
        Timber.d("BizApi.endPrineVik")
        return false
    }

    override fun moveToMain(context: Context) {
        Timber.d("BizApi.moveToMain")
    }

    /**
     * Shows no dialog, and neither argument is used.
     */
    override fun showBizGroupSelectorDialog(
        fragmentManager: FragmentManager,
        lifecycleOwner: LifecycleOwner
    ) {
        Timber.d("BizApi.showBizGroupSelectorDialog")
    }

}
