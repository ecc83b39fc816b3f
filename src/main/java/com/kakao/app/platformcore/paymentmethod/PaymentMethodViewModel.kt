/*
 * Drives the payment method management screen through Mavericks state: it loads the provider list
 * into a scene and turns register, delete and launch requests into actions or dialogs the screen
 * reads from state. Each request method runs a suspend block with execute and stores the resulting
 * Async in its own state field. The onAsync handlers registered in init react to those fields,
 * showing a dialog or toast on failure and calling initialize after a successful deletion so the
 * list reloads. Actions and dialogs are plain state fields, so a new value replaces the previous
 * one.
 */
package com.kakao.app.platformcore.paymentmethod

import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.ViewModelContext
import com.kakao.t.library.core.util.exception.GatewayException
import com.kakao.t.library.payment.KakaoPayIntentGenerator
import app.koin2.KoinHolder
import payment3.PaymentProviders
import app.resources2.StringIds
import app.payment.usecase.ClosePaypalUseCase
import app.payment.usecase.ClosePhoneUseCase
import app.payment.usecase.DeleteGlobalCardUseCase
import app.payment.usecase.GlobalCardRegisterUrlUseCase
import app.payment.usecase.PinLockedCheckUseCase
import app.payment.usecase.PreparePhoneRegisterUseCase
import app.payment.usecase.RefreshPaymentMethodsUseCase
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.identity2.IntentFactory
import appinfo.BuildInfo
import com.kakao.t.platformcore.paypal.PaypalConnectActivity

/**
 * Use cases and the KakaoPay intent generator arrive through the constructor, so tests can pass
 * fakes while the companion factory resolves real ones from Koin.
 */
