/*
 * Shows a contact screen with three rows: asking for a new location, reporting an error and a
 * service inquiry. Each row's clicks go through throttleFirst and a gap check on the shared
 * lastEventTime, then log a usage event before starting another activity. The new-location row
 * starts its activity for a result with request code 10000. When that result comes back OK with a
 * "browser_url" extra, the URL is opened with ACTION_VIEW. The layout is bound to the error-report
 * view model, which is refreshed on every resume.
 */
package com.brisavik.navi.home.ui.more.contact

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import analytics2.AnalyticsLogger
import app.config.server.AppConfig
import app.databinding.MoreContactActivityBinding
import app.errorreport.ErrorReportViewModel
import app.resources4.StringResourceIds
import app.util4.AppLauncher
import app.util4.lastEventTime
import com.brisavik.navi.home.ui.main.BaseActivity
import com.brisavik.navi.home.ui.more.contact.report.ErrorReportActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import com.jakewharton.rxbinding2.view.clicks
import timber.log.Timber
import java.util.concurrent.TimeUnit

class ContactActivity: BaseActivity() {
    private val viewModel: ErrorReportViewModel by viewModel()

    private val usageTracker: AnalyticsLogger by inject()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 10000 is the request code used in sendUsageAndStartForResult, so only the new-location
        // flow reaches handleBrowserResult. Every result still goes on to super.
        if (requestCode == 10000) {
            handleBrowserResult(resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun handleBrowserResult(resultCode: Int, data: Intent?) {
        // A canceled result or a missing data intent ends here and opens nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }
        // If the "browser_url" extra is absent, nothing is opened.
        val url = data.getStringExtra("browser_url") ?: return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Timber.d(e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 액션바
        setActionBarVisible(true)
        setTitleText(getString(StringResourceIds.more_contact_title))

        // 컨텐츠
        val binding = MoreContactActivityBinding.inflate(LayoutInflater.from(this), null, false)
        // Setting the lifecycle owner lets the layout's bindings observe view model data for as
        // long as this activity's lifecycle lasts.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        addContent(binding.root)

        // 뷰 연결
        bindClickHandlers(binding)
    }

    override fun onResume() {
        super.onResume()

        // 정보 갱신
        viewModel.update()
    }

    /**
     * 클릭 리스너를 연결합니다.
     */
    @SuppressLint("CheckResult")
    private fun bindClickHandlers(binding: MoreContactActivityBinding) {
        // 새 목적지 신청
        binding.contactNewLocation.root.clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .map { System.currentTimeMillis() }
            .filter { lastEventTime < 0 || it - lastEventTime > 500 }
            .doAfterNext { lastEventTime = it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Runs only when the click passes throttleFirst and the gap check. Since
                // lastEventTime is shared, a quick tap on another row also counts: with
                // lastEventTime at 1000, a click at 1400 is dropped, while a click at 1600 passes
                // and sets lastEventTime to 1600.
                sendUsageAndStartForResult(AnalyticsLogger.MoreUsageType.CONTACT_NEW_LOCATION,
                    AppLauncher.getFIYIntent(this, null))
            }, { }
            )
        // 오류 신고
        binding.contactErrorReport.root.clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .map { System.currentTimeMillis() }
            .filter { lastEventTime < 0 || it - lastEventTime > 500 }
            .doAfterNext { lastEventTime = it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The view model is told before the usage event is logged and ErrorReportActivity
                // is started.
                viewModel.showErrorReport()
                sendUsageAndStart(AnalyticsLogger.MoreUsageType.ERROR_REPORT, Intent(this, ErrorReportActivity::class.java))
            }, { }
            )
        // 서비스 문의
        binding.contactService.root.clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .map { System.currentTimeMillis() }
            .filter { lastEventTime < 0 || it - lastEventTime > 500 }
            .doAfterNext { lastEventTime = it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // If no app handles the QNA_URL view intent, the failure is caught in
                // sendUsageAndStart.
                sendUsageAndStart(AnalyticsLogger.MoreUsageType.CONTACT_SERVICE_CONTACT, Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.QNA_URL)))
            }, { }
            )
    }

    /**
     * 로그 전송 후 화면 이동을 시킵니다.
     */
    private fun sendUsageAndStart(type: AnalyticsLogger.MoreUsageType, intent: Intent) {
        // The usage event is sent before the launch is tried, so it is logged even if
        // startActivity then fails.
        usageTracker.sendMoreUsage(type)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Timber.d(e)
        }
    }

    private fun sendUsageAndStartForResult(type: AnalyticsLogger.MoreUsageType, intent: Intent?) {
        usageTracker.sendMoreUsage(type)
        // A null intent, for example from getFIYIntent, still logs usage but launches nothing.
        intent?.let {
            try {
                startActivityForResult(intent, 10000)
            } catch (e: ActivityNotFoundException) {
                Timber.d(e)
            }
        }
    }
}
