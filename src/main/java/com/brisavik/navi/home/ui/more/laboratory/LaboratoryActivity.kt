/*
 * Shows the laboratory page by hosting a Compose screen in the base activity's content area, and
 * reports a page view when the activity is created. Koin builds the view model from the launching
 * intent's extras, so the focus key that newIntent stores is handed to it. The screen gets two
 * callbacks into this activity. One opens a preview dialog for an item. The other handles a
 * warning, either with an informational confirm dialog or with a Bluetooth check.
 */
package com.brisavik.navi.home.ui.more.laboratory

import analytics2.AnalyticsLogger
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.ui.platform.ComposeView
import app.bluetooth.check.checkBluetooth
import app.lab.TitleContent as LaboratoryPreview
import app.lab.DialogType as LaboratoryWarning
import com.brisavik.navi.home.ui.main.BaseActivity
import app.design.DrawableResources
import app.toast.DialogUtil as DialogManager
import laboratory.LaboratoryScreen
import laboratory.LaboratoryViewModel
import laboratory.LaboratoryPreviewScreen as PreviewScreen
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import app.resources4.StringResourceIds
import app.navi.settings2.AppSettings
import app.res2.StringIds
import app.design.typography.TDesignTheme

class LaboratoryActivity : BaseActivity() {

    /**
     * The delegate is lazy, so the extras are read on first access, when the screen is composed
     * and the activity already has its intent.
     */
    private val viewModel: LaboratoryViewModel by viewModel {
        parametersOf(intent.extras)
    }
    private val analyticsTracker: AnalyticsLogger by inject()
    private val bluetoothManager: AppSettings by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view is set up before the analytics call, so the page view is sent only after
        // setupView returns.
        setupView()
        analyticsTracker.sendLabPageView(AnalyticsLogger.ScreenEvent.LaboratoryPageView)
    }

    private fun setupView() {
        setActionBarVisible(true)
        setTitleText(getString(StringResourceIds.more_laboratory))
        addContent(ComposeView(this@LaboratoryActivity).apply {
            setContent {
                TDesignTheme {
                    // Method references pass the dialog handlers to the screen, so the screen asks
                    // the activity to show dialogs rather than building them itself.
                    LaboratoryScreen(
                        viewModel,
                        this@LaboratoryActivity::showPreviewDialog,
                        this@LaboratoryActivity::showLabWarningDialog
                    )
                }
            }
        })
    }

    private fun showLabWarningDialog(warning: LaboratoryWarning) {
        when (warning) {
            is LaboratoryWarning.BottomSheet -> with(DialogManager) {
                // The title and description are string resource ids carried by the warning and
                // resolved here. The confirm button's listener is empty, so it runs no extra
                // action.
                showConfirmDialog(
                    msg = getString(warning.desc),
                    iconRes = DrawableResources.navi_ic_48_info,
                    title = getString(warning.title),
                    okBtnString = getString(StringIds.label_confirm),
                    positiveListener = {},
                )
            }

            is LaboratoryWarning.BluetoothPermission -> checkBluetooth(bluetoothManager, false)
        }
    }

    private fun showPreviewDialog(preview: LaboratoryPreview) {
        with(DialogManager) {
            // Only a close button is supplied, with an empty listener, and the dialog body is the
            // preview composable for the selected item.
            showConfirmDialog(
                content = {
                    PreviewScreen(preview)
                },
                cancelBtnString = getString(StringIds.label_close),
                negativeListener = {},
            )
        }
    }

    companion object {
        /**
         * newIntent stores the focus key under this key, and the whole extras bundle goes to the
         * view model.
         */
        const val FOCUS_KEY = "focus_key"
        fun newIntent(
            context: Context,
            focusKey: String?
        ): Intent {
            return Intent(context, LaboratoryActivity::class.java).apply {
                // A null focusKey is still stored under the key, with a null value.
                putExtra(FOCUS_KEY, focusKey)
            }
        }
    }
}
