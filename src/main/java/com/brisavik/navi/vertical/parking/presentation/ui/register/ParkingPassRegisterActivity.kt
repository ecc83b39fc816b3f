/*
 * Hosts the Compose screen where a parking pass is registered, managed, or has its payment fixed
 * after a warning. onCreate reads a FromPage extra to pick a page type and hands it to the view
 * model. It then calls init, which fetches data, sets the content, observes view model UI events
 * and listens on ParkingBus. Registration and payment changes each pass through a PIN screen
 * opened by an activity result launcher before the view model call runs. Results come back as
 * UiEvent values that open dialogs, navigate or finish the activity. The companion builders write
 * the extras that onCreate reads back under the same keys.
 */
package com.brisavik.navi.vertical.parking.presentation.ui.register

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.bootstrap.AppHolder
import app.navigation2.ColorResources
import app.navigation2.DrawableIds
import app.navigation2.NaviVerticalStringIds
import app.coupon.PaymentResult
import app.coupon.PaymentType
import app.coupon.VerticalPaymentInfo
import app.design.DrawableResources
import app.design.typography.TDesignTheme
import bus.ParkingBus
import bus.PaymentLogicActionBus
import app.livedata.EventObserver
import app.parking5.RalvaLor
import app.toast.DialogUtil
import app.toast.applyStatusBarColor
import app.util2.DeviceUtils
import app.result.ui.CommonBottomSheetDialog
import app.result.ui.ListBottomSheet
import app.parking.tracking2.Analytics
import app.parking.tracking2.Analytics.PageScreen
import parking.analytics.ParkingPassTracker
import parking.home.ui.ParkingPassDeleteBottomSheetContent
import parking.home.ui.ParkingPassSuccessBottomSheetContent
import parking.log.ParkingLogger
import parking.navigation.ParkingNavigator
import parking3.PassUserInfo
import parking4.ParkingPush
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.brisavik.navi.vertical.parking.presentation.base.ParkingBaseActivity
import com.brisavik.navi.vertical.parking.presentation.ui.register.bridge.ParkingPassRegisterBridgeActivity.BridgeEntryPoints.FromPage
import com.brisavik.navi.vertical.parking.presentation.ui.register.RegisterPassViewModel.OnSiteInfo
import com.brisavik.navi.vertical.parking.presentation.ui.register.RegisterPassViewModel.POIInfo as PoiInfo
import com.brisavik.navi.vertical.parking.presentation.ui.register.RegisterPassViewModel.UiEvent
import com.brisavik.navi.vertical.parking.presentation.ui.register.RegisterPassViewModel.RegisterPassUiState
import kotlinx.coroutines.launch

/**
 * Screen data and network work stay in RegisterPassViewModel. This activity turns UI callbacks and
 * view model events into dialogs, PIN screens and navigation.
 */
class ParkingPassRegisterActivity : ParkingBaseActivity() {
    /**
     * Injected by Koin and overrides the base activity's property, so the base class and this
     * screen share one instance.
     */
    override val viewModel: RegisterPassViewModel by viewModel()

    // 다른 화면으로 이동 시, 본 화면 onPause될 때 현재 액티비티 종료
    private var needFinishOnPause = false

    /**
     * Lazy, so the intent is read only when fromPage is first used, in onCreate. On TIRAMISU and
     * newer the typed getParcelableExtra is used. Older versions read an untyped Parcelable and
     * cast it safely, so an extra of another type becomes null.
     */
    val fromPage: FromPage by lazy {
        val fromPageExtra = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(FROM_PAGE, FromPage::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>(FROM_PAGE) as? FromPage
        }
        // A missing or mismatched extra falls back to FromPoiDetail(null, null). onCreate then
        // takes the POI branch, which finishes the screen unless the katecX, katecY and name
        // extras are present.
        fromPageExtra ?: FromPage.FromPoiDetail(null, null)
    }
    /**
     * Starts true and is overwritten on every onResume by updatePageView.
     */
    private var hasSelectedCar = true

