/*
 * Shows the PIN setting guide screen and returns its outcome to the caller. The view model is
 * built through Mavericks from the launch intent's arguments, and the analytics adapter comes from
 * the activity's Koin scope. The screen's cancel, success and failure callbacks all end in
 * finishWithResult. The view model's loading flag drives the progress dialog.
 */
package com.kakao.t.platformcore.pin.settingguide

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.identity2.PinType
import app.identity2.PinResult
import app.koin2.KoinAware
import app.pin3.PinSettingGuideScreen
import app.pin3.PinValidationState
import app.pin3.PinValidationViewModel
import base.ui.BaseActivity
import renbeza.setRenbezaContent
import extensions.putMavericksArgs
import org.koin.android.ext.android.getKoinScope
import logging.AnalyticsAdapter
import com.airbnb.mvrx.ActivityViewModelContext
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.MavericksViewModelProvider
import com.airbnb.mvrx.lifecycleAwareLazy

class PinSettingGuideActivity : BaseActivity(), MavericksView, KoinAware {
    // The view model's arguments come from the "mavericks:arg" extra of the starting intent.
    private val viewModel: PinValidationViewModel by lifecycleAwareLazy(this) {
        MavericksViewModelProvider.get(
            PinValidationViewModel::class.java,
            PinValidationState::class.java,
            ActivityViewModelContext(this, intent.extras?.get("mavericks:arg")),
            PinValidationViewModel::class.java.name
        )
    }
    /**
     * Resolved once, on first access under a lock, from the Koin scope with no qualifier or
     * parameters.
     */
    private val component: AnalyticsAdapter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get<AnalyticsAdapter>(AnalyticsAdapter::class, null, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setRenbezaContent {
            // All three outcomes finish with RESULT_OK, so a caller can tell cancel, success and
            // failure apart only by the PinResult in the "data" extra. Failure wraps the value the
            // screen passes in.
            PinSettingGuideScreen(
                viewModel,
                { finishWithResult(PinResult.Cancel, RESULT_OK) },
                { finishWithResult(PinResult.Success, RESULT_OK) },
                { finishWithResult(PinResult.Failure(it), RESULT_OK) },
                component
            )
        }
        observeLoading()
    }

    private fun finishWithResult(
        result: PinResult?,
        resultCode: Int
    ) {
        val data = Intent().apply {
            putExtra("data", result)
        }
        // The result must be set before finish() so that it reaches the calling activity.
        setResult(resultCode, data)
        finish()
    }

    private fun observeLoading() {
        // The dialog is shown while isLoading is true and dismissed when it turns false.
        viewModel.onEach(PinValidationState::isLoading) { isLoading ->
            if (isLoading) showProgressDialog()
            else dismissProgressDialog()
        }
    }

    /**
     * Left empty because loading is handled by observeLoading and the screen is given the view
     * model directly.
     */
    override fun invalidate() {}

    companion object {
        fun getIntent(
            context: Context,
            pinType: PinType.PinValidationArgs
        ): Intent {
            // Callers launch this for a result and read the PinResult from the "data" extra.
            return Intent(context, PinSettingGuideActivity::class.java)
                .putMavericksArgs(pinType)
        }
    }
}
