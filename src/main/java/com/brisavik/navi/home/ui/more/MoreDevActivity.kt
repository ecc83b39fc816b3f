/*
 * Developer screen that fills two text fields from saved test settings when created, then wires
 * six buttons to actions. The actions save and open a test web URL, save a minimum disk size, open
 * remote config, show an in-layout drive test view and open two fixed URLs through ACTION_VIEW
 * intents. Each button uses the same click pipeline, which throttles that button and also checks
 * the shared lastEventTime, so an accepted click on one button can suppress clicks on the others.
 * The injected LocalPreferences both seeds the fields and stores the user's edits.
 */
package com.brisavik.navi.home.ui.more

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import com.jakewharton.rxbinding2.view.clicks
import com.brisavik.navi.activity.WebViewActivity
import com.brisavik.navi.home.ui.main.BaseActivity
import app.databinding.ActivityMoreDevBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import org.koin.core.component.inject
import app.data.api.LocalPreferences
import app.resources4.LayoutRes
import app.resources4.StringResourceIds
import app.toast.showToast
import app.util4.lastEventTime
import webview.WebViewType

class MoreDevActivity : BaseActivity() {
    private lateinit var binding: ActivityMoreDevBinding

    companion object {
        /**
         * Callers build the launch intent here with no extras, because the screen reads its
         * starting values from settings.
         */
        fun newIntent(context: Context) = Intent(context, MoreDevActivity::class.java)
    }

    private val settings: LocalPreferences by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is inflated with no parent and without attaching, and its root is then
        // handed to addContent, so the base activity decides where the content goes.
        binding = DataBindingUtil.inflate(LayoutInflater.from(this), LayoutRes.activity_more_dev, null, false)
        // Setting the lifecycle owner lets observable data bound in the layout follow this
        // activity's lifecycle.
        binding.lifecycleOwner = this
        addContent(binding.root)
        // 타이틀
        setTitleText(getString(StringResourceIds.more_navi_dev_title))

        // webview 테스트용
        binding.edWeburl.setText(settings.testWebUrl.get())

        // 마지막 처리 후 500ms 이내의 연속 클릭은 무시
        binding.btnSubmit.clicks()
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .map { System.currentTimeMillis() }
            .filter { clickTime -> lastEventTime < 0L || clickTime - lastEventTime > 500L }
            .doAfterNext { lastEventTime = it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                openWebUrl()
            }, {

            })

        // The stored value is shown as plain digits, which applyMinDiskSize parses back with
        // toIntOrNull.
        binding.etMinDiskSize.setText("${settings.testMinDiskSize.get()}")

        // lastEventTime is shared by all six pipelines. If a click is accepted at t=1000 ms, a
        // click on another button at 1300 ms fails the 300 > 500 check and is dropped, while one
        // at 1600 ms passes. throttleFirst on its own only guards a single button.
        binding.btnMinDiskSizeSubmit.clicks()
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .map { System.currentTimeMillis() }
            .filter { clickTime -> lastEventTime < 0L || clickTime - lastEventTime > 500L }
            .doAfterNext { lastEventTime = it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                applyMinDiskSize()
            }, {

            })

        binding.btnRemoteConfig.clicks()
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .map { System.currentTimeMillis() }
            .filter { clickTime -> lastEventTime < 0L || clickTime - lastEventTime > 500L }
            .doAfterNext { lastEventTime = it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                openRemoteConfig()
            }, {

            })

        binding.btnDriveTest.clicks()
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .map { System.currentTimeMillis() }
            .filter { clickTime -> lastEventTime < 0L || clickTime - lastEventTime > 500L }
            .doAfterNext { lastEventTime = it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                showDriveTest()
            }, {

            })

        binding.btnDriveSchemeTest.clicks()
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .map { System.currentTimeMillis() }
            .filter { clickTime -> lastEventTime < 0L || clickTime - lastEventTime > 500L }
            .doAfterNext { lastEventTime = it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                openNoticeDetail()
            }, {

            })

        binding.btnNaviSchemeTest.clicks()
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .map { System.currentTimeMillis() }
            .filter { clickTime -> lastEventTime < 0L || clickTime - lastEventTime > 500L }
            .doAfterNext { lastEventTime = it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                openSandboxNotice()
            }, {

            })
    }

    private fun openWebUrl() {
        val url = binding.edWeburl.text.toString()
        // Saving before launching means the field is prefilled with this URL the next time
        // onCreate runs.
        settings.testWebUrl.set(url)
        startActivityForResult(WebViewActivity.newIntent(this, WebViewType.BROWSER_FULL, getString(StringResourceIds.more_dev), url), 100)
    }

    private fun applyMinDiskSize() {
        // Empty or non-integer text is ignored and nothing is saved.
        val minDiskSize = binding.etMinDiskSize.text.toString().toIntOrNull() ?: return
        settings.testMinDiskSize.set(minDiskSize)
        // Integer division by 1024 truncates, so 2500 MB shows as 2GB and any value under 1024
        // shows as 0GB.
        val gb = minDiskSize / 1024
        val message = "세팅되었습니다. (${minDiskSize}MB(${gb}GB)"
        this.showToast(message)
    }

    private fun openRemoteConfig() {
        // Navigation goes through DevRemoteConfigActivity.start rather than an intent built here.
        DevRemoteConfigActivity.start(this)
    }

    private fun showDriveTest() {
        // The view is made visible before initialize, and the closeEvent callback hides it again,
        // so each tap initializes the same view once more.
        binding.driveTest.isVisible = true
        binding.driveTest.initialize(false)
        binding.driveTest.closeEvent {
            binding.driveTest.isVisible = false
        }
    }

    private fun openNoticeDetail() {
        val url = "https://staging.example/notice/detail/?id=994&old=false"
        val uri = Uri.parse(url)
        // The link leaves this app: the system picks an activity that handles ACTION_VIEW for this
        // https URI.
        val intent = Intent(Intent.ACTION_VIEW, uri)
        startActivity(intent)
    }

    private fun openSandboxNotice() {
        val url = "https://preview.example/noti/index.do?id=704"
        val uri = Uri.parse(url)
        // This is the same external hand-off as openNoticeDetail, with a different fixed URL.
        val intent = Intent(Intent.ACTION_VIEW, uri)
        startActivity(intent)
    }
}
