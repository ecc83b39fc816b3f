/*
 * Gives the host app one entry point for the car-insurance vertical. It holds the host's delegate,
 * a background coroutine scope, constants and URL builders, and hands most calls on to
 * MelneNoFacade, MelneNoPushHandler or MelneNoDeepLinkHandler. initialize must run before anything
 * reads delegate. Work the caller does not wait for (login, logout, the payment flow) is launched
 * on one IO scope backed by a SupervisorJob. The payment flow loads the last used method, shows
 * the host's payment popup, saves the choice through handleApi, and turns each outcome into a
 * result callback and, when modifying, a result dialog.
 */
package app.braleto

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import app.bootstrap.AppHolder
import app.bootstrap.ServerUrls
import app.melneno.BookingTrackingRequest
import app.melneno.MelneNoCatalogItem
import app.melneno.MelneNoDriveData
import app.melneno.MelneNoDriveMode
import app.melneno.MelneNoPush
import app.melneno.MelneNoRouteInfo
import app.melneno.MelneNoStatusInfo
import app.melneno.logger.MelneNoLogger
import app.melneno.notification.PushNotification
import app.melneno.push.MelneNoPushHandler
import app.melneno.tracker.MelneNoTracker
import app.welsanor.MelneNoMarketingSheet
import app.carinsurance.catalog.MelneNoCatalogDialog
import app.api3.ApiHandler.handleApi
import app.coupon.PaymentMethod
import app.coupon.PaymentType
import app.coupon.isEqualsTo
import app.payment.result.PaymentResultPresenter
import app.payment7.PaymentParam
import app.payment7.VerifyResult
import app.resources3.melneNoModule
import app.result.Outcome
import app.toast.DialogUtil
import app.toggle.ToggleState
import melneno.facade.MelneNoFacade
import com.brisavik.navi.vertical.melneno.data.datastore.MelneNoDataStore
import com.brisavik.navi.vertical.common.exception.VerticalApiException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import navi.melneno.deeplink.MelneNoDeepLinkHandler
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.module.Module
import retrofit2.Retrofit

object MelneNoManager : KoinComponent {

    /**
     * SupervisorJob stops a failure in one launched child from cancelling the scope; nothing in
     * this object cancels the job, so the scope stays usable for as long as the object exists.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.IO + job)
    /**
     * Set only through initialize; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var delegate: MelneNoDelegate
        private set

    /**
     * Passed to the host payment module, for example when a failed-payment notification opens the
     * unpaid screen.
     */
    const val verticalCode = "CAR_INS"

    const val webUrlJoinFromMain = "https://insurance.example/melneno/main"
    const val webUrlJoinFromRoute = "https://insurance.example/melneno/join"

    const val deepLinkHost = "car_ins"

    const val targetMelneNoCode = "62259bb49c10cd1fa5bb0baf"

    /**
     * selectPaymentMethod sends "PHONE" for PaymentType.PHONE and "CARD" for any other type.
     */
    val SUPPORTED_PAYMENT_METHODS =
        listOf(
            PaymentType.CARD,
            PaymentType.PHONE
        )

    /**
     * Stays true until initAppConfig is called; isRealAppConfig reads it back.
     */
    private var realAppConfig = true

    fun initAppConfig(isRealAppConfig: Boolean) {
        realAppConfig = isRealAppConfig
    }

    private fun carOwnerUrl() = ServerUrls.CAROWNER_URL

    /**
     * The page-view event is sent only when isSignedPerMileIns is true; otherwise the launched
     * coroutine finishes without doing anything.
     */
    fun login(isSignedPerMileIns:Boolean) {
        scope.launch {
            if (isSignedPerMileIns) {
                MelneNoFacade.sendMelneNoAutoTurnStatePageView()
            }
        }
    }

    /**
     * The data store is a lazy Koin injection, so it is resolved and cleared inside the IO
     * coroutine and the caller never waits on storage.
     */
    fun logout() {
        scope.launch {
            val dataStore: MelneNoDataStore by inject()
            dataStore.clear()
        }
    }

    fun initialize(delegate: MelneNoDelegate) {
        this.delegate = delegate
    }

    /**
     * Exposes the same SupervisorJob-backed IO scope, so work launched from outside shares this
     * object's scope.
     */
    val coroutineScope: CoroutineScope
        get() = scope

    val koinModule: List<Module>
        get() = melneNoModule

