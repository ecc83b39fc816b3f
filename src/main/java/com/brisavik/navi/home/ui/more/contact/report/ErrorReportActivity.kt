/*
 * Shows the error report screen: it inflates a data-bound layout tied to an injected view model,
 * fills a list through a shared adapter, and opens ErrorReportDetailActivity with the current
 * selection when the select button is pressed. onCreate must wire the click stream before
 * observeViewModel, and the click wiring ends by asking the view model to load its data. LiveData
 * observers then push items, scroll positions and dialog prompts from the view model into the
 * views. Orientation changes are forwarded to the view model, and each resume logs a screen event.
 */
package com.brisavik.navi.home.ui.more.contact.report

import analytics2.AnalyticsLogger
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import app.databinding.MoreErrorReportActivityBinding2
import app.design.DrawableResources
import app.livedata.EventObserver
import app.res2.StringIds
import app.resources4.StringResourceIds
import app.toast.DialogUtil.showConfirmDialog
import app.util4.lastEventTime
import binding.BindingAdapter
import com.jakewharton.rxbinding2.view.clicks
import com.brisavik.navi.home.ui.main.BaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.Serializable
import java.util.concurrent.TimeUnit
import org.koin.android.ext.android.inject

class ErrorReportActivity : BaseActivity() {
    private val tagViewModel: AnalyticsLogger by inject()
    private val viewModel: ErrorReportViewModel2 by inject()
    private val adapter = BindingAdapter()

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Android calls this only for configuration changes the activity handles itself, so the
        // view model gets the new orientation directly.
        viewModel.updateOrientation(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setActionBarVisible(true)
        setTitleText(getString(StringIds.more_error_report_title))

        val binding = MoreErrorReportActivityBinding2.inflate(LayoutInflater.from(this), null, false)
            .also {
                // Without a lifecycle owner, LiveData expressions in the layout would not update
                // the views.
                it.lifecycleOwner = this@ErrorReportActivity
                it.viewModel = viewModel
                addContent(it.root)
            }


        setupSelectButton(binding)
        observeViewModel(binding)
    }

    private fun setupSelectButton(binding: MoreErrorReportActivityBinding2) {
        binding.errorReportContents.adapter = adapter
        // throttleFirst passes only the first click in each 500 ms window; the filter then checks
        // the gap against the module-level lastEventTime.
        binding.errorReportBtnSelect.clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .map {
                System.currentTimeMillis()
            }
            // ignore clicks that come within 500 ms of the last handled one
            .filter {
                // A negative lastEventTime lets the first click through. If the last handled click
                // was at 1000 ms, a click at 1400 gives 400 and is dropped, while one at 1600
                // gives 600 and passes.
                lastEventTime.let { lastTime ->
                    lastTime < 0 || (it - lastTime) > 500
                }
            }
            .doAfterNext { lastEventTime = it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val intent = Intent(this, ErrorReportDetailActivity::class.java)
                // A null selection is sent as a null extra under the companion key.
                intent.putExtra(LABEL_ERROR_REPORT_IMAGE_SELECTION_URI, viewModel.selectItemList.value as Serializable?)
                startActivity(intent)
            }, {})

        // The list is only loaded after the adapter is attached and the click stream is wired.
        viewModel.update(this)
        viewModel.skipErrorReportRemindName()
    }


    private fun observeViewModel(binding: MoreErrorReportActivityBinding2) {
        viewModel.updateItemList.observe(this, {
            adapter.setItems(it)
        })

        viewModel.scrollTo.observe(this, {
            // This is skipped while the list has no layout manager.
            binding.errorReportContents.layoutManager?.scrollToPosition(it)
        })

        viewModel.anotherRouteCaptureSelectedError.observe(this, {
            showConfirmDialog(
                message = getString(StringIds.more_error_report_diff),
                iconResId = DrawableResources.navi_ic_48_info,
                positiveText = getString(StringIds.label_confirm),
                onPositiveClick = {
                })
        })

        viewModel.uiEvent.observe(this, EventObserver { event ->
            when (event) {
                ErrorReportViewModel2.ReportUiEvent.SelectionLimitReached -> {
                    showConfirmDialog(
                        message = getString(StringIds.more_error_report_max),
                        iconResId = DrawableResources.navi_ic_48_info,
                        positiveText = getString(StringIds.label_confirm),
                        onPositiveClick = {
                        })
                }
                is ErrorReportViewModel2.ReportUiEvent.ItemDetailClicked -> {
                    // The item is deleted only when the remove button is pressed; cancel does
                    // nothing.
                    showConfirmDialog(
                        message = getString(StringIds.more_error_report_dialog_delete_desc),
                        iconResId = DrawableResources.navi_ic_48_check,
                        positiveText = getString(StringIds.text_remove_btn),
                        onPositiveClick = {
                            viewModel.deleteItem(this, event.item)
                        },
                        negativeText = getString(StringIds.text_cancel_btn),
                        onNegativeClick = {

                        })
                }
            }
        })

    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including returns from the detail screen, so the screen event
        // is logged each time.
        tagViewModel.sendTagScreen(AnalyticsLogger.ScreenType.MORE_ERROR_REPORT)
    }

    companion object {
        const val LABEL_ERROR_REPORT_IMAGE_SELECTION_URI = "SelectedImgUri"

        const val LABEL_ERROR_REPORT_IMAGE_INDEX = "selectedImgIdx"
    }
}
