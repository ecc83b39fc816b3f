/*
 * Shows a Compose screen while the service is blocked and reacts to view model events by showing a
 * toast, showing or hiding a loading dialog, or restarting the app on ServerDown. The view model's
 * current uiEvent value also acts as a flag shared by the detail button, onPause and onResume.
 * Tapping detail sets Retry, so the following pause does not set ClickRetry and the next resume
 * skips the health check. Any other pause sets ClickRetry, which makes onResume check the gateway
 * once before resetting the flag to Dismiss.
 */
package com.brisavik.navi.home.ui.serviceblockingsituation

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.brisavik.navi.home.ui.serviceblockingsituation.ServiceBlockingSituationViewModel.UiEvent
import app.design.typography.TDesignTheme
import home.intro.ServiceBlockingSituationScreen
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.resources4.StringResourceIds
import app.toast.DialogUtil
import app.toast.showToast
import kotlin.system.exitProcess

class ServiceBlockingSituationActivity : AppCompatActivity() {

    companion object {
        /**
         * Minimum gap between accepted retry taps, compared strictly against the time since the
         * view model's last accepted tap.
         */
        const val RETRY_THROTTLE_TIME_MILLIS = 1000L
        const val HEALTH_CHECK_RETRY_TIME_MILLIS = 5000L
        const val HEALTH_CHECK_RESUME_TIME_MILLIS = 500L
    }

    private val viewModel: ServiceBlockingSituationViewModel by viewModel()

    /**
     * The URL is fetched inside lifecycleScope, so the work is cancelled if the activity is
     * destroyed first, and the URL then opens in any app that handles ACTION_VIEW.
     */
    private fun openServiceBlockingSituationUrl() {
        lifecycleScope.launch {
            val url = viewModel.getServiceBlockingSituationUrl()
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
        }
    }

    private fun restartApp() {
        // Builds a task-clearing intent to the launcher activity and then ends the process, so the
        // app starts again with a new process.
        val restartIntent = this.packageManager.getLaunchIntentForPackage(this.packageName)
        val intent = Intent.makeRestartActivityTask(restartIntent?.component)
        this.startActivity(intent)
        exitProcess(0)
    }

    private fun observeData() {
        // Retry, ClickRetry and Dismiss fall through to else here; they are only read as flags in
        // onPause and onResume.
        viewModel.uiEvent.observe(this) { event ->
            when (event) {
                is UiEvent.ServerDown -> {
                    restartApp()
                }

                is UiEvent.ShowErrorToast -> {
                    this.showToast(
                        this.getString(StringResourceIds.label_service_blocking_situation_wait)
                    )
                }

                is UiEvent.ShowLoading -> {
                    with(DialogUtil) {
                        this@ServiceBlockingSituationActivity.showLoading()
                    }
                }

                is UiEvent.HideLoading -> {
                    DialogUtil.dismissLoading(this)
                }

                else -> {}
            }
        }
    }

    /**
     * Back presses are swallowed, so this screen cannot be left with the back button.
     */
    override fun onBackPressed() {
        // nothing to do
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The origin string is null when the extra is missing.
        viewModel.setFromActivity(intent.extras?.getString("key_where_come_from"))

        observeData()

        setContent {
            TDesignTheme(false) {
                ServiceBlockingSituationScreen(
                    onClickRetry = {
                        if (RETRY_THROTTLE_TIME_MILLIS < System.currentTimeMillis() - viewModel.clickRetryLastTimeMillis) {
                            viewModel.checkGatewayServer(
                                throttleTimeMillis = HEALTH_CHECK_RETRY_TIME_MILLIS,
                                showLoading = true,
                                showErrorToast = true
                            )
                            // The time is stored only for accepted taps, so ignored taps do not
                            // push the window forward.
                            viewModel.clickRetryLastTimeMillis = System.currentTimeMillis()
                        }
                    },
                    onClickDetail = {
                        // 공지페이지이동
                        viewModel.updateEvent(UiEvent.Retry)
                        openServiceBlockingSituationUrl()
                    }
                )
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The loading dialog is dismissed here so that it is not still shown when the activity is
        // paused.
        DialogUtil.dismissLoading(this)
        // 공지페이지이동을 통해 호출된 패스가 아닌 경우 Pause 시점에는 ClickRetry를 설정한다.
        // ClickRetry가 설정된 상태에서 onResume 시점에 재접을 시도한다.
        if (viewModel.uiEvent.value !is UiEvent.Retry) {
            viewModel.updateEvent(UiEvent.ClickRetry)
        }
    }

    override fun onResume() {
        super.onResume()

        // 공지페이지이동이 아닌 경로로 ServiceBlockingSituationActivity가 다시 살아난 경우 바로 헬스체크를 재시도한다.
        if (viewModel.uiEvent.value is UiEvent.ClickRetry) {
            // Resuming throttles at only 500 ms and shows no loading dialog, unlike the 5000 ms manual
            // retry.
            viewModel.checkGatewayServer(
                throttleTimeMillis = HEALTH_CHECK_RESUME_TIME_MILLIS,
                showErrorToast = false
            )
        }

        // retry상태는 onResume 시점에 초기화한다.
        viewModel.updateEvent(UiEvent.Dismiss)
    }
}