    fun isRealAppConfig() = realAppConfig

    fun getMelneNoPushFlow() = MelneNoPushHandler.melneNoPushFlow

    /**
     * Parsing is left to MelneNoPushHandler, the same handler that owns the flow returned by
     * getMelneNoPushFlow.
     */
    fun processPushMessage(context: Context, payload: String) {
        MelneNoPushHandler.processPushMessage(context, payload)
    }

    /**
     * When getMelneNoPush yields null, the method returns after the first log line. Of the push
     * types, only PAYMENT_FAIL leads anywhere: it opens the host's unpaid screen for this
     * vertical.
     */
    fun actionClickNotification(context: Context, payload: String) {
        MelneNoLogger.i("actionClickNotification payload:$payload")

        val melneNoPush = MelneNoPushHandler.getMelneNoPush(payload) ?: return
        MelneNoLogger.i("actionClickNotification melneNoPush.type:${melneNoPush.type}")
        when (melneNoPush.type) {
            MelneNoPush.MelneNoPushType.PAYMENT_FAIL -> {
                AppHolder.delegate.payment.showUnpaid(
                    context = context,
                    verticalCode = verticalCode
                )
            }
            else -> Unit
        }
    }

    /**
     * result takes ui.result.Outcome, not the app.result.Outcome imported here.
     */
    fun moveInsMarketingWithRouteResultPage(
        context: AppCompatActivity,
        routeInfo: MelneNoRouteInfo,
        result: (ui.result.Outcome) -> Unit,
    ) {
        MelneNoMarketingSheet.show(context, routeInfo, result)
    }

    /**
     * The catalog dialog reports the user's choice back as a ToggleState.
     */
    fun moveInsCatalogWithRouteResultPage(
        context: AppCompatActivity,
        routeInfo: MelneNoRouteInfo,
        catalogs: List<MelneNoCatalogItem>,
        result: (ToggleState) -> Unit,
    ) {
        MelneNoCatalogDialog.show(context, routeInfo, catalogs, result)
    }

    /**
     * Runs on Main.immediate because it shows dialogs. The spinner covers only the two facade
     * reads. A null payment set reports Failure("500", "Failed") before any popup appears. Only an
     * actionType of exactly "modify" turns on the result dialogs and the same-method shortcut.
     */
    fun moveSelectPaymentPage(
        context: AppCompatActivity,
        leafletId: String,
        actionType: String,
        result: (Outcome) -> Unit,
        ) {
        scope.launch(Dispatchers.Main.immediate) {
            DialogUtil.showLoading(context)

            // A null curMethod is still passed to getPaymentSet, and it disables the same-method
            // shortcut below.
            var curMethod = MelneNoFacade.getLastUsedPaymentMethod()
            val setInfo = MelneNoFacade.getPaymentSet(curMethod)
            DialogUtil.dismissLoading(context)
            if (setInfo == null) {
                result(Outcome.Failure("500", "Failed"))
                return@launch
            }

            val isModify = actionType == "modify"

            // The popup's callbacks map differently: onCancel reports Failure, while onFailure
            // reports Idle.
            AppHolder.delegate.payment.showPaymentPopupV2(
                context = context,
                originPrice = 0L,
                paymentInfo = setInfo.first,
                paymentSetupConfig = setInfo.second,
                onSuccess = { paymentInfo ->
                    val selected = paymentInfo.paymentMethod()
                    if (selected == null) {
                        // No method was picked in the popup, so nothing is saved.
                        result(Outcome.Idle)
                    } else if (isModify && curMethod != null && paymentInfo.isEqualsTo(setInfo.first)) {
                        // Same method chosen again while modifying: nothing to save
                        result(Outcome.Idle)
                    } else {
                        // The save is launched on the shared scope but switches back to
                        // Main.immediate, because the spinner and the callbacks touch the UI. The
                        // spinner stays up until selectPaymentMethod, which suspends on the API
                        // call, has delivered its outcome.
                        coroutineScope.launch {
                            withContext(Dispatchers.Main.immediate) {
                                DialogUtil.showLoading(context)

                                selectPaymentMethod(
                                    method = selected,
                                    leafletId = leafletId,
                                    result = {
                                        when (it) {
                                            is Outcome.Loading -> {
                                                // Loading is what selectPaymentMethod reports from
                                                // handleApi's first callback, so when modifying,
                                                // this branch shows the Success dialog. The Loading
                                                // outcome itself is still passed to the caller
                                                // below.
                                                if (isModify) {
                                                    showDialog(
                                                        context,
                                                        PaymentResultPresenter.PaymentResultType.Success
                                                    )
                                                }
                                            }

                                            is Outcome.Failure -> {
                                                // Every failure path of the save, whether a server
                                                // error or another exception, ends here and shows
                                                // the Fail dialog when modifying.
                                                if (isModify) {
                                                    showDialog(
                                                        context,
                                                        PaymentResultPresenter.PaymentResultType.Fail
                                                    )
                                                }
                                            }

                                            else -> Unit
                                        }

                                        result(it)
                                    }
                                )

                                DialogUtil.dismissLoading(context)
                            }
                        }
                    }
                },
                onCancel = {
                    if (isModify) {
                        // Cancelling the popup counts as a failure: the Fail dialog appears when
                        // modifying, then the caller gets Failure("500", "Failed").
                        showDialog(context, PaymentResultPresenter.PaymentResultType.Fail)
                    }

                    result(Outcome.Failure("500", "Failed"))
                },
                onFailure = {
                    result(Outcome.Idle)
                },
            )
        }
    }

