/*
 * Hosts the payment-method management screen. Compose content draws the screen and its dialog from
 * one shared view model. The activity watches that view model's state to show or hide a progress
 * dialog and to carry out one-shot actions such as toasts, error messages and launching other
 * activities. Every activity started for a result goes through a single launcher, and any result
 * that comes back re-initializes the view model.
 */
package com.kakao.t.platformcore.presenter.paymentmethod

import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.ui.Modifier
import appconfig.AppConfig
import base.ui.BaseActivity
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.viewModel
import designsystem.setDecacornContent
import di.AppKoinComponent
import app.error3.getDefaultMessage
import navigation.IntentFactory
import navigation.WebViewCloseType
import org.koin.core.component.inject
import screen.PaymentMethodManageDialogScreen
import com.kakao.app.platformcore.paymentmethod.PaymentMethodManageScreen
import app.ui.common.getTalkInstallDialog
import util.showSafely
import app.resources.provider.toast

class PaymentMethodManageActivity : BaseActivity(), MavericksView, AppKoinComponent {
    private val viewModel: PaymentMethodManageViewModel by viewModel()
    private val config: AppConfig by inject()
    /**
     * Created as a field initializer so it is registered before the activity starts, as the
     * Activity Result API requires. It is shared by the screen and by the identity-page,
     * phone-registration and arbitrary-intent actions.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { handleActivityResult(it) }
    /**
     * Lazy, so the stage is checked only when the notice is first opened. The production stage
     * uses one code and every other stage uses the other.
     */
    private val apiCode by lazy { if (config.isProductionStage()) "1062" else "1344" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setDecacornContent {
            PaymentMethodManageScreen(
                viewModel = viewModel,
                config = config,
                launcher = resultLauncher,
                onBack = { finish() },
                onRegisterTtang = { startActivity(IntentFactory.notice(this, apiCode)) },
                modifier = Modifier
                    .systemBarsPadding()
                    .navigationBarsPadding()
            )
            // Placed after the main screen in the same content so its dialogs draw over it.
            PaymentMethodManageDialogScreen(
                viewModel = viewModel
            )
        }

        observeState()
    }

    // The screen is rendered with Compose, so there is nothing to invalidate here.
    override fun invalidate() {}

    private fun observeState() {
        viewModel.onEach(PaymentMethodManageState::isLoading) { loading ->
            if (loading) showProgressDialog() else dismissProgressDialog()
        }
        // uniqueOnly skips a repeated equal value. The else branch covers None and any action not
        // handled here.
        viewModel.onEach(PaymentMethodManageState::action, uniqueOnly()) { action ->
            when (action) {
                is PaymentMethodManageAction.ShowToast -> toast(this, action.messageId)
                is PaymentMethodManageAction.ShowError -> toast(
                    this,
                    getDefaultMessage(action.throwable, this, true)
                )
                is PaymentMethodManageAction.InstallTalk -> showSafely(getTalkInstallDialog())
                is PaymentMethodManageAction.OpenIdentifyWebPage -> resultLauncher.launch(
                    IntentFactory.userawareWebview(
                        context = this,
                        closeType = WebViewCloseType.GONE,
                        url = action.url
                    )
                )

                is PaymentMethodManageAction.SetupTtangPay -> {
                    resultLauncher.launch(IntentFactory.phoneRegister(this, action.url))
                }

                is PaymentMethodManageAction.StartIntent -> {
                    resultLauncher.launch(action.intent)
                }
                else -> {}
            }
            // Resetting to None means the next action differs from the current one, so uniqueOnly
            // passes it through even if it equals the last one handled.
            viewModel.setAction(PaymentMethodManageAction.None)
        }
    }

    private fun handleActivityResult(activityResult: ActivityResult) {
        // The result code and data are ignored, so any return, including a cancel, reloads the
        // screen's state.
        viewModel.initialize()
    }
}