class PaymentMethodViewModel constructor(
    initialState: PaymentMethodManageState,
    private val getPaymentMethods: RefreshPaymentMethodsUseCase,
    private val getIsPinResetNeeded: PinLockedCheckUseCase,
    private val kakaoPayIntentGenerator: KakaoPayIntentGenerator,
    private val getGlobalCardRegisterUrl: GlobalCardRegisterUrlUseCase,
    private val deleteGlobalCard: DeleteGlobalCardUseCase,
    private val deletePhone: ClosePhoneUseCase,
    private val deletePaypal: ClosePaypalUseCase,
    private val getPhoneRegisterUri: PreparePhoneRegisterUseCase,
) : MavericksViewModel<PaymentMethodManageState>(initialState) {

    companion object : MavericksViewModelFactory<PaymentMethodViewModel, PaymentMethodManageState> {
        /**
         * Resolves every dependency from the global Koin container; the arguments are positional,
         * so their order must follow the constructor, where deletePhone and deletePaypal come
         * before getPhoneRegisterUri.
         */
        override fun create(viewModelContext: ViewModelContext, state: PaymentMethodManageState): PaymentMethodViewModel {
            val koin = KoinHolder.getKoin()
            val getPaymentMethods = koin.get<RefreshPaymentMethodsUseCase>()
            val getIsPinResetNeeded = koin.get<PinLockedCheckUseCase>()
            val kakaoPayIntentGenerator = koin.get<KakaoPayIntentGenerator>()
            val getGlobalCardRegisterUrl = koin.get<GlobalCardRegisterUrlUseCase>()
            val deleteGlobalCard = koin.get<DeleteGlobalCardUseCase>()
            val getPhoneRegisterUri = koin.get<PreparePhoneRegisterUseCase>()
            val deletePhone = koin.get<ClosePhoneUseCase>()
            val deletePaypal = koin.get<ClosePaypalUseCase>()
            return PaymentMethodViewModel(
                state,
                getPaymentMethods,
                getIsPinResetNeeded,
                kakaoPayIntentGenerator,
                getGlobalCardRegisterUrl,
                deleteGlobalCard,
                deletePhone,
                deletePaypal,
                getPhoneRegisterUri,
            )
        }
    }

    init {
        // Starts the first load as soon as the view model exists, so the screen gets a scene
        // without asking for one.
        initialize()

        // Only logs; the failure action is already set by the reducer in requestGlobalCardAddUrl.
        onAsync(
            PaymentMethodManageState::requestGlobalCardAddUrl,
            { _: Throwable ->
                PaymentMethodManageTiara.Main.onFailRequestGlobalCard()
            }
        )

        // Any GatewayException shows its server message in the dialog, while any other error shows
        // the common text; a success reloads the list.
        onAsync(
            PaymentMethodManageState::requestDeleteGlobalCard,
            onFail = { error: Throwable ->
                PaymentMethodManageTiara.Main.onFailDeleteGlobalCard()
                when (error) {
                    is GatewayException -> {
                        setDialog(PaymentWarning.Warning(StringIds.home_payment_method_del_fail_title, error.message))
                    }

                    else -> {
                        setDialog(PaymentWarning.WarningByResource(StringIds.home_payment_method_del_fail_title, StringIds.base_error_common))
                    }
                }
            }, onSuccess = {
                initialize()
            }
        )

        // A GatewayException with code 6002 gets a phone-specific toast, and all other errors,
        // gateway or not, get the common one; success is handled in the reducer of
        // requestRegisterPhone.
        onAsync(
            PaymentMethodManageState::requestRegisterPhone,
            onFail = { e ->
                if ((e as? GatewayException)?.code == 6002) {
                    setAction(PaymentSideEffect.Toast(StringIds.home_phone_payment_error_msg))
                } else {
                    setAction(PaymentSideEffect.Toast(StringIds.base_error_common))
                }
            }
        )

        // Unlike the global card case, only a GatewayException with code 4444 shows the server
        // message; other gateway codes fall back to the common text.
        onAsync(
            PaymentMethodManageState::requestDeletePhone,
            onFail = { error: Throwable ->
                if (error is GatewayException && error.code == 4444) {
                    setDialog(PaymentWarning.Warning(StringIds.home_payment_method_del_fail_title, error.message))
                } else {
                    setDialog(PaymentWarning.WarningByResource(StringIds.home_payment_method_del_fail_title, StringIds.base_error_common))
                }
            }, onSuccess = {
                initialize()
            }
        )

        // The PayPal closing uses the same rules as the phone: code 4444 shows the server message,
        // anything else the common text, and success reloads.
        onAsync(
            PaymentMethodManageState::requestDeletePaypal,
            onFail = { error: Throwable ->
                if (error is GatewayException && error.code == 4444) {
                    setDialog(PaymentWarning.Warning(StringIds.home_payment_method_del_fail_title, error.message))
                } else {
                    setDialog(PaymentWarning.WarningByResource(StringIds.home_payment_method_del_fail_title, StringIds.base_error_common))
                }
            }, onSuccess = {
                initialize()
            }
        )
    }

    /**
     * Fetches the providers and then the PIN flag one after the other in the same coroutine, so a
     * failure in either turns the whole scene into Retry; while loading, copy() leaves the state
     * as it was.
     */
    fun initialize() {
        suspend {
            val paymentProviders = getPaymentMethods()
            PaymentScreenState.Main(
                // External and family-shared methods are not listed here
                paymentProviders = paymentProviders.providers.values.toList().filter {
                    // For example, three providers where one is EXTERN yield a list of two.
                    it.type != PaymentProviders.PaymentType.EXTERN &&
                        it.type != PaymentProviders.PaymentType.FAMILY_SHARE
                },
                limitedPointRate = paymentProviders.limitedPointRate,
                showPinResetNeededGuide = getIsPinResetNeeded()
            )
        }.execute(
            reducer = { async ->
                when (async) {
                    is Success -> copy(scene = async())
                    is Fail -> copy(scene = PaymentScreenState.Retry)
                    else -> copy()
                }
            }
        )
    }

    /**
     * Replaces any pending action; only the latest one is kept in state.
     */
    fun setAction(action: PaymentSideEffect) = setState { copy(action = action) }

    fun setDialog(dialog: PaymentWarning) = setState { copy(dialog = dialog) }

    /**
     * On success the URL is both stored and wrapped in a LaunchUrl action; on failure a Fail
     * action carries the error, and the init handler adds the logging.
     */
    fun requestGlobalCardAddUrl() {
        suspend {
            getGlobalCardRegisterUrl()
        }.execute(
            reducer = { async ->
                when (async) {
                    is Success -> copy(requestGlobalCardAddUrl = async, action = PaymentSideEffect.LaunchUrl(async()))
                    is Fail -> copy(requestGlobalCardAddUrl = async, action = PaymentSideEffect.Fail(async.error))
                    else -> copy(requestGlobalCardAddUrl = async)
                }
            }
        )
    }

    /**
     * Only the Async is stored here; the dialog on failure and the reload on success come from the
     * onAsync handler in init.
     */
    fun requestDeleteGlobalCard(method: PaymentProviders.PaymentMethod) {
        suspend {
            deleteGlobalCard(method)
        }.execute(
            reducer = { async -> copy(requestDeleteGlobalCard = async) }
        )
    }

    fun registerGlobalCard() = requestGlobalCardAddUrl()

    /**
     * The confirmed dialog's card is deleted and the dialog closes, as DeleteGlobalCardAction does.
     */
    fun deleteGlobalCard(warning: PaymentWarning.DeleteGlobalCard) = DeleteGlobalCardAction(this, warning)()

    /**
     * An inactive provider opens the unlock screen, any other the connect screen.
     */
    fun linkProvider(provider: PaymentProviders.Provider) = RegisterCardClickHandler(this)(provider)

    /**
     * PaypalConnectActivity starts the PayPal vault flow for a "register_paypal" link; the screen
     * launches it and reloads on return.
     */
    fun registerPaypal() {
        // The click is logged before the launch action is set.
        PaymentMethodManageTiara.Main.onRegisterPaypalClick()
        // The application Context from Koin is enough to build the explicit intent; the screen
        // performs the launch.
        val context = KoinHolder.getKoin().get<Context>()
        setAction(PaymentSideEffect.LaunchIntent(Intent(context, PaypalConnectActivity::class.java).setData(Uri.parse("app://register_paypal"))))
    }

    /**
     * Opens the T point account connect page, as TPointConnectAction does; the screen reloads on
     * return.
     */
    fun linkTPoint() {
        PaymentMethodManageTiara.Main.onConnectTPointClick()
        val buildInfo = KoinHolder.getKoin().get<BuildInfo>()
        // The untyped get() is resolved by the first parameter type that tPointAccountConnect
        // expects, and the build flags choose the variant of the connect page.
        val intent = IntentFactory.tPointAccountConnect(KoinHolder.getKoin().get(), buildInfo.isSdk, buildInfo.isProductionStage)
        setAction(PaymentSideEffect.LaunchIntent(intent))
    }

    /**
     * Only a success produces the RegisterPhone action with the prepared value; failures reach the
     * toast handler in init.
     */
    fun requestRegisterPhone() {
        suspend {
            getPhoneRegisterUri()
        }.execute(
            reducer = { async ->
                when (async) {
                    is Success -> {
                        copy(requestRegisterPhone = async, action = PaymentSideEffect.RegisterPhone(async()))
                    }

                    else -> copy(requestRegisterPhone = async)
                }
            }
        )
    }

    /**
     * Closing the phone method; the dialog on failure and the reload on success come from the init
     * handler.
     */
    fun requestDeletePhone() {
        suspend {
            deletePhone()
        }.execute(
            reducer = { async -> copy(requestDeletePhone = async) }
        )
    }

    /**
     * Closing PayPal follows the same path through its own Async field and init handler.
     */
    fun requestDeletePaypal() {
        suspend {
            deletePaypal()
        }.execute(
            reducer = { async -> copy(requestDeletePaypal = async) }
        )
    }

    /**
     * The scene passed in, not the one in state at completion, is copied with the fresh flag and
     * stored on success, so a scene changed in the meantime is replaced by this copy.
     */
    fun requestPinResetNeeded(scene: PaymentScreenState.Main) {
        suspend {
            scene.copy(
                showPinResetNeededGuide = getIsPinResetNeeded()
            )
        }.execute(
            reducer = { async ->
                when (async) {
                    is Success -> copy(requestPinResetNeeded = async, scene = async())
                    else -> copy(requestPinResetNeeded = async)
                }
            }
        )
    }

    /**
     * A resume of the shown scene re-reads its PIN flag only.
     */
    fun refresh(scene: PaymentScreenState.Main) = requestPinResetNeeded(scene)

    /**
     * No Async field is stored for this request, so no init handler applies and the reducer alone
     * picks the outcome.
     */
    fun requestKakaoPayIntent(payScreen: KakaoPayIntentGenerator.KakaoPayScreen) {
        suspend {
            kakaoPayIntentGenerator.createKakaoPayIntent(payScreen)
        }.execute(
            reducer = { async ->
                when (async) {
                    is Success -> copy(action = PaymentSideEffect.LaunchIntent(async()))
                    is Fail -> {
                        // A missing KakaoTalk gets the install guide instead of the generic
                        // failure action.
                        if (async.error is KakaoPayIntentGenerator.TalkNotInstalledException) {
                            copy(action = PaymentSideEffect.KakaoTalkInstallGuide)
                        } else {
                            copy(action = PaymentSideEffect.Fail(async.error))
                        }
                    }

                    else -> this
                }
            }
        )
    }
}