    fun moveMainPage(context: Context) {
        // The home URL is the car-owner base URL with "/melneno" appended.
        AppHolder.delegate.screen.showCarOwnerWebView(context, getMelneNoHomeUrl())
    }

    private suspend fun selectPaymentMethod(
        method: PaymentMethod,
        leafletId: String,
        result: (Outcome) -> Unit,
    ) {
        // handleApi receives the update call and three callbacks. For example, a CARD method with
        // id "m1" is sent as PaymentParam("m1", "CARD").
        handleApi(
            MelneNoFacade.updateSelectPaymentMethod(
                leafletId,
                PaymentParam(method.id, if (method.type == PaymentType.PHONE) "PHONE" else "CARD")
            ),
            {
                result(Outcome.Loading())
            },
            {
                // A server error keeps its own errorCode when it has one, while every other
                // exception falls back to "500". Any missing message is replaced by the same fixed
                // fallback text.
                if (it is VerticalApiException.ServerErrException) {
                    result(
                        Outcome.Failure(
                            it.errorCode ?: "500",
                            it.message ?: "결제수단 저장에 실패하였습니다."
                        )
                    )
                } else {
                    result(
                        Outcome.Failure(
                            "500",
                            it.message ?: "결제수단 저장에 실패하였습니다."
                        )
                    )
                }
                true
            },
            {
                // This third callback also reports code "500" with the fallback text when there is
                // no message, so the caller cannot tell it apart from a non-server exception.
                result(
                    Outcome.Failure(
                        "500",
                        it.message ?: "결제수단 저장에 실패하였습니다."
                    )
                )
                true
            }
        )
    }

    /**
     * Shows the host's success or fail result screen on the given activity for the payment flow.
     */
    private fun showDialog(
        context: AppCompatActivity,
        type: PaymentResultPresenter.PaymentResultType,
    ) {
        PaymentResultPresenter.show(
            activity = context,
            type
        )
    }

    suspend fun startTrackingDrive(trackingRequest: BookingTrackingRequest) {
        MelneNoFacade.startTrackingDrive(trackingRequest)
    }

    suspend fun endTrackingDrive(trackingRequest: BookingTrackingRequest) {
        MelneNoFacade.endTrackingDrvie(trackingRequest)
    }

    suspend fun getMelneNoAutoApplyInDrive(targetLeafletCode: String): Boolean {
        return MelneNoFacade.getMelneNoAutoApplyInDrive(targetLeafletCode)
    }

    suspend fun setMelneNoAutoApplyInDrive(targetLeafletCode: String, isAutoOn: Boolean) {
        MelneNoFacade.setMelneNoAutoApplyInDrive(targetLeafletCode, isAutoOn)
    }

    suspend fun getDoNotShowMelneNoMarketingPopup(targetSignedMelneNoLeafletCode: String?): Boolean {
        return MelneNoFacade.getDoNotShowMelneNoMarketingPopup(targetSignedMelneNoLeafletCode)
    }

    suspend fun setDoNotShowMelneNoMarketingPopup(
        targetSignedMelneNoLeafletCode: String,
        doNotShowNoMore: Boolean
    ) {
        MelneNoFacade.setDoNotShowMelneNoMarketingPopup(
            targetSignedMelneNoLeafletCode,
            doNotShowNoMore
        )
    }

