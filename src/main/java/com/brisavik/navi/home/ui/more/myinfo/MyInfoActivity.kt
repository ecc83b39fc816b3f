/*
 * Shows the signed-in user's profile screen and wires four actions: copying the client number,
 * changing the phone number through SMS verification, logging out, and opening the withdrawal web
 * page. Data binding renders the Koin-injected ProfileViewModel, which onResume reloads. Logout
 * takes two steps: the confirm dialog calls viewModel.logout(), and the outcome comes back through
 * logoutEvent. There, observeData either signs out locally and refreshes both safety-drive
 * widgets, or offers a retry.
 */
package com.brisavik.navi.home.ui.more.myinfo

import analytics2.AnalyticsLogger
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import app.torravan.ApiContainer
import com.jakewharton.rxbinding2.view.clicks
import com.kakao.sdk.user.UserApiClient
import com.brisavik.navi.activity.WebViewActivity
import com.brisavik.navi.home.ui.appwidget.safety.SafetyDriveWidgetProvider
import com.brisavik.navi.home.ui.appwidget.safety.flip.SafetyDriveWidgetFlipProvider
import com.brisavik.navi.home.ui.main.BaseActivity
import com.brisavik.navi.home.ui.more.sms.SmsVerifyActivity
import app.config.server.AppConfig
import app.databinding.MoreMyinfoActivityBinding
import app.design.DrawableResources
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import app.navigation.ScreenNavigator
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import app.account.profile.ProfileViewModel
import app.resources4.StringResourceIds
import app.res2.StringIds
import app.toast.DialogUtil
import app.toast.showToast
import app.util4.ClipboardUtil
import app.util4.lastEventTime
import webview.WebViewType

class MyInfoActivity : BaseActivity() {

    internal val viewModel by inject<ProfileViewModel>()
    private val analyticsTracker by inject<AnalyticsLogger>()

    private val repository: ScreenNavigator by inject()


    /**
     * Opens the returned URL in whatever app handles ACTION_VIEW. A non-OK result, a null intent
     * or a missing browser_url extra does nothing.
     */
    private fun handleWebViewResult(resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }
        val url = data.getStringExtra("browser_url")

        url?.let {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 10000 goes to the web-view handler, and every result is still passed
        // to super afterwards.
        when (requestCode) {
            10000 -> handleWebViewResult(resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setActionBarVisible(true)
        setTitleText(getString(StringResourceIds.more_myinfo_title))
        setBottomShadowVisible(false)

        // The layout is inflated without a parent because addContent attaches the root. The
        // lifecycle owner lets LiveData bound in the layout update the views.
        val binding = MoreMyinfoActivityBinding.inflate(LayoutInflater.from(this), null, false).apply {
            lifecycleOwner = this@MyInfoActivity
            viewModel = this@MyInfoActivity.viewModel
        }
        addContent(binding.root)

        // Besides each button's own throttleFirst, all four pipelines share the imported
        // lastEventTime. A click on any button is therefore dropped within 500 ms of the last
        // accepted click on another button: for example, copy at t=1000 and then logout at t=1300
        // is filtered because 300 ≤ 500. A negative lastEventTime lets the first click through.
        // Errors go to an empty handler, so a failing pipeline stops silently.
        binding.setupClickHandlers()
        observeData()
    }

    // 각 버튼은 500ms 이내의 연속 클릭을 무시한다
    private fun MoreMyinfoActivityBinding.setupClickHandlers() {
        // 고객번호 복사
        myinfoClientNumber.moreCopyBtn
            .clicks()
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .map { System.currentTimeMillis() }
            .filter { clickTime -> lastEventTime < 0L || clickTime - lastEventTime > 500L }
            .doAfterNext { lastEventTime = it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A null client number is copied as an empty string.
                ClipboardUtil.copyToClipboard(applicationContext, this@MyInfoActivity.viewModel.clientNumber.value.orEmpty())
                // The toast is skipped on Android 13 and later, where the system shows its own
                // clipboard confirmation.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    this@MyInfoActivity.showToast(StringResourceIds.more_myinfo_client_number_copied)
                }
            }, {})

        // 전화번호 변경
        myinfoPhoneNum.moreChangeBtn
            .clicks()
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .map { System.currentTimeMillis() }
            .filter { clickTime -> lastEventTime < 0L || clickTime - lastEventTime > 500L }
            .doAfterNext { lastEventTime = it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // When this screen comes back after the SMS screen, onResume calls
                // viewModel.update() again.
                startActivity(SmsVerifyActivity.newIntent(this@MyInfoActivity))
            }, {})

