/*
 * Hosts a Compose payment-method management screen and routes its callbacks to activity actions.
 * onCreate sets the screen content with the view model, build info and an initial payment type
 * read from the launching intent, then starts watching the loading flag. PayPal and phone
 * deletions first show a confirmation dialog, and the view model is asked to delete only when the
 * user confirms. While the state reports loading, a progress dialog is shown.
 */
package com.kakao.app.platformcore.paymentmethod

import android.os.Bundle
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.ui.Modifier
import appinfo.BuildInfo
import base.ui.BaseActivity
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.viewModel
import app.config3.ServiceUrlConfig
import renbeza.setRenbezaContent
import app.koin2.KoinAware
import dialog.systemAlertDialog
import app.identity2.IntentFactory
import org.koin.core.component.inject
import payment3.PaymentProviders.PaymentType
import app.resources2.StringIds
import app.ui.common.getTalkInstallDialog
import util.showSafely

class PaymentMethodManageActivity : BaseActivity(), MavericksView, KoinAware {

    private val viewModel: PaymentMethodViewModel by viewModel()

    private val config: BuildInfo by inject()
    private val tracker: ServiceUrlConfig by inject()
    /**
     * Computed once, on first use, from the production-stage flag; it is read only when the notice
     * banner is tapped, to open the notice screen.
     */
    private val appId: String by lazy { if (config.isProductionStage) "1062" else "1344" }

    // 결제 수단 타입: 쿼리 파라미터, 없으면 intent extra 에서 읽음
    private fun getPaymentType(): PaymentType? {
        // A query parameter on the intent URI wins over the extra, so the extra is never read when
        // a "type" parameter exists. For example, "?type=CARD" gives CARD, while an unknown value
        // such as "VISA" gives null.
        return when (intent.data?.getQueryParameter("type") ?: intent.extras?.getString("type")) {
            "PAYPAL" -> PaymentType.PAYPAL
            "TPOINT" -> PaymentType.TPOINT
            "CARD" -> PaymentType.CARD
            "PHONE" -> PaymentType.PHONE
            "GLOBAL_CARD" -> PaymentType.GLOBAL_CARD
            else -> null
        }
    }

    override fun invalidate() {
        // no-op
    }

    private fun observeLoading() {
        // Follows only the isLoading property, so each loading change shows or dismisses the
        // progress dialog.
        viewModel.onEach(PaymentMethodManageState::isLoading) { loading ->
            if (loading) showProgressDialog() else dismissProgressDialog()
        }
    }

    private fun showPaypalUnregisterDialog() {
        systemAlertDialog(this) {
            message(StringIds.home_payment_method_unregister_paypal_confirm)
            positiveButton {
                text(StringIds.base_confirm)
                // Cancel just closes the dialog; deletion is requested only from this positive
                // button.
                onClick {
                    viewModel.requestDeletePaypal()
                }
            }
            negativeButton { text(StringIds.base_cancel) }
        }.show()
    }

    private fun showPhoneDeleteDialog() {
        systemAlertDialog(this) {
            message(StringIds.home_phone_payment_delete_msg)
            positiveButton {
                text(StringIds.base_confirm)
                onClick {
                    viewModel.requestDeletePhone()
                }
            }
            negativeButton { text(StringIds.base_cancel) }
        }.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setRenbezaContent {
            // The phone and PayPal delete callbacks open confirmation dialogs instead of deleting
            // right away; a null initialProviderType is passed on when the intent names no known
            // type.
            PaymentMethodManageScreen(
                paymentMethodManageViewModel = viewModel,
                onBackClick = { finish() },
                onDeletePhoneClick = { showPhoneDeleteDialog() },
                onDeletePaypalClick = { showPaypalUnregisterDialog() },
                onTPointNoticeBannerClick = {
                    PaymentMethodManageTiara.Main.onTPointNoticeBannerClick()
                    startActivity(IntentFactory.notice(this, appId))
                },
                showKakaoTalkInstallGuide = { showSafely(getTalkInstallDialog()) },
                buildInfo = config,
                initialProviderType = getPaymentType(),
                modifier = Modifier
                    .systemBarsPadding()
                    .navigationBarsPadding()
            )
        }

        // Runs after the content is set, so the loading flag drives the progress dialog for as
        // long as this activity observes the view model.
        observeLoading()
    }
}
