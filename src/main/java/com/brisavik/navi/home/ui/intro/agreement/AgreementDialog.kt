/*
 * Shows a bottom-sheet dialog listing agreements and reports how the user closed it to the hosting
 * activity. The static show entry point configures a new dialog and registers a fragment-result
 * listener on the activity's fragment manager. When the dialog's views are set up, it adds a
 * full-window overlay view, starts collecting the view model's events and state, and then fetches
 * agreements for the service code. Every exit path calls finishWithResult, which posts one string
 * value under AGREEMENT_RESULT, and handleAgreementResult maps that value to the matching caller
 * callback.
 */
package com.brisavik.navi.home.ui.intro.agreement

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import app.confirmdialog.BaseBottomSheetDialog
import app.ui.adapters.visible
import kotlinx.coroutines.launch
import app.navigation.ScreenNavigator
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.resources4.StringResourceIds
import app.design.typography.TDesignTheme
import webview.WebViewMode
import home.agreement.dialog.AgreementDialogComposables

class AgreementDialog : BaseBottomSheetDialog(), KoinComponent {

    private val navigator: ScreenNavigator by inject()

    /**
     * Unique id for the overlay view, so the state collector can find it in the window again with
     * findViewById.
     */
    private val contentViewId: Int = View.generateViewId()

    private val agreementViewModel by viewModel<AgreementViewModel>()

    var cancelableBackgroundTouchValue: Boolean = false

    var cancelableValue: Boolean = false

    var showNegativeBtn: Boolean = false

    /**
     * Read once by onSetupViews and passed to fetchAgreements, so it must be set before the dialog
     * is shown, as show does.
     */
    var serviceCode: String? = null

    companion object {
        const val AGREEMENT_RESULT = "agreement_result"
        const val AGREEMENT_RESULT_SUCCESS = "agreement_result_success"
        private const val AGREEMENT_RESULT_ERROR = "agreement_result_error"
        private const val AGREEMENT_RESULT_CANCEL = "agreement_result_cancel"
        private const val AGREEMENT_RESULT_NEGATIVE = "agreement_result_negative"

        /**
         * Any other request key, a missing value or an unrecognized value does nothing; a negative
         * result with no onNegative callback is also dropped.
         */
        private fun handleAgreementResult(
            onSucceed: () -> Unit,
            onFailed: () -> Unit,
            onCancel: () -> Unit,
            onNegative: (() -> Unit)?,
            requestKey: String,
            result: Bundle,
        ) {
            when (requestKey) {
                AGREEMENT_RESULT -> {
                    when (result.getString(AGREEMENT_RESULT)) {
                        AGREEMENT_RESULT_SUCCESS -> onSucceed.invoke()
                        AGREEMENT_RESULT_ERROR -> onFailed.invoke()
                        AGREEMENT_RESULT_CANCEL -> onCancel.invoke()
                        AGREEMENT_RESULT_NEGATIVE -> onNegative?.invoke()
                    }
                }
            }
        }

        /**
         * The dialog's fields are set inside apply before show is called, so onSetupViews sees
         * them. The listener uses the activity as lifecycle owner, so it is removed when the
         * activity is destroyed, and a later call with the same key replaces the earlier listener.
         */
        fun show(
            activity: AppCompatActivity,
            serviceCode: String? = null,
            cancellable: Boolean = true,
            onSucceed: () -> Unit = {},
            onFailed: () -> Unit = {},
            onClickNegative: (() -> Unit)? = null,
            onCancel: () -> Unit = {},
        ) {
            AgreementDialog().apply {
                cancelableBackgroundTouchValue = false
                cancelableValue = cancellable
                // The negative button appears only when a callback exists, for example a null
                // onClickNegative makes onDismiss null below.
                showNegativeBtn = onClickNegative != null
                this.serviceCode = serviceCode
                show(activity.supportFragmentManager, "CommonAgreement")
            }

            activity.supportFragmentManager.setFragmentResultListener(
                AGREEMENT_RESULT,
                activity,
            ) { requestKey, result ->
                handleAgreementResult(
                    onSucceed = onSucceed,
                    onFailed = onFailed,
                    onCancel = onCancel,
                    onNegative = onClickNegative,
                    requestKey = requestKey,
                    result = result,
                )
            }
        }
    }