    /**
     * Opens the route screen for the POI with the vertical code "PARKING". It reaches this point
     * only through the MoveRouteResultPage event.
     */
    private fun navigateToRoute(poiInfo: PoiInfo) {
        AppHolder.delegate.screen.showRouteActivity(
            context = this,
            verticalCode = "PARKING",
            katecX = poiInfo.katecX,
            katecY = poiInfo.katecY,
            name = poiInfo.name,
            address = poiInfo.address,
        )
        // Set after starting the route screen, so the onPause caused by that screen covering this
        // one finishes this activity.
        needFinishOnPause = true
    }

    // PIN 확인
    private val pinLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val pinResult = AppHolder.delegate.payment.convertPinScreenResult(result.data)
        // Only PaymentResult.Success triggers registration. A cancelled or failed PIN leaves the
        // screen as it is, and the user can press register again.
        ParkingLogger.w("pinResultLauncher pinResult:$pinResult")
        if (pinResult == PaymentResult.Success) {
            viewModel.postRegister()
        }
    }

    /**
     * Launches nothing when there is no selected payment or its type is null, so registration
     * silently does not start. The PIN screen can be skipped for every provider type except
     * TPOINT.
     */
    private fun launchPinCheck() {
        viewModel.uiState.selectedPayment?.type?.let { providerType ->
            ParkingLogger.w("pinCheck providerType:$providerType")
            pinLauncher.launch(
                AppHolder.delegate.payment.getPinScreenIntent(
                    this,
                    providerType,
                    isSkippable = providerType != PaymentType.TPOINT
                )
            )
        }
    }

    // 결제수단 변경 핀 확인 (pendingPaymentInfo를 소진하며 실행, 1회성)
    private var pendingPaymentInfo: VerticalPaymentInfo? = null
    /**
     * The launcher callback receives only the activity result, so these two fields carry the
     * payment and pass data across the PIN screen.
     */
    private var pendingPassUserInfo: PassUserInfo? = null

    /**
     * Result handler for the PIN screen that guards a payment method change. On success it
     * forwards the stored pair to changePassPayment.
     */
    private val changePaymentPinLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val pinResult = AppHolder.delegate.payment.convertPinScreenResult(result.data)
        ParkingLogger.w("pinResultLauncherForChangePayment pinResult:$pinResult")
        if (pinResult == PaymentResult.Success) {
            // Both pending values must be set for the change to run. Otherwise the callback
            // returns here.
            val paymentInfo = pendingPaymentInfo ?: return@registerForActivityResult
            val passUserInfo = pendingPassUserInfo ?: return@registerForActivityResult
            viewModel.changePassPayment(paymentInfo, passUserInfo)
        }
        // Clearing the pair after the result makes it one-shot, so a later PIN result cannot reuse
        // an earlier payment choice.
        pendingPaymentInfo = null
        pendingPassUserInfo = null
    }

    /**
     * Reached through the PinCheckForChangePayment event. It returns without storing anything when
     * the new payment method or its type is null. The pending fields are written before launch
     * because the callback reads them when the PIN screen returns.
     */
    private fun launchPinCheckForChangePayment(newPaymentInfo: VerticalPaymentInfo, passUserInfo: PassUserInfo) {
        val providerType = newPaymentInfo.paymentMethod()?.type ?: return
        pendingPaymentInfo = newPaymentInfo
        pendingPassUserInfo = passUserInfo
        changePaymentPinLauncher.launch(
            AppHolder.delegate.payment.getPinScreenIntent(
                this,
                providerType,
                isSkippable = providerType != PaymentType.TPOINT
            )
        )
    }

    fun postRegister() {
        // The network check runs before the PIN screen. When offline, an error dialog with a no-op
        // button is shown and no PIN screen opens.
        if (!DeviceUtils.isNetworkConnected(this)) {
            showDefaultError(getString(NaviVerticalStringIds.navi_vertical_parking_network_error), positiveAction = {})
            return
        }

        // Registration itself happens only in the PIN launcher callback. The retry button of the
        // fail popup also comes through here, so it repeats the network check and the PIN.
        launchPinCheck()
    }

    private fun observeListenBus() {
        // Collects in lifecycleScope once the activity is at least created, and stops when that
        // scope ends.
        lifecycleScope.launchWhenCreated {
            ParkingBus.listen().collect {
                ParkingLogger.w("ParkingBus.listen() : $it")
                // Pushes go to the view model, a PaymentLogicActionBus.CREATED event closes this
                // screen, and every other bus value is only logged.
                if (it is ParkingPush) {
                    viewModel.handlePush(it)
                } else if (it is PaymentLogicActionBus) {
                    if (it is PaymentLogicActionBus.CREATED) {
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Runs on each onResume, so every return to the screen sends a page view, but only while a car
     * is selected.
     */
    private fun updatePageView() {
        hasSelectedCar = viewModel.uiState.selectedCar != null
        if (hasSelectedCar) {
            // The category is "scrapping" when the selected car's identityVerified is true and
            // "manual" otherwise. For example, identityVerified false gives category=manual.
            scope.sendPageView(
                PageScreen.PARKING_PASS,
                fromPage.toTiaraEventMeta() + mapOf("category" to if (viewModel.uiState.selectedCar?.identityVerified == true) "scrapping" else "manual")
            )
        }
    }

    /**
     * The delete button calls deletePass and closes the dialog at once. The outcome arrives later
     * as a ShowPassDeleteSuccessPopup event. passGuides is read when the dialog is built.
     */
    private fun showDeletePassDialog() {
        val title = getString(NaviVerticalStringIds.navi_vertical_parking_pass_delete_title)
        val icon = DrawableResources.navi_ic_48_info
        with(DialogUtil) {
            this@ParkingPassRegisterActivity.showConfirmDialog(
                title = title,
                content = {
                    ParkingPassDeleteBottomSheetContent(
                        onClickDelete = {
                            viewModel.deletePass()
                            DialogUtil.dismissConfirmDialog(this@ParkingPassRegisterActivity)
                        },
                        onClickClose = {
                            DialogUtil.dismissConfirmDialog(this@ParkingPassRegisterActivity)
                        },
                        data = viewModel.uiState.passGuides,
                    )
                },
                iconRes = icon,
            )
        }
    }

    private fun showDeletePassSuccessDialog() {
        // Only the Manage and PaymentWarning page types send a delete-complete event. Other page
        // types send nothing.
        when (viewModel.uiState.pageType) {
            is RegisterPassUiState.PageType.Manage -> ParkingPassTracker.sendEventCompleteDeletePassOnManage()
            is RegisterPassUiState.PageType.PaymentWarning -> ParkingPassTracker.sendEventCompleteDeletePassOnPaymentWarning()
            else -> {}
        }

        val title = getString(NaviVerticalStringIds.navi_vertical_parking_pass_delete_success_title)
        val icon = DrawableIds.navi_ic_48_check
        val rightButton = getString(NaviVerticalStringIds.navi_vertical_close)
        with(DialogUtil) {
            // Its single button finishes the activity, so a deleted pass always ends this screen.
            this@ParkingPassRegisterActivity.showConfirmDialog(
                title = title,
                iconRes = icon,
                okBtnString = rightButton,
                positiveListener = {
                    finish()
                },
            )
        }
    }

    fun showDiscountParkingLotsWebView() {
        RalvaLor.delegate.showDiscountParkingLotsWebView(this)
    }

    fun showOptionPopup() {
        // The click is tracked per page type, the same way as in the other handlers.
        when (viewModel.uiState.pageType) {
            is RegisterPassUiState.PageType.Manage -> ParkingPassTracker.sendEventClickMoreOnManage()
            is RegisterPassUiState.PageType.PaymentWarning -> ParkingPassTracker.sendEventClickMoreOnPaymentWarning()
            else -> {}
        }

        // The sheet lists a single entry, delete pass, so any item click opens the delete
        // confirmation.
        ListBottomSheet.show(
            activity = this,
            items = listOf(
                getString(NaviVerticalStringIds.navi_vertical_parking_pass_option_delete_pass),
            ),
            itemClickListener = {
                showDeletePassDialog()
            },
        )
    }

    // 등록 실패 다이얼로그
    private fun showRegisterFailPopup() {
        // Retry calls postRegister, which runs the network check and the PIN screen again. Close
        // only dismisses the sheet.
        CommonBottomSheetDialog.show(
            activity = this,
            imageType = CommonBottomSheetDialog.ImageType.FAIL,
            titleText = getString(NaviVerticalStringIds.navi_vertical_parking_pass_register_fail_title),
            negativeText = getString(NaviVerticalStringIds.navi_vertical_close),
            negativeAction = {},
            positiveText = getString(NaviVerticalStringIds.navi_vertical_parking_pass_register_fail_positive),
            positiveAction = { postRegister() },
        )
    }

    /**
     * bookingId chooses the confirm action. Non-null opens the booking page and null finishes the
     * screen.
     */
    private fun showPassRegisterSuccessPopup(bookingId: String? = null) {
        ParkingPassTracker.sendEventParkingPassSuccessPopup()

        val title = getString(NaviVerticalStringIds.navi_vertical_parking_pass_register_success_title)
        // Back press and outside taps are turned off in this dialog, so the user has to press a
        // button or the checkbox.
        val icon = DrawableIds.navi_img_48_emoji_bigsmile
        val checkboxText = getString(NaviVerticalStringIds.navi_vertical_parking_register_id)
        val rightButton = getString(NaviVerticalStringIds.navi_vertical_close)
        with(DialogUtil) {
            this@ParkingPassRegisterActivity.showConfirmDialog(
                dialogTitle = title,
                dialogDescription = {
                    ParkingPassSuccessBottomSheetContent {
                        showDiscountParkingLotsWebView()
                    }
                },
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
                iconResId = icon,
                rightButton = rightButton,
                checkboxText = checkboxText,
                onConfirmButtonClicked = {
                    if (bookingId != null) {
                        goToBooking(bookingId)
                    } else {
                        finish()
                    }
                },
                onCheckBoxChecked = { isChecked ->
                    ParkingPassTracker.sendEventParkingPassPopupClickRegisterId()
                    showRegisterIdWebView()
                },
            )
        }
    }

    /**
     * Used for the success event that originates from the bridge. identityVerified picks between
     * the normal message and the not-verified message.
     */
    private fun showRegisterSuccessPopup(identityVerified: Boolean) {
        scope.sendPageView(
            PageScreen.PARKING_PASS_DIALOG,
            fromPage.toTiaraEventMeta() +
                    mapOf("category" to "register") + mapOf("category" to if (viewModel.uiState.selectedCar?.identityVerified == true) "scrapping" else "manual")
        )

        val title = getString(NaviVerticalStringIds.navi_vertical_parking_pass_register_success_title)
        val subTitle = if (identityVerified)
            getString(NaviVerticalStringIds.navi_vertical_parking_pass_register_success_message)
        else
            getString(NaviVerticalStringIds.navi_vertical_parking_pass_register_success_message_identity_not_verified)
        val leftBtnText = getString(NaviVerticalStringIds.navi_vertical_close)
        val rightBtnText = getString(NaviVerticalStringIds.navi_vertical_parking_pass_register_success_to_route_result)

        CommonBottomSheetDialog.show(
            activity = this,
            imageType = CommonBottomSheetDialog.ImageType.SUCCESS_GRAY,
            titleText = title,
            messageText = subTitle,
            negativeText = leftBtnText,
            negativeAction = {
                finish()
                scope.sendEventMeta(
                    Analytics.ScreenAction.PassDialogCloseAction.ClickClose,
                    fromPage.toTiaraEventMeta() +
                        mapOf("category" to "register") + mapOf("category" to if (viewModel.uiState.selectedCar?.identityVerified == true) "scrapping" else "manual")
                )
            },
            positiveText = rightBtnText,
            positiveAction = {
                viewModel.moveRouteResultPage()
                scope.sendEventMeta(
                    Analytics.ScreenAction.PassDialogCloseAction.ClickNaviGuide,
                    fromPage.toTiaraEventMeta() +
                        mapOf("category" to "register") + mapOf("category" to if (viewModel.uiState.selectedCar?.identityVerified == true) "scrapping" else "manual")
                )
            },
        )
    }

    /**
     * The outcome of the close button depends on pageType first. On a PaymentWarning page it
     * tracks the event and calls createPickFromOnSite whatever the flag is. On other pages it
     * finishes only when fromPaymentWarning is true, and otherwise just closes the dialog.
     */
    private fun showPaymentChangeSuccessPopup(fromPaymentWarning: Boolean) {
        CommonBottomSheetDialog.show(
            activity = this,
            imageType = CommonBottomSheetDialog.ImageType.SUCCESS_GRAY,
            titleText = getString(NaviVerticalStringIds.navi_vertical_parking_pass_register_payment_change_success_title),
            messageText = getString(NaviVerticalStringIds.navi_vertical_parking_pass_register_payment_change_success_message),
            negativeText = getString(NaviVerticalStringIds.navi_vertical_close),
            negativeAction = {
                when (viewModel.uiState.pageType) {
                    is RegisterPassUiState.PageType.PaymentWarning -> {
                        ParkingPassTracker.sendEventCompletePaymentSelect()

                        viewModel.createPickFromOnSite()
                    }

                    else -> {
                        if (fromPaymentWarning) {
                            finish()
                        }
                    }
                }
            },
            cancelableFlag = false,
        )
    }

    // 결제수단 변경 팝업
    fun showPaymentSelectPopup() {
        when (viewModel.uiState.pageType) {
            is RegisterPassUiState.PageType.Manage -> ParkingPassTracker.sendEventClickPaymentSelectOnManage()
            is RegisterPassUiState.PageType.PaymentWarning -> ParkingPassTracker.sendEventClickPaymentSelectOnPaymentWarning()
            else -> {}
        }

        // The popup opens only when both selectedPaymentInfo and paymentSetupConfig are non-null.
        // Otherwise the coroutine ends and nothing is shown.
        lifecycleScope.launch {
            viewModel.uiState.selectedPaymentInfo?.let {
                viewModel.uiState.paymentSetupConfig?.let { paymentSetupConfig ->
                    AppHolder.delegate.payment.showPaymentPopupV2(
                        this@ParkingPassRegisterActivity,
                        0L,
                        it,
                        paymentSetupConfig,
                        { paymentInfo ->
                            viewModel.setSelectedPayment(paymentInfo)
                        },
                    )
                }
            } ?: return@launch

        }
    }

    /**
     * Finishes right after opening the web view, so going back from it does not return to this
     * screen.
     */
    fun showRegisterIdWebView() {
        AppHolder.delegate.user.showRegisterIdWebView(this@ParkingPassRegisterActivity)
        this@ParkingPassRegisterActivity.finish()
    }

    /**
     * Runs once per valid onCreate branch. It fetches data first, then sets the UI and subscribes
     * to events and the bus, all before the screen is shown to the user.
     */
    private fun init() {
        // init Data
        val referer = intent.getStringExtra("deeplink_referer")
        // A referer extra is added to the tracking properties. For example, referer "push" gives
        // fromPage's properties plus referer=push. Without it, the properties from fromPage are
        // used as they are.
        val eventCustomProp = referer?.let { fromPage.toTiaraEventCustomProp() + mapOf("referer" to referer) } ?: fromPage.toTiaraEventCustomProp()
        viewModel.fetchData(eventCustomProp)

        // setCompose
        initUI()

        // Observer
        observeRegisterUiEvents()

        // Listen
        observeListenBus()
    }

    private fun observeRegisterUiEvents() {
        // Maps each UiEvent subtype to a dialog, navigation or PIN launch. Subtypes that are not
        // listed fall to else and are ignored.
        viewModel.passRegisterUIEvent.observe(this, EventObserver { event ->
            when (event) {
                is UiEvent.ShowPassRegisterSuccessPopup -> showPassRegisterSuccessPopup(null)
                is UiEvent.ShowPassRegisterSuccessPopupFromBridge -> showRegisterSuccessPopup(event.identityVerified)
                is UiEvent.ShowPassRegisterFailWithRetryPopup -> showRegisterFailPopup()
                is UiEvent.ShowPassDeleteSuccessPopup -> showDeletePassSuccessDialog()
                is UiEvent.ShowPassChangePaymentSuccessPopupWhenPaymentWarning -> showPaymentChangeSuccessPopup(fromPaymentWarning = true)
                is UiEvent.ShowPassChangePaymentSuccessPopup -> showPaymentChangeSuccessPopup(fromPaymentWarning = false)
                is UiEvent.ShowPassRegisterSuccessPopupAndMoveBookingPage -> showPassRegisterSuccessPopup(bookingId = event.bookingId)
                is UiEvent.MoveBookingPage -> goToBooking(event.bookingId)
                is UiEvent.MoveRouteResultPage -> navigateToRoute(event.poiInfo)
                is UiEvent.PinCheckForChangePayment -> launchPinCheckForChangePayment(event.paymentInfo, event.passUserInfo)
                else -> {}
            }
        })
    }

    private fun initUI() {
        // setCompose comes from the base activity. The route's callbacks lead back to this
        // activity's methods, so dialogs and launchers stay here rather than in composables.
        this.setCompose {
            TDesignTheme {
                ParkingPassRegisterRoute(
                    viewModel = viewModel,
                    fromPage = fromPage,
                    tracker = scope,
                    clickPayment = { showPaymentSelectPopup() },
                    postRegister = { postRegister() },
                    clickOption = { showOptionPopup() },
                    clickDiscountParkingLots = { showDiscountParkingLotsWebView() },
                    clickRegisterId = { showRegisterIdWebView() },
                )
            }
        }
    }

    fun goToBooking(bookingId: String) {
        ParkingNavigator.goToBookingPage(this, bookingId)
    }

    // Lifecycle Overrides
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each FromPage subtype reads its own extras, sets a page type and calls init, or finishes
        // when a required extra is missing. Any other subtype does neither.
        when (fromPage) {
            is FromPage.FromPoiDetail -> {
                // getIntExtra returns -1 when a key is absent, so -1 marks a missing coordinate. A
                // real value of -1 is therefore treated as missing.
                val katecX = intent.getIntExtra("katecX", -1)
                val katecY = intent.getIntExtra("katecY", -1)
                val name = intent.getStringExtra("name")
                val address = intent.getStringExtra("address")

                // The name is required and the address may be null. For example, katecX=300,
                // katecY=500 and name "Lot A" set up a Register page.
                if (katecX != -1 && katecY != -1 && name != null) {
                    viewModel.setPoiInfoData(
                        PoiInfo(
                            katecX = katecX,
                            katecY = katecY,
                            name = name,
                            address = address,
                        )
                    )
                    viewModel.setPageType(RegisterPassUiState.PageType.Register)
                    init()
                } else {
                    finish()
                }
            }

            is FromPage.FromHome -> {
                // 온 사이트 팝업 등
                val carId = intent.getStringExtra("carId")
                val inOutLogId = intent.getStringExtra("inOutLogId")
                val parkingLotId = intent.getStringExtra("parkingLotId")

                // On-site info is used only when all three ids are present. Otherwise the page
                // type stays at the view model's default, and init still runs.
                if (carId != null && inOutLogId != null && parkingLotId != null) {
                    viewModel.setPageType(
                        RegisterPassUiState.PageType.RegisterWithOnSiteInfo(
                            OnSiteInfo(carId, inOutLogId, parkingLotId)
                        )
                    )
                }
                init()
            }

            is FromPage.FromManage -> {
                // 관리 화면
                val passUserInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // Read as Serializable, matching newInstanceFromManage, which puts a
                    // PassUserInfo with putExtra.
                    intent.getSerializableExtra("passUserInfo", PassUserInfo::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    intent.getSerializableExtra("passUserInfo") as? PassUserInfo
                }
                // fromPage is a delegated property, so Kotlin cannot smart-cast it inside the when
                // branch. The safe cast is needed to reach ref.
                val ref = (fromPage as? FromPage.FromManage)?.ref

                ParkingLogger.w("PASS_USER_INFO : $passUserInfo, ref=$ref")

                if (passUserInfo != null) {
                    // isIdRegistered is awaited in a coroutine, so the page type and init,
                    // including the UI, are applied only after it returns. Until then the screen
                    // has no content.
                    lifecycleScope.launch {
                        val isRegistered = AppHolder.delegate.user.isIdRegistered()
                        viewModel.setPageType(
                            RegisterPassUiState.PageType.Manage(
                                passInfo = passUserInfo,
                                ref = ref,
                                isIdRegistered = isRegistered
                            )
                        )
                        init()
                    }
                } else {
                    finish()
                }
            }

            is FromPage.FromPaymentWarning -> {
                val passUserInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getSerializableExtra("passUserInfo", PassUserInfo::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    intent.getSerializableExtra("passUserInfo") as? PassUserInfo
                }
                // Same smart-cast limit as in the Manage branch.
                val ref = (fromPage as? FromPage.FromPaymentWarning)?.ref

                // A missing pass finishes the screen before any data is fetched.
                if (passUserInfo != null) {
                    viewModel.setPageType(
                        RegisterPassUiState.PageType.PaymentWarning(
                            passUserInfo,
                            ref,
                        )
                    )
                    init()
                } else {
                    finish()
                }
            }

            else -> {}
        }
    }

    override fun onPause() {
        super.onPause()
        // True only after navigateToRoute has run, so leaving for the route screen closes this
        // one. Other pauses keep the screen alive.
        if (needFinishOnPause) {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Page views are sent here rather than in onCreate, so they repeat each time the screen
        // comes back to the front.
        updatePageView()
    }

    override fun setupStatusBar() {
        // Sets a white status bar and passes true to applyStatusBarColor.
        window.applyStatusBarColor(ContextCompat.getColor(this, ColorResources.white), true)
    }

    companion object {

        /**
         * The key is shared by every builder and by the fromPage reader, so all of them must use
         * this constant.
         */
        const val FROM_PAGE = "from_page"

        /**
         * Null ids are not written, so onCreate reads them back as null and keeps the default page
         * type. ref is stored as deeplink_referer, which init adds to the tracking properties.
         */
        fun newInstanceFromHome(
            context: Context,
            fromPage: FromPage,
            carIdFromOnsitePopup: String?,
            inOutLogIdOnSitePopup: String?,
            parkingLotIdOnSitePopup: String?,
            ref: String? = null
        ): Intent {
            return Intent(context, ParkingPassRegisterActivity::class.java).apply {
                putExtra(FROM_PAGE, fromPage)

                // onsite popup
                carIdFromOnsitePopup?.let { putExtra("carId", it) }
                inOutLogIdOnSitePopup?.let { putExtra("inOutLogId", it) }
                parkingLotIdOnSitePopup?.let { putExtra("parkingLotId", it) }

                ref?.let { putExtra("deeplink_referer", it) }
            }
        }

        /**
         * The keys match what the FromPoiDetail branch reads. Those coordinates are used only when
         * fromPage is FromPoiDetail.
         */
        fun newInstanceFromBridge(
            context: Context,
            katecX: Int,
            katecY: Int,
            name: String,
            address: String?,
            fromPage: FromPage,
        ): Intent {
            return Intent(context, ParkingPassRegisterActivity::class.java).apply {
                putExtra("katecX", katecX)
                putExtra("katecY", katecY)
                putExtra("name", name)

                putExtra(FROM_PAGE, fromPage)

                address?.let {
                    putExtra("address", it)
                }
            }
        }

        /**
         * Writes passUserInfo as the key for both the FromManage and FromPaymentWarning branches,
         * so either FromPage type works with this builder.
         */
        fun newInstanceFromManage(
            context: Context,
            fromPage: FromPage,
            passUserInfo: PassUserInfo
        ): Intent {
            return Intent(context, ParkingPassRegisterActivity::class.java).apply {
                putExtra(FROM_PAGE, fromPage)

                putExtra("passUserInfo", passUserInfo)
            }
        }
    }
}
