/*
 * Hosts the PIN management screen and returns its outcome to the launching activity. onCreate
 * renders PinManagementScreen with the view model and analytics adapter, routes its cancel and
 * error callbacks to finishWithResult, then watches the loading flag to show or hide a progress
 * dialog.
 */
package com.kakao.t.platformcore.pin.management

import android.content.Context
import android.content.Intent
import android.os.Bundle
import base.ui.BaseActivity
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.viewModel
import renbeza.setRenbezaContent
import app.identity2.PinResult
import app.koin2.KoinAware
import logging.AnalyticsAdapter
import org.koin.android.ext.android.inject
import pin.management.PinManagementScreen
import pin.management.PinManagementState
import pin.management.PinSettingsViewModel

class PinManagementActivity : BaseActivity(), MavericksView, KoinAware {
    private val viewModel: PinSettingsViewModel by viewModel()
    private val repository: AnalyticsAdapter by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setRenbezaContent {
            PinManagementScreen(
                viewModel = viewModel,
                onCancel = { finishWithResult(PinResult.Cancel) },
                onError = { finishWithResult(PinResult.Failure(it)) },
                repository = repository,
            )
        }
        observeLoading()
    }

    // Returns the result to the caller under the "data" extra and closes the screen.
    private fun finishWithResult(result: PinResult, resultCode: Int = RESULT_OK) {
        setResult(resultCode, Intent().apply { putExtra("data", result) })
        finish()
    }

    private fun observeLoading() {
        // The block runs on changes to isLoading, so each dialog show is paired with a dismiss.
        viewModel.onEach(PinManagementState::isLoading) { isLoading ->
            if (isLoading) showProgressDialog() else dismissProgressDialog()
        }
    }

    /**
     * Left empty because the screen reads the view model itself and loading is handled in
     * observeLoading.
     */
    override fun invalidate() = Unit

    companion object {
        fun getIntent(context: Context): Intent =
            Intent(context, PinManagementActivity::class.java)
    }
}