    /**
     * Getter, so the value set by show is read when the base class asks, not fixed when the dialog
     * is constructed.
     */
    override val cancelable: Boolean get() = cancelableValue
    override val isCancelAbleBackgroundTouch: Boolean = false

    /**
     * Cancelling, as opposed to a direct dismiss call, reports a cancel result to the caller.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        finishWithResult(AGREEMENT_RESULT_CANCEL)
    }

    /**
     * The result is posted to the parent fragment manager, which is the activity's
     * supportFragmentManager when shown through show, before dismissing. dismiss does not call
     * onCancel, so this close path sends only this one value.
     */
    private fun finishWithResult(resultValue: String) {
        setFragmentResult(
            requestKey = AGREEMENT_RESULT,
            result = bundleOf(AGREEMENT_RESULT to resultValue),
        )
        dismiss()
    }

    override fun onDialogViewInflate(inflater: LayoutInflater): View {
        return ComposeView(requireContext()).apply {
            setContent {
                TDesignTheme {
                    val state = agreementViewModel.uiState.collectAsState()
                    val uiState = state.value
                    // Nothing is drawn until agreements arrive, so an empty list leaves the sheet
                    // blank.
                    if (uiState.agreements.isEmpty()) {
                        return@TDesignTheme
                    }
                    val defaultTitle =
                        stringResource(StringResourceIds.user_agreement_other_detail_title)

                    // Assumes the dialog's context is an Activity; another context type would
                    // throw here.
                    val activity = LocalContext.current as Activity
                    AgreementDialogContent(
                        state = uiState,
                        moveDetailPage = { title: String?, url: String ->
                            navigator.moveNaviWebViewScreen(
                                context = activity,
                                naviWebViewType = WebViewMode.NORMAL,
                                title = title ?: defaultTitle,
                                url = url,
                                1,
                            )
                        },
                        onClickPositive = agreementViewModel::requestAgreements,
                        onDismiss = if (showNegativeBtn) {
                            { finishWithResult(AGREEMENT_RESULT_NEGATIVE) }
                        } else {
                            null
                        },
                        onClickCheckAll = agreementViewModel::updateAllCheckBox,
                        onClickCheckBox = { index, isChecked ->
                            agreementViewModel.updateCheckBox(index, isChecked)
                        },
                    )
                }
            }
        }
    }

    /**
     * The overlay and both collectors are in place before fetchAgreements runs, so the first
     * loading state can toggle the overlay.
     */
    override fun onSetupViews() {
        addComposeContent()
        observeViewModel()
        agreementViewModel.fetchAgreements(serviceCode)
    }

    /**
     * If the dialog has no window yet, no overlay is added and the visibility updates later find
     * nothing.
     */
    private fun addComposeContent() {
        val window = dialog?.window ?: return
        val composeView = ComposeView(requireContext()).apply {
            id = contentViewId
            setContent {
                AgreementDialogComposables.lambda2()
            }
        }
        // addContentView places this view on top of the existing content, covering the whole
        // window.
        window.addContentView(
            composeView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT),
        )
    }

    private fun observeViewModel() {
        // Both collectors run in lifecycleScope and stop when the dialog's lifecycle is destroyed.
        lifecycleScope.launch {
            agreementViewModel.uiEvent.collect { event ->
                when (event) {
                    is AgreementViewModel.UiEvent.UpdateSuccess ->
                        finishWithResult(AGREEMENT_RESULT_SUCCESS)

                    is AgreementViewModel.UiEvent.ShowError ->
                        finishWithResult(AGREEMENT_RESULT_ERROR)

                    else -> Unit
                }
            }
        }

        lifecycleScope.launch {
            agreementViewModel.uiState.collect { state ->
                // The overlay content view is shown only while loading
                dialog?.window?.findViewById<View>(contentViewId)?.apply { visible(state.isLoading) }
            }
        }
    }
}