    suspend fun getMelneNoStatus(transId: String): MelneNoStatusInfo {
        return MelneNoFacade.getMelneNoStatus(transId)
    }

    suspend fun processDeepLink(context: Context, data: String?) {
        MelneNoDeepLinkHandler.processDeepLink(context, data)
    }

    suspend fun setMelneNoDriveData(data: MelneNoDriveData?) {
        MelneNoFacade.setMelneNoDriveData(data)
    }

    suspend fun getMelneNoDriveData(): MelneNoDriveData? {
        return MelneNoFacade.getMelneNoDriveData()
    }

    /**
     * Replaces the stored drive data with a new record built from the arguments. The record always
     * carries lastUserMelneNoState = null.
     */
    suspend fun prepareMelneNoData(
        mode: MelneNoDriveMode,
        bookingId: Long,
        transId: String?,
        prevTransId: String?,
        isTurnOnMelneNo: Boolean
    ) {
        MelneNoFacade.setMelneNoDriveData(
            MelneNoDriveData(
                mode = mode,
                bookingId = bookingId,
                transId = transId,
                prevTransId = prevTransId,
                isTurnOnMelneNo = isTurnOnMelneNo,
                lastUserMelneNoState = null
            )
        )
    }

    suspend fun verifyInsurance(bookingId: Long): VerifyResult {
        return MelneNoFacade.verifyIns(bookingId)
    }

    /**
     * The result can be null, or a list that matches the catalogs parameter of
     * moveInsCatalogWithRouteResultPage.
     */
    suspend fun getMelneNoCatalogs(distance: Long): List<MelneNoCatalogItem>? {
        return MelneNoFacade.getMelneNoCatalogs(distance)
    }

    fun moveDriveInsRenewal(context: Context, contractId: String) {
        // The web view opens at the renewal URL built by melneNoDriveRenewal for the given
        // contract.
        AppHolder.delegate.screen.showCarOwnerWebView(context, melneNoDriveRenewal(contractId))
    }

    /**
     * The host app implements these callbacks and hands them over through initialize. They supply
     * the tracker, the Retrofit instance, and the display and cancelling of notifications.
     * notificationId may be null in showNotification but not in cancelNotification.
     */
    interface MelneNoDelegate {
        fun getMelneNoTracker(): MelneNoTracker
        val retrofit: Retrofit
        fun cancelNotification(context: Context, notificationId: Int)
        fun showNotification(
            context: Context,
            channelId: String,
            notificationId: Int?,
            title: String,
            message: String,
            payloadString: String
        )

        fun showPushNotification(context: Context, notiInfo: PushNotification)
    }

    fun getMelneNoHomeUrl(): String = carOwnerUrl() + "/melneno"

    /**
     * isCloseWebView != false turns null and true into true, and only false into false; for
     * example, null produces the query isCloseWebView=true.
     */
    fun melneNoMyInsUrl(isCloseWebView: Boolean?): String =
        carOwnerUrl() + "/melneno/my-insurance?isCloseWebView=${isCloseWebView != false}"

    /**
     * type goes into the query string exactly as given, with no encoding, followed by the same
     * isCloseWebView mapping as above.
     */
    fun melneNoUbiUrl(type: String, isCloseWebView: Boolean?): String =
        carOwnerUrl() + "/melneno/ubi?type=$type&isCloseWebView=${isCloseWebView != false}"

    /**
     * Uses the same null-to-true mapping, so a caller passing null gets a web view that closes.
     */
    fun melneNoDriveHomeUrl(isCloseWebView: Boolean?): String =
        carOwnerUrl() + "/melneno/driver-insurance/main?isCloseWebView=${isCloseWebView != false}"

    /**
     * contractId is appended as given, and unlike the builders above this one adds no
     * isCloseWebView parameter.
     */
    fun melneNoDriveRenewal(contractId: String): String =
        carOwnerUrl() + "/melneno/driver-insurance/renewal?contractId=${contractId}"

    /**
     * id becomes a path segment; for example, id "42" gives a path ending in
     * /my-insurance/42/cancellation.
     */
    fun melneNoDriveCancellationUrl(id: String) =
        carOwnerUrl() + "/melneno/my-insurance/${id}/cancellation"
}
