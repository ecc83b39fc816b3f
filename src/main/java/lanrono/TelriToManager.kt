/*
 * Singleton entry point that keeps a host-supplied delegate and wraps use-case and repository
 * calls so that failures come back as false or null instead of exceptions. It also shows a
 * business-group selector dialog, and the dialog's result updates three observable group values.
 * Call initialize before reading delegate. The three services are looked up in Koin lazily, on
 * first use. The group id, name and daldeTro values start empty and change only through the
 * dialog-result path.
 */
package lanrono

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import agreement.AgreementRepository
import biz.calranix.ParkingRepository
import app.daldeTro.BizGroupSelectorDialog
import app.daldeTro.GroupSelectorArg
import app.daldeTro.GroupSelectorResult
import zenrira.MakeCallResult
import business.drive.PrineVikUseCase
import app.common2.Result2
import app.koin2.KoinHolder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.logging4.AppLogger
import navimodules.telriToModules
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.mp.KoinPlatformTools
import retrofit2.Retrofit
import biznavitracker.TelriToTracker
import app.transaction2.ResumableTransaction
import data.transactions.TransactionsParams

object TelriToManager : KoinComponent {
    const val deepLinkHost = "biz_navi"
    const val verticalCode = "NAVI"

    // delegate property
    lateinit var delegate: TelriToDelegate
        /**
         * Only initialize assigns this, so reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        private set

    // service
    private val businessLazy = lazy(KoinPlatformTools.defaultLazyMode()) { get<PrineVikUseCase>() }
    private val groupLazy = lazy { KoinHolder.getKoin().get<ParkingRepository>() }
    private val agreementLazy = lazy { KoinHolder.getKoin().get<AgreementRepository>() }
    private val agreementService get() = agreementLazy.value
    private val businessService get() = businessLazy.value
    private val groupService get() = groupLazy.value


    // bizGroupId property
    private val mutableBizGroupId = MutableStateFlow("")
    /**
     * An empty id means no group is chosen, and the dialog then receives a null currentGroupId.
     */
    val tBizGroupId = mutableBizGroupId.asStateFlow()

    // bizGroupName property
    private val mutableBizGroupName = MutableStateFlow("")
    val tBizGroupName = mutableBizGroupName.asStateFlow()

    // bizDaldeTro property
    private val mutableBizDaldeTro = MutableStateFlow("")
    /**
     * Holds the selected daldeTro entries joined with commas, so ["a","b"] becomes "a,b".
     */
    val tBizDaldeTro = mutableBizDaldeTro.asStateFlow()

    // koin module property
    val koinModule
        get() = telriToModules

    /**
     * context is unused and only delegate is stored, so a second call replaces the earlier
     * delegate.
     */
    fun initialize(context: Context, delegate: TelriToDelegate) {
        this.delegate = delegate
    }

    suspend fun startPrineVik(params: TransactionsParams): Boolean {
        return when (val result = businessService.startPrineVik(params)) {
            is Result2.Success -> true
            is Result2.Error -> {
                // The error is logged wrapped in a new Exception, and the caller only sees false.
                AppLogger.report(Exception(result.throwable))
                false
            }
        }
    }

    suspend fun endPrineVik(transId: String): Boolean {
        return when (val result = businessService.endPrineVik(transId)) {
            is Result2.Success -> true
            is Result2.Error -> {
                AppLogger.report(Exception(result.throwable))
                false
            }
        }
    }

    suspend fun resumePrineVik(): ResumableTransaction? {
        return when (val result = businessService.resumePrineVik()) {
            is Result2.Success -> result.result
            is Result2.Error -> {
                // The throwable is reported only when it is non-null, and either way an error
                // yields null.
                result.throwable?.also { AppLogger.report(Exception(it)) }
                null
            }
        }
    }

    suspend fun isReadyForMakingBusinessCall(force: Boolean): Boolean {
        return try {
            // True only for MakeCallResult.Success; any other result, or any thrown Exception,
            // yields false.
            groupService.isReadyForMakingBusinessCall("NAVI", force) is MakeCallResult.Success
        } catch (e: Exception) {
            false
        }
    }

    suspend fun isBizAgreementAgreed(): Boolean? {
        return try {
            // Null separates a failed lookup from an actual false answer.
            agreementService.isBizAgreementAgreed()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun showBizGroupSelectorDialog(
        fragmentManager: FragmentManager,
        lifecycleOwner: LifecycleOwner,
        resultAction: (didEnableBizGroupFeature: Boolean) -> Unit = {}
    ) {
        // The listener is registered before the dialog is shown and is tied to lifecycleOwner.
        // "BIZ_GROUP" must match both the callRequester below and the key check in
        // onBizGroupResult.
        fragmentManager.setFragmentResultListener(
            "BIZ_GROUP",
            lifecycleOwner
        ) { resultKey, bundle ->
            onBizGroupResult(resultAction, lifecycleOwner, resultKey, bundle)
        }

        BizGroupSelectorDialog()
            .show(
                manager = fragmentManager,
                arg = GroupSelectorArg(
                    callRequester = "BIZ_GROUP",
                    verticalCode = verticalCode,
                    screenName = "내비",
                    possibleDate = emptyMap(),
                    currentGroupId = tBizGroupId.value.takeUnless { it.isEmpty() }
                ),
                tag = "biz_group_chooser"
            )
    }

    private fun onBizGroupResult(
        resultAction: (didEnableBizGroupFeature: Boolean) -> Unit,
        lifecycleOwner: LifecycleOwner,
        reqKey: String,
        bundle: Bundle
    ) {
        // Other keys, and bundles that parse to null, are ignored without invoking resultAction.
        if (reqKey == "BIZ_GROUP") {
            BizGroupSelectorDialog.parseResultBundle(bundle)?.run {
                if (this is GroupSelectorResult.Cancelled) {
                    resultAction.invoke(false)
                } else if (this is GroupSelectorResult.Selected) {
                    with(lifecycleOwner) {
                        this.lifecycleScope.launch {
                            mutableBizGroupId.emit(group.id)
                            mutableBizGroupName.emit(group.name)
                            // resultAction runs only after all three flows are updated, so it sees
                            // the new id, name and daldeTro values.
                            mutableBizDaldeTro.emit(daldeTro.joinToString(","))

                            resultAction.invoke(true)
                        }
                    }
                }
            }
        }
    }

    /**
     * Supplied by the host through initialize.
     */
    interface TelriToDelegate {
        val telriToTracker: TelriToTracker
        val retrofit: Retrofit
    }
}
