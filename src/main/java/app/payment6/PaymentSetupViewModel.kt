/*
 * Drives a payment setup dialog: it loads payment providers, coupons and point info into a
 * PaymentSetupInfo and publishes it as a scene in PaymentSetupDialogState. Most work runs as a
 * suspend block passed to execute, whose reducer turns the Async result into a new scene, a
 * UiEffect action, or no change. The scene is either PaymentState, the method and price screen
 * that can switch to a coupon sub-scene, or CouponState, a coupon-only screen. initScene must run
 * first, because the refresh methods that read state return early unless the scene is a
 * PaymentState holding setup info. Coupon picks are first kept as a temporal coupon with a preview
 * price and are only committed by applyTemporalCoupon.
 */
package app.payment6

import app.payment6.PaymentSetupState.PaymentState
import app.payment6.PaymentSetupState.CouponState
import app.coupon3.CouponModuleDeps
import app.coupon3.CouponProvider
import app.coupon3.ScreenMode
import app.error3.getDefaultMessage
import app.koin2.KoinHolder
import app.payment.calc.PaymentCalculator
import app.payment.calc.toTPointCalcInfo
import app.payment.display.getAmountTextAndContentDescription
import app.payment.display.getDiscountTextAndContentDescription
import app.payment.display.isCardPaymentOnly
import app.payment.display.pickDefaultPaymentMethod
import app.resources.provider.ResourceProvider
import app.resources2.StringIds
import app.wallet.PaymentMethod
import app.wallet.PaymentProviderContainer
import app.wallet.PaymentSetupConfig
import app.wallet.PaymentSetupInfo
import app.wallet.PriceSectionData
import app.wallet.WalletCard
import app.wallet.supportTPoint
import app.wallet.toPaymentMethodVo
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.FragmentViewModelContext
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.ViewModelContext
import com.kakao.t.library.payment.KakaoPayIntentGenerator
import logging.AnalyticsAdapter
import logging.AnalyticsEvent
import logging.logAppsflyer
import logging.logTiara
import payment3.CouponSelection
import payment3.PaymentInfo
import payment3.PaymentProviders
import payment3.PaymentProviders.PaymentType
import payment3.PaymentProviders.Provider.ProviderStatus
import app.payment5.CouponApi
import app.payment5.PayApi
import app.payment5.PaymentInfoProvider
import app.payment5.PaymentMethodPick
import app.payment5.PaymentMethodRepository

/**
 * The price, the setup config and the repositories are fixed per instance; all screen data lives
 * in the Mavericks state, where scene holds the current screen and action holds the latest
 * UiEffect.
 */
