/*
 * Shows the terms-agreement screen in Compose and reacts to the ViewModel's one-off events.
 * onCreate starts the flow collectors, sets the content, and fetches agreements only on a fresh
 * start, using the retained non-configuration marker to detect a recreation. A successful update
 * opens the intro screen and closes this activity, a failure shows a toast, and a detail link
 * opens a web view.
 */
package com.brisavik.navi.home.ui.intro.agreement

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.lifecycleScope
import app.torravan.ApiContainer
import app.design.typography.TDesignTheme
import app.navigation.ScreenNavigator
import app.resources4.StringResourceIds
import app.toast.showToast
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber
import webview.WebViewMode

@OptIn(KoinInternalApi::class)
class NaviAgreementActivity : ComponentActivity() {

    /**
     * Obtained through Koin's viewModel delegate, so the same instance outlives a configuration
     * change.
     */
    val viewModel: AgreementViewModel by viewModel()

    /**
     * Looked up from the Koin scope on first use, not when the activity is constructed.
     */
    val screenNavigation: ScreenNavigator by lazy {
        getKoinScope().get()
    }

    val pluginContext: ApiContainer by lazy {
        getKoinScope().get()
    }

    private fun observeFlows() {
        lifecycleScope.launch {
            // collectLatest cancels handling of an earlier event as soon as a newer one arrives.
            viewModel.uiEvent.collectLatest { event ->
                Timber.d("request uiEvent : $event")
                when (event) {
                    AgreementViewModel.UiEvent.UpdateSuccess -> {
                        screenNavigation.moveIntroScreen(
                            this@NaviAgreementActivity,
                            null,
                            pluginContext.autoApi.isAutoConnected()
                        )
                        // Finishing removes the agreement screen from the back stack once the
                        // intro screen is opened.
                        finish()
                    }

                    AgreementViewModel.UiEvent.ShowError -> {
                        showUpdateError()
                    }

                    else -> {}
                }
            }
        }

        lifecycleScope.launch {
            // State changes are only logged here.
            viewModel.uiState.collectLatest { uiState: AgreementViewModel.AgreementState ->
                Timber.d("change state : $uiState")
            }
        }
    }

    private fun drawScreen() {
        setContent {
            TDesignTheme {
                NaviAgreementScreen(viewModel = viewModel, moveDetailPage = ::moveDetailWebView)
            }
        }
    }

    private fun moveDetailWebView(title: String?, url: String?) {
        // A missing URL makes the tap do nothing, and a missing title falls back to the generic
        // detail title.
        if (url == null) return
        screenNavigation.moveNaviWebViewScreen(
            this,
            WebViewMode.NORMAL,
            title ?: getString(StringResourceIds.user_agreement_other_detail_title),
            url,
            1
        )
    }

    private fun showUpdateError() {
        val errorMessage = getString(StringResourceIds.more_myinfo_push_event_update_error)
        showToast(errorMessage)
    }

    // Back navigation is blocked on the agreement screen.
    override fun onBackPressed() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeFlows()
        drawScreen()
        // After a configuration change the ViewModel keeps its loaded items and their check states.
        if (lastCustomNonConfigurationInstance == null) viewModel.fetchAgreements()
    }

    /**
     * Any non-null return makes lastCustomNonConfigurationInstance non-null in the recreated
     * activity, which onCreate checks to skip refetching; on a fresh launch it is null.
     */
    @Deprecated("Marks a retained configuration change")
    override fun onRetainCustomNonConfigurationInstance(): Any? = true
}