        // 로그아웃
        myinfoLogout.root
            .clicks()
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .map { System.currentTimeMillis() }
            .filter { clickTime -> lastEventTime < 0L || clickTime - lastEventTime > 500L }
            .doAfterNext { lastEventTime = it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Confirming only calls viewModel.logout(); the real sign-out waits for
                // logoutEvent in observeData.
                with(DialogUtil) { this@MyInfoActivity.showConfirmDialog(
                    false,
                    getString(StringResourceIds.more_myinfo_logout_title),
                    iconRes = DrawableResources.navi_ic_48_check,
                    cancelBtnString = getString(StringIds.label_cancel),
                    okBtnString = getString(StringResourceIds.more_myinfo_logout),
                    negativeListener = {},
                    positiveListener = { this@MyInfoActivity.viewModel.logout() }) }
            }, {})

        // 회원탈퇴
        myinfoWithdraw.withdrawText
            .clicks()
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .map { System.currentTimeMillis() }
            .filter { clickTime -> lastEventTime < 0L || clickTime - lastEventTime > 500L }
            .doAfterNext { lastEventTime = it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Usage is logged before the withdrawal page opens. The page is launched for a
                // result, which arrives in onActivityResult.
                analyticsTracker.sendMoreUsage(AnalyticsLogger.MoreUsageType.MY_INFO_WITHDRAW)

                val intent = WebViewActivity.newIntent(
                    context = this@MyInfoActivity,
                    type = WebViewType.NORMAL,
                    title = getString(StringIds.label_more_withdraw),
                    url = AppConfig.WITHDRAW_URL
                )

                startActivityForResult(intent, WebViewActivity.REQUEST_WEB)
            }, {})
    }

    private fun observeData() {
        // A non-null event means logout succeeded, so local sign-out runs before both widget
        // providers refresh. A null event shows a failure dialog whose confirm button calls
        // logout() again, so each retry comes back through this same observer.
        viewModel.logoutEvent.observe(this) { event ->
            if (event != null) {
                performLogout()
                SafetyDriveWidgetProvider.refresh(this@MyInfoActivity)
                SafetyDriveWidgetFlipProvider.refresh(this@MyInfoActivity)
            } else {
                with(DialogUtil) { this@MyInfoActivity.showConfirmDialog(
                    false,
                    getString(StringResourceIds.more_myinfo_logout_fail_title),
                    iconRes = DrawableResources.navi_ic_48_info,
                    cancelBtnString = getString(StringIds.label_cancel),
                    okBtnString = getString(StringResourceIds.more_myinfo_logout_fail_confirm),
                    negativeListener = {},
                    positiveListener = { viewModel.logout() }) }
            }
        }

        viewModel.showProgressDialog.observe(this) { isShow ->
            if (isShow) {
                showProgressDialog()
            } else {
                hideProgressDialog()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads profile data on every resume, including after returning from SMS verification or
        // the withdrawal page.
        viewModel.update()
        analyticsTracker.sendTagScreen(AnalyticsLogger.ScreenType.MORE_MYINFO)
    }

    private fun performLogout() {

        // 카카오 로그아웃
        UserApiClient.instance.logout { error ->
            // 에러 무시
            // 무조건 로그아웃
        }

        // The app API logout is called right after the Kakao call starts, not inside its callback.
        // It therefore neither waits for Kakao nor depends on its success.
        get<ApiContainer>().userApi.logout(this)
    }
}