class PaymentSetupViewModel(
        private val originPrice: Long,
        internal val paymentSetupConfig: PaymentSetupConfig,
        private val resourceProvider: ResourceProvider,
        private val couponProvider: CouponProvider,
        internal val paymentMethodRepository: PaymentMethodRepository,
        internal val tPointRepository: PayApi,
        private val couponRepository: CouponApi,
        private val analyticsAdapter: AnalyticsAdapter,
        internal val payIntentGenerator: KakaoPayIntentGenerator,
        private val paymentInfoRepository: PaymentInfoProvider,
        initState: PaymentSetupDialogState
) : MavericksViewModel<PaymentSetupDialogState>(initState) {

    companion object : MavericksViewModelFactory<PaymentSetupViewModel, PaymentSetupDialogState> {
        /**
         * Mavericks calls this with the dialog args; the repositories, the analytics adapter, the
         * resource provider and the intent generator come from the global Koin instance.
         */
        override fun create(viewModelContext: ViewModelContext, state: PaymentSetupDialogState): PaymentSetupViewModel {
            val args: PaymentSetupDialogArgs = viewModelContext.args()
            val koin = KoinHolder.koin
            // These casts throw ClassCastException unless the view model is created from a
            // fragment that implements CouponModuleDeps.
            val couponProvider = (viewModelContext as FragmentViewModelContext).fragment as CouponModuleDeps
            return PaymentSetupViewModel(
                    originPrice = args.originPrice,
                    paymentSetupConfig = args.setupConfig,
                    couponProvider = couponProvider.couponProvider,
                    paymentMethodRepository = koin.get(),
                    tPointRepository = koin.get(),
                    couponRepository = koin.get(),
                    analyticsAdapter = koin.get(),
                    payIntentGenerator = koin.get(),
                    paymentInfoRepository = koin.get(),
                    resourceProvider = koin.get(),
                    initState = state
            )
        }
    }

    /**
     * Each call overwrites the previous action, so an effect set before the last one was handled
     * is lost.
     */
    fun setAction(action: UiEffect) = setState { copy(action = action) }

    fun setScene(scene: PaymentSetupState) = setState { copy(scene = scene) }

    /**
     * Builds the first scene from initialPaymentInfo. A Success replaces the scene, a Fail sets a
     * Fail action whose flag is false only in COUPON mode, and loading leaves the state unchanged.
     */
    fun initScene(initialPaymentInfo: PaymentInfo,
                  calculator: PaymentCalculator,
                  initializeMode: ScreenMode) {
        suspend {
            val paymentSetupInfo = loadPaymentSetupInfo(initialPaymentInfo)
            // COUPON mode seeds the temporal coupon from the in-use selection and skips the notice
            // request.
            if (initializeMode == ScreenMode.COUPON) {
                val couponSetupInfo = paymentSetupInfo.withCouponUsage()
                val priceText = couponSetupInfo.buildPriceText(calculator)
                CouponState(paymentSetupConfig, couponSetupInfo, priceText)
            } else {
                val priceText = paymentSetupInfo.buildPriceText(calculator)
                // Only the first notice's message is shown; an empty list gives a null notice.
                val notice = tPointRepository.getNotice(paymentSetupConfig.productCode)
                        .firstOrNull()
                        ?.message

                PaymentState(
                        paymentSetupConfig,
                        notice = notice,
                        paymentSetupInfo = paymentSetupInfo,
                        paymentMethodVoList = paymentSetupInfo.getPaymentMethods(calculator),
                        priceSectionData = priceText
                )
            }
        }.execute { async ->
            when (async) {
                is Success -> copy(scene = async())
                is Fail -> copy(action = UiEffect.Fail(async.error, initializeMode != ScreenMode.COUPON))
                else -> this
            }
        }
    }

    /**
     * Calls run in sequence: cache invalidation, provider load, coupon fetch, method pick, coupon
     * pick, then point user info. A throw at any step fails the whole initScene block.
     */
    private suspend fun loadPaymentSetupInfo(initialPaymentInfo: PaymentInfo): PaymentSetupInfo {
        // Unlike refreshPaymentProviders, initScene invalidates the repository cache before
        // loading providers.
        paymentMethodRepository.invalidateCache()
        val paymentProviders = loadProviders()
        val coupons = couponProvider.fetchCoupon()
        val pickPaymentMethod = paymentProviders.selectPaymentMethod(initialPaymentInfo.paymentMethod)
        // The last argument is true only for a Selected coupon with useCoupon set; UnSelected
        // passes false.
        val coupon = paymentInfoRepository.pickCoupon(
                coupons,
                initialPaymentInfo.coupon.getCouponId(),
                (initialPaymentInfo.coupon as? CouponSelection.Selected)?.useCoupon == true
        )
        val userInfo = tPointRepository.getUserInfo(paymentSetupConfig.productCode, paymentSetupConfig.payType)
        // The fresh user info replaces pointInfo. When the picked method does not support T point,
        // usePoint is reset to the user's preset; otherwise the incoming usePoint value is kept.
        val tPointState = initialPaymentInfo.tPoint
                .copy(pointInfo = userInfo)
                .let {
                    if (pickPaymentMethod.supportTPoint()) {
                        it
                    } else {
                        it.copy(usePoint = userInfo.usePointPreset)
                    }
                }
        // temporalCoupon starts as null; withCouponUsage or the coupon methods fill it later.
        return PaymentSetupInfo(
                pickPaymentMethod,
                coupon,
                tPointState,
                paymentSetupConfig.pointSupport,
                paymentSetupConfig.couponSupport,
                coupons,
                paymentProviders,
                originPrice = originPrice,
                temporalCoupon = null
        )
    }

    /**
     * The "SHOW_REGISTER" argument is passed along with the permitted providers; getPaymentMethods
     * later keeps T point providers in that status.
     */
    internal suspend fun loadProviders(): PaymentProviderContainer {
        val paymentProviders = paymentMethodRepository.get(
                paymentSetupConfig.productCode,
                paymentSetupConfig.permittedPaymentProviders,
                arrayOf("SHOW_REGISTER"),
                paymentSetupConfig.payType,
                paymentSetupConfig.paymentCategory
        ).let {
            // Config-supplied external methods are added only when EXTERN is among the permitted
            // providers.
            if (paymentSetupConfig.permittedPaymentProviders.contains(PaymentType.EXTERN)) {
                it.addExternalPaymentMethods(paymentSetupConfig.extraPaymentMethods)
            } else {
                it
            }
        }
        // The remote readiness check runs only when no valid remote method was returned; with one
        // present the flag is simply true.
        val isReadyToConnectAndUseKakaoPay = if (paymentProviders.hasValidRemotePaymentMethod) {
            true
        } else {
            paymentMethodRepository.isReadyToConnectAndUseKakaoPay()
        }
        return PaymentProviderContainer(paymentProviders, isReadyToConnectAndUseKakaoPay)
    }

    /**
     * The current method is picked again from the new providers, so if it is gone the info falls
     * back to the default method or to DummyPaymentMethod.
     */
    internal fun updatePaymentProviders(
            paymentSetupInfo: PaymentSetupInfo,
            providers: PaymentProviderContainer
    ): PaymentSetupInfo {
        return paymentSetupInfo.copy(paymentProviders = providers)
                .applyPaymentMethod(providers.selectPaymentMethod(paymentSetupInfo.paymentMethod.toPaymentMethod()))
    }

    // Keeps the coupon selection only when it is in use and the method is not an external one.
    private fun PaymentSetupInfo.withCouponUsage(): PaymentSetupInfo {
        val selectedCoupon = if (paymentMethod.paymentProviderType != PaymentType.EXTERN) {
            couponState as? CouponSelection.Selected
        } else {
            null
        }
        return copy(temporalCoupon = if (selectedCoupon != null && selectedCoupon.useCoupon) selectedCoupon else null)
    }

    private fun PaymentProviderContainer.selectPaymentMethod(preferredMethod: PaymentMethodPick): PaymentMethod {
        // The predicate accepts every method, so only the repository's own matching decides
        // whether the preferred method is found.
        val pick = paymentInfoRepository.pickPaymentMethod(providers, preferredMethod) { true }
        return if (pick is PaymentMethodPick.NormalPaymentPick) {
            PaymentMethod.NormalPaymentMethod(pick.paymentMethod)
        } else {
            // Any pick other than NormalPaymentPick falls back to the providers' default; with
            // none, the dummy method is used and done() will later refuse it.
            val defaultMethod = providers.pickDefaultPaymentMethod()
            if (defaultMethod == null) PaymentMethod.DummyPaymentMethod else PaymentMethod.NormalPaymentMethod(defaultMethod)
        }
    }

    private suspend fun applyRegisteredCoupon(
            scene: PaymentSetupState,
            couponId: String,
            calculator: PaymentCalculator
    ): Pair<PaymentSetupState, String> {
        // A scene that is neither PaymentState nor CouponState makes !! throw, and
        // registerCoupon's execute turns that into a Fail.
        val paymentSetupInfo = when (scene) {
            is PaymentState -> scene.paymentSetupInfo
            is CouponState -> scene.paymentSetupInfo
            else -> null
        }!!
        // Coupons are fetched again so the list includes the coupon just registered.
        val coupons = couponProvider.fetchCoupon()
        analyticsAdapter.logTiara(
                AnalyticsEvent.Tiara(
                        "\uacb0\uc81c_\ud1b5\ud569\ud31d\uc5c5_\ucfe0\ud3f0\ud568_\ucfe0\ud3f0\ub4f1\ub85d\uc644\ub8cc",
                        customProps = mapOf("category" to paymentSetupConfig.productCode),
                        page = "\uacb0\uc81c_\ud1b5\ud569\ud31d\uc5c5_\ucfe0\ud3f0\ud568"
                )
        )
        // If the id is not found or the coupon is invalid, the previous temporal coupon is kept,
        // but the new list and the added id are still stored.
        val registeredCoupon = coupons.firstOrNull { it.id == couponId && it.valid }
        val selectedCoupon = registeredCoupon?.let { CouponSelection.Selected(it, true) }
        val temporalCoupon = selectedCoupon ?: paymentSetupInfo.temporalCoupon
        val updatedInfo = paymentSetupInfo.copy(
                couponState = if (paymentSetupInfo.couponState is CouponSelection.UnSelected && selectedCoupon != null) {
                    selectedCoupon.copy(useCoupon = false)
                } else {
                    paymentSetupInfo.couponState
                },
                coupons = coupons,
                temporalCoupon = temporalCoupon
        )
        val priceText = updatedInfo.buildPriceText(calculator)
        // Only the preview price changes here; priceSectionData stays as it was until
        // applyTemporalCoupon confirms.
        val updatedScene = when (scene) {
            is PaymentState -> scene.copy(paymentSetupInfo = updatedInfo, temporalPriceSectionData = priceText, addedCouponId = couponId)
            is CouponState -> scene.copy(paymentSetupInfo = updatedInfo, temporalPriceSectionData = priceText, addedCouponId = couponId)
            else -> scene
        }
        // The second value is the server-side coupon id and becomes the payload of
        // RegisterCouponSuccess.
        return Pair(updatedScene, couponId)
    }

    fun applyTemporalCoupon(scene: PaymentState, calculator: PaymentCalculator) {
        // A null from confirmTemporalCoupon or a missing setup info returns without changing
        // state.
        val paymentSetupInfo = scene.paymentSetupInfo?.confirmTemporalCoupon() ?: return
        // The step still returns to PAYMENT_SETUP for external methods. The only difference is a
        // message instead of no effect.
        val effect: UiEffect = if (paymentSetupInfo.paymentMethod.paymentProviderType == PaymentType.EXTERN) {
            UiEffect.Toast(StringIds.lib_pay_set_extern_no_coupon)
        } else {
            UiEffect.None
        }
        val step = PaymentState.SceneType.PAYMENT_SETUP
        val priceText = paymentSetupInfo.buildPriceText(calculator)
        val updatedScene = scene.copy(
                sceneType = step,
                paymentSetupInfo = paymentSetupInfo,
                paymentMethodVoList = paymentSetupInfo.getPaymentMethods(calculator),
                priceSectionData = priceText
        )
        // Scene and effect are set in one setState so the toast and the returned scene appear
        // together.
        setState { copy(scene = updatedScene, action = effect) }
    }

    internal fun done(scene: PaymentState) {
        // Success needs a NormalPaymentMethod with a non-null method; a dummy method or a missing
        // info both produce Fail with the retry flag set.
        scene.paymentSetupInfo?.let {
            if ((it.paymentMethod as? PaymentMethod.NormalPaymentMethod)?.method == null) {
                setAction(UiEffect.Fail(IllegalStateException("done() but method is dummy"), true))
            } else {
                setAction(UiEffect.Success(it.toPaymentInfo()))
            }
        }
                ?: setAction(UiEffect.Fail(IllegalStateException("done() but info is not success"), true))
    }

    /**
     * Same flow as refreshPaymentProviders but with the repository cache invalidated first. It
     * does nothing unless the current scene is a PaymentState with setup info.
     */
    internal fun invalidatePaypal(calculator: PaymentCalculator) = withState { state ->
        val scene = state.scene as? PaymentState ?: return@withState
        val paymentSetupInfo = scene.paymentSetupInfo ?: return@withState
        suspend {
            paymentMethodRepository.invalidateCache()
            val updatedInfo = updatePaymentProviders(paymentSetupInfo, loadProviders())
            scene.copy(
                    paymentSetupInfo = updatedInfo,
                    paymentMethodVoList = updatedInfo.getPaymentMethods(calculator),
                    priceSectionData = updatedInfo.buildPriceText(calculator)
            )
        }.execute { async -> async()?.let { updatedScene -> copy(scene = updatedScene) } ?: this }
    }

    fun loadRegisterCard(scene: PaymentState) {
        // The loader is built from this view model and the scene, and its result goes with the
        // Async state to the intent reducer.
        suspend {
            // The intent is built only when the block runs; every outcome ends up in
            // loadRegisterCard through execute.
            KakaoPayIntentLoader(this, scene)()
        }.execute {
            KakaoPayIntentReducer(this, it)
        }
    }

    fun loadRegisterGlobalCard() {
        suspend {
            // The Async of the register URL request is handed to GlobalCardReducer, which builds
            // the next state.
            paymentMethodRepository.getGlobalCardRegisterUrl()
        }.execute {
            GlobalCardReducer(this, it)
        }
    }

    fun loadRegisterPhone(scene: PaymentState) {
        val setupInfo = scene.paymentSetupInfo ?: return
        // Phone registration is prepared only for an UNLINKED PHONE provider; a missing provider
        // or any other status does nothing.
        if (setupInfo.paymentProviders.providers.providers[PaymentType.PHONE]?.status == ProviderStatus.UNLINKED) {
            suspend {
                paymentMethodRepository.preparePhoneRegister()
            }.execute {
                RegisterPhoneReducer(this, it)
            }
        }
    }

    fun priceStateChanged(
            scene: PaymentState,
            paymentSetupInfo: PaymentSetupInfo,
            calculator: PaymentCalculator
    ) {
        // Both the price and the method list are rebuilt because the list's point refill amount
        // depends on the calculated amount.
        val priceText = paymentSetupInfo.buildPriceText(calculator)
        setScene(
                scene.copy(
                        paymentSetupInfo = paymentSetupInfo,
                        paymentMethodVoList = paymentSetupInfo.getPaymentMethods(calculator),
                        priceSectionData = priceText
                )
        )
    }

    /**
     * Reloads providers without cache invalidation and reselects the current method; it is a no-op
     * without a PaymentState holding setup info.
     */
    internal fun refreshPaymentProviders(calculator: PaymentCalculator) = withState { state ->
        val scene = state.scene as? PaymentState ?: return@withState
        val paymentSetupInfo = scene.paymentSetupInfo ?: return@withState
        suspend {
            val updatedInfo = updatePaymentProviders(paymentSetupInfo, loadProviders())
            scene.copy(
                    paymentSetupInfo = updatedInfo,
                    paymentMethodVoList = updatedInfo.getPaymentMethods(calculator),
                    priceSectionData = updatedInfo.buildPriceText(calculator)
            )
        }.execute { async -> async()?.let { updatedScene -> copy(scene = updatedScene) } ?: this }
    }

    internal fun refreshProviderAndTpointUserInfo(calculator: PaymentCalculator) = withState { state ->
        val scene = state.scene as? PaymentState ?: return@withState
        val paymentSetupInfo = scene.paymentSetupInfo ?: return@withState
        suspend {
            val providers = loadProviders()
            val userInfo = tPointRepository.getUserInfo(paymentSetupConfig.productCode, paymentSetupConfig.payType)
            // Only pointInfo is replaced; the user's usePoint choice is kept, unlike initScene,
            // which may reset it to the preset.
            val updatedInfo = updatePaymentProviders(paymentSetupInfo, providers).let {
                it.copy(pointState = it.pointState.copy(pointInfo = userInfo))
            }
            scene.copy(
                    paymentSetupInfo = updatedInfo,
                    paymentMethodVoList = updatedInfo.getPaymentMethods(calculator),
                    priceSectionData = updatedInfo.buildPriceText(calculator)
            )
        }.execute { async -> async()?.let { updatedScene -> copy(scene = updatedScene) } ?: this }
    }

    /**
     * Registration, analytics logging and coupon application run in one block, so a failure in any
     * step leads to the Fail branch.
     */
    internal fun registerCoupon(scene: PaymentSetupState, couponCode: String, calculator: PaymentCalculator) {
        suspend {
            val result = couponRepository.registerCoupon(couponCode, paymentSetupConfig.productCode)
            analyticsAdapter.logAppsflyer(
                    AnalyticsEvent.Appsflyer(
                            "REGISTERED_COUPON",
                            mapOf(
                                    "coupon_name" to result.couponName,
                                    "template_service_coupon_id" to result.templateServiceCouponId
                            )
                    )
            )
            applyRegisteredCoupon(scene, result.id, calculator)
        }.execute { async ->
            when (async) {
                is Success -> copy(
                        scene = async().first.copyRegisterCouponErrorMessage(null),
                        action = UiEffect.RegisterCouponSuccess(async().second),
                        couponRegister = async
                )
                is Fail -> copy(
                        scene = scene.copyRegisterCouponErrorMessage(async.error.getDefaultMessage(resourceProvider, true)),
                        couponRegister = async
                )
                else -> copy(
                        scene = scene.copyRegisterCouponErrorMessage(null),
                        couponRegister = async
                )
            }
        }
    }

    internal fun requestSelectPaymentMethod(type: PaymentType, calculator: PaymentCalculator) = withState { state ->
        val scene = state.scene as? PaymentState ?: return@withState
        val paymentSetupInfo = scene.paymentSetupInfo ?: return@withState
        suspend {
            val updatedInfo = updatePaymentProviders(paymentSetupInfo, loadProviders())
            // After the reload, the first method of the requested type is selected; if the type is
            // missing or has no methods, the method chosen by updatePaymentProviders stays.
            val method = updatedInfo.paymentProviders.providers.providers[type]?.methods?.firstOrNull()
            val selectedInfo = if (method != null) {
                updatedInfo.copy(paymentMethod = PaymentMethod.NormalPaymentMethod(method))
            } else {
                updatedInfo
            }
            scene.copy(
                    paymentSetupInfo = selectedInfo,
                    paymentMethodVoList = selectedInfo.getPaymentMethods(calculator),
                    priceSectionData = selectedInfo.buildPriceText(calculator)
            )
        }.execute { async -> async()?.let { updatedScene -> copy(scene = updatedScene) } ?: this }
    }

    internal fun setPaymentMethod(scene: PaymentState, item: PaymentMethod, calculator: PaymentCalculator) {
        val paymentMethod = scene.paymentSetupInfo?.paymentMethod
        // Picking the already selected method, with the same id and provider type, returns without
        // logging or state change.
        if (paymentMethod?.id == item.id && paymentMethod.paymentProviderType == item.paymentProviderType) {
            return
        }
        analyticsAdapter.logTiara(
                AnalyticsEvent.Tiara(
                        "\uacb0\uc81c_\ud1b5\ud569\ud31d\uc5c5_\uacb0\uc81c\uc218\ub2e8\ubcc0\uacbd",
                        customProps = mapOf("category" to paymentSetupConfig.productCode)
                )
        )
        val updatedInfo = scene.paymentSetupInfo?.copy(paymentMethod = item)
        // Only the price is rebuilt; paymentMethodVoList keeps the values computed for the
        // previous method. A null setup info leaves both info and price null.
        setScene(scene.copy(paymentSetupInfo = updatedInfo, priceSectionData = updatedInfo?.buildPriceText(calculator)))
    }

    fun setTemporalCoupon(scene: PaymentState, temporalCoupon: CouponSelection.Selected?, calculator: PaymentCalculator) {
        // The preview price uses the temporal coupon, or UnSelected for null, as the coupon state.
        // The stored info keeps its committed couponState, and only the preview price changes.
        val paymentSetupInfo = scene.paymentSetupInfo?.applyTemporalCoupon(temporalCoupon) ?: return
        val priceText = paymentSetupInfo.copy(couponState = temporalCoupon ?: CouponSelection.UnSelected)
                .buildPriceText(calculator)
        setState { copy(scene = scene.copy(paymentSetupInfo = paymentSetupInfo, temporalPriceSectionData = priceText)) }
    }

    fun toCouponSceneFromPayment(scene: PaymentState, calculator: PaymentCalculator) {
        val paymentSetupInfo = scene.paymentSetupInfo ?: return
        val couponSetupInfo = paymentSetupInfo.withCouponUsage()
        // Entering the coupon scene reseeds the temporal coupon from the committed in-use
        // selection and clears an earlier registration error.
        setScene(
                scene.copy(
                        sceneType = PaymentState.SceneType.COUPON,
                        paymentSetupInfo = couponSetupInfo,
                        temporalPriceSectionData = couponSetupInfo.buildPriceText(calculator),
                        registerCouponErrorMessage = null
                )
        )
    }

    /**
     * Same preview logic as the PaymentState overload, applied to the coupon-only scene.
     */
    fun setTemporalCoupon(scene: CouponState, temporalCoupon: CouponSelection.Selected?, calculator: PaymentCalculator) {
        val paymentSetupInfo = scene.paymentSetupInfo?.applyTemporalCoupon(temporalCoupon) ?: return
        val priceText = paymentSetupInfo.copy(couponState = temporalCoupon ?: CouponSelection.UnSelected)
                .buildPriceText(calculator)
        setState { copy(scene = scene.copy(paymentSetupInfo = paymentSetupInfo, temporalPriceSectionData = priceText)) }
    }

    fun applyTemporalCoupon(scene: CouponState) {
        // The coupon-only screen has no payment scene to return to, so confirming ends the flow
        // with a Success carrying the built PaymentInfo.
        val paymentSetupInfo = scene.paymentSetupInfo?.confirmTemporalCoupon() ?: return
        setAction(UiEffect.Success(paymentSetupInfo.toPaymentInfo()))
    }

    internal fun PaymentSetupInfo.getPaymentMethods(calculator: PaymentCalculator): List<WalletCard> {
        // The refill amount uses the largest calculated result amount and is computed only for
        // NORMAL and FIXED_PRICE display types; other types pass 0 to every card.
        val pointRefillAmount = when (paymentSetupConfig.calculatorDisplayType) {
            PaymentSetupConfig.CalculatorDisplayType.NORMAL, PaymentSetupConfig.CalculatorDisplayType.FIXED_PRICE -> PaymentCalculator.calculatePointRefillAmt(
                    tPointInfo = pointState.pointInfo.toTPointCalcInfo(),
                    finalAmt = getCalculatorResult(calculator).resultAmount.max()
            )
            else -> 0L
        }

        // T point also lists a provider that only offers registration.
        val providers: List<PaymentProviders.PaymentMethod> = paymentProviders
                .providers
                .providers
                .filterValues { provider ->
                    if (provider.type == PaymentType.TPOINT) {
                        provider.status == ProviderStatus.LINKED || provider.status == ProviderStatus.SHOW_REGISTER
                    } else {
                        provider.status == ProviderStatus.LINKED
                    }
                }
                .flatMap { (paymentType, paymentProvider) ->
                    if (paymentType == PaymentType.TPOINT && paymentProvider.status == ProviderStatus.SHOW_REGISTER) {
                        // A T point provider in SHOW_REGISTER status is listed as one placeholder
                        // method with empty fields instead of its own methods.
                        listOf(PaymentProviders.PaymentMethod.TPointMethod("", "", "", ""))
                    } else {
                        paymentProvider.methods
                    }
                }

        // Cards follow the iteration order of the providers map, then the order of methods within
        // each provider.
        val paymentMethodVos = providers.map {
            it.toPaymentMethodVo(pointRefillAmount)
        }
        // A dummy registration card is put in front only when there is no valid remote method and
        // some permitted provider is not EXTERN. For example, permitted [EXTERN] alone yields just
        // the method cards.
        return if (paymentProviders.providers.hasValidRemotePaymentMethod) {
            paymentMethodVos
        } else if (paymentSetupConfig.permittedPaymentProviders.any { it != PaymentType.EXTERN }) {
            createLimitedPointRateItems(paymentSetupConfig.permittedPaymentProviders, paymentProviders.providers.limitedPointRate) + paymentMethodVos
        } else {
            paymentMethodVos
        }
    }

    private fun PaymentSetupInfo.buildPriceText(calculator: PaymentCalculator): PriceSectionData {
        // The calculator runs once, and both the discount and the amount pairs come from that
        // single result.
        val result = getCalculatorResult(calculator)

        val discount = result.getDiscountTextAndContentDescription(resourceProvider, this, paymentSetupConfig.calculatorDisplayType)
        val amount = result.getAmountTextAndContentDescription(resourceProvider, paymentSetupConfig.calculatorDisplayType)

        // FIXED_PRICE shows the fixed-amount label; every other display type shows the
        // estimated-amount label.
        val label: String = if (paymentSetupConfig.calculatorDisplayType == PaymentSetupConfig.CalculatorDisplayType.FIXED_PRICE) resourceProvider.getString(StringIds.lib_pay_set_fixed_amt) else resourceProvider.getString(StringIds.lib_pay_set_estimated_amt)
        // Each pair gives the display text, through toString, and its content description, in that
        // order.
        return PriceSectionData(label, amount.first.toString(), amount.second, discount.first.toString(), discount.second)
    }

    private fun createLimitedPointRateItems(
            permittedPaymentProviders: Array<PaymentType>,
            limitedPointRate: Double
    ): List<WalletCard.DummyCard> {
        // Always exactly one card, titled for card registration when the permitted providers are
        // card-only and for general method registration otherwise.
        return listOf(
                if (permittedPaymentProviders.isCardPaymentOnly()) {
                    WalletCard.DummyCard(
                            titleResId = StringIds.lib_pay_set_reg_card,
                            limitedPointRate = limitedPointRate,
                            isCardOnly = true
                    )
                } else {
                    WalletCard.DummyCard(
                            titleResId = StringIds.lib_pay_set_reg_payment_method,
                            limitedPointRate = limitedPointRate,
                            isCardOnly = false
                    )
                }
        )
    }

}
