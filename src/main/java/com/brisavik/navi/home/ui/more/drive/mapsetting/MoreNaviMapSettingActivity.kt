/*
 * Hosts a Compose map-setting screen for a ReportType passed in the launching Intent. onCreate
 * reads that type, builds the content tree with the view model and two sign-up popup callbacks,
 * then asks the view model to fetch data for the type. When the user confirms a popup, the chosen
 * theme is stored in pendingTheme and the URL is handed to the ActionLink. On the next onResume of
 * a DriveThemeType screen, the view model checks registration for that theme and the pending value
 * is cleared.
 */
package com.brisavik.navi.home.ui.more.drive.mapsetting

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.setContent
import app.design.typography.TDesignTheme
import app.model4.ChoiceKind
import app.model4.DriveThemeViewModel
import app.mapsetting.ReportType
import app.tortedex.MoreMapSettingRoute
import app.tortedex.MoreScreenSizeProvider
import app.tortedex.MoreUIModeProvider
import app.navigation.ScreenNavigator
import app.resources4.StringResourceIds
import app.toast.DialogUtil
import com.brisavik.navi.home.ui.main.BaseActivity
import app.action.ActionLink
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class MoreNaviMapSettingActivity : BaseActivity() {

    companion object {

        /**
         * The ReportType goes in as a Parcelable extra under "KEY_TYPE", the same key onCreate
         * reads, so the two must change together.
         */
        fun newIntent(context: Context, type: ReportType): Intent {
            return Intent(context, MoreNaviMapSettingActivity::class.java).apply {
                putExtra("KEY_TYPE", type)
            }
        }
    }

    /**
     * Assigned in onCreate from the Intent extra and read by the content tree, requestData and
     * onResume.
     */
    private lateinit var type: ReportType

    private val viewModel by viewModel<DriveThemeViewModel>()
    private val koinService: ScreenNavigator by inject()
    private val uriHandler: ActionLink by inject()

    /**
     * Theme the user agreed to sign up for in a popup; NONE means no registration check is
     * waiting.
     */
    private var pendingTheme = ChoiceKind.NONE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState != null) {
            // activity 재생성
            return
        }

        // API 33 added the typed getParcelable(key, Class); older versions use the untyped
        // overload with a safe cast, so a missing extra or one of another type becomes null and
        // the elvis throws.
        type = if (Build.VERSION.SDK_INT >= 33) {
            intent.extras?.getParcelable("KEY_TYPE", ReportType::class.java)
        } else {
            intent.extras?.getParcelable<Parcelable>("KEY_TYPE") as? ReportType
        } ?: throw IllegalStateException("type param is null")

        setContent {
            TDesignTheme {
                MoreScreenSizeProvider {
                    MoreUIModeProvider {
                        MoreMapSettingRoute(
                            viewModel = viewModel,
                            type = type,
                            onBackPressed = {
                                finish()
                            },
                            showNorleLixSignUpPopUp = ::showNorleLixSignUpPopUp,
                            showJordiPopUp = ::showJordiPopUp,
                        )
                    }
                }
            }
        }

        // Runs once per fresh creation, after the content is set.
        requestData()
    }

    /**
     * 가입 화면에서 복귀하면 선택했던 테마의 가입 여부를 확인한다.
     */
    override fun onResume() {
        super.onResume()
        // Only DriveThemeType screens check a pending theme; other types leave it untouched.
        when (type) {
            is ReportType.DriveThemeType -> {
                if (pendingTheme != ChoiceKind.NONE) {
                    viewModel.checkIfUserRegisterDriveTheme(pendingTheme)
                    // Cleared so later resumes, such as returning from the background, do not
                    // repeat the check for the same choice.
                    pendingTheme = ChoiceKind.NONE
                }
            }
            else -> Unit
        }
    }

    private fun requestData() {
        viewModel.fetchData(type)
    }

    /**
     * Cancel does nothing. On confirm, pendingTheme is set before the URL is opened, so when the
     * user comes back, onResume knows which theme to check.
     */
    private fun showJordiPopUp(url: String) {
        with(DialogUtil) { showConfirmDialog(
            title = getString(StringResourceIds.more_map_drive_theme_jordi_sign_up_title),
            msg = getString(StringResourceIds.more_map_drive_theme_jordi_sign_up_desc),
            okBtnString = getString(StringResourceIds.more_map_drive_theme_jordi_sign_up_yes),
            cancelBtnString = getString(StringResourceIds.more_map_drive_theme_jordi_sign_up_no),
            negativeListener = { _ -> },
            positiveListener = { _ ->
                pendingTheme = ChoiceKind.JORDI
                uriHandler.process(this@MoreNaviMapSettingActivity, Uri.parse(url))
            },
        ) }
    }

    /**
     * Same flow as showJordiPopUp with the drive-report strings, except that confirming records
     * CHOONSIK as the pending theme.
     */
    private fun showNorleLixSignUpPopUp(url: String) {
        with(DialogUtil) { showConfirmDialog(
            title = getString(StringResourceIds.more_map_drive_theme_drive_report_sign_up_title),
            msg = getString(StringResourceIds.more_map_drive_theme_drive_report_sign_up_desc),
            okBtnString = getString(StringResourceIds.more_map_drive_theme_drive_report_sign_up_yes),
            cancelBtnString = getString(StringResourceIds.more_map_drive_theme_drive_report_sign_up_no),
            negativeListener = { _ -> },
            positiveListener = { _ ->
                pendingTheme = ChoiceKind.CHOONSIK
                uriHandler.process(this@MoreNaviMapSettingActivity, Uri.parse(url))
            },
        ) }
    }
}
