/*
 * Shows the terms menu screen and wires each of its eight rows to open a page. onCreate builds the
 * screen, then hands the binding to setupTermsClicks, which builds one Rx click stream per row.
 * Each stream drops fast repeat taps with a per-row throttle and a check against the imported
 * lastEventTime, which it also updates. The stream then starts PermissionActivity, or
 * WebViewActivity with a title string and a URL, on the main thread.
 */
package com.brisavik.navi.home.ui.more.terms

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import app.util4.lastEventTime
import com.brisavik.navi.activity.WebViewActivity
import com.brisavik.navi.home.ui.main.BaseActivity
import com.brisavik.navi.home.ui.more.terms.permission.PermissionActivity
import app.config.server.AppConfig
import app.databinding.MoreTermsActivityBinding
import java.util.concurrent.TimeUnit
import app.resources4.StringResourceIds
import io.reactivex.android.schedulers.AndroidSchedulers
import app.util.UnitConsumer
import com.jakewharton.rxbinding2.view.RxView
import webview.WebViewType

class TermsActivity : BaseActivity() {

    /**
     * The layout is set up before the click streams, because setupTermsClicks reads the row views
     * from the binding.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setActionBarVisible(true)
        this.setTitleText(this.getString(StringResourceIds.more_terms_title))
        // Inflated with no parent and attachToRoot false, so the root view stays detached until
        // addContent places it in the base screen's content area.
        val binding: MoreTermsActivityBinding = MoreTermsActivityBinding.inflate(LayoutInflater.from(this), null, false)
        // Lets the binding follow this activity's lifecycle for any observable data the layout
        // uses.
        binding.setLifecycleOwner(this)
        this.addContent(binding.getRoot())
        setupTermsClicks(binding)
    }

    // Each item throttles its own taps and, through the shared last event time, ignores taps within 500 ms of any other item.
    private fun setupTermsClicks(binding: MoreTermsActivityBinding) {
        // The throttle lets only the first tap of each 500 ms window through for this row. The
        // time gap is strictly greater than 500, so with lastEventTime 10000, taps at 10400 or
        // 10500 are dropped and a tap at 10501 passes. Any negative stored value lets the tap
        // through without comparing. The passing time is stored only after the tap has been handed
        // on to the main-thread step, and the empty error handler ends this row's stream silently.
        // This row uses startActivity, so no result comes back.
        RxView.clicks(binding.termsPermission.getRoot()).map(UnitConsumer).throttleFirst(500L, TimeUnit.MILLISECONDS).map { _: Unit -> System.currentTimeMillis() }.filter { clickTime: Long -> when (lastEventTime) {
                in Long.MIN_VALUE..-1L -> true
                else -> clickTime - lastEventTime > 500
            }
        }.doAfterNext { clickTime: Long -> lastEventTime = clickTime }.observeOn(AndroidSchedulers.mainThread()).subscribe({ _: Long -> this.startActivity(Intent(this, PermissionActivity::class.java)) }, { _: Throwable -> })
        // All web view items use the same request code REQUEST_WEB, so a returned result cannot tell
        // which item opened it.
        RxView.clicks(binding.termsService.getRoot()).map(UnitConsumer).throttleFirst(500L, TimeUnit.MILLISECONDS).map { _: Unit -> System.currentTimeMillis() }.filter { clickTime: Long -> when (lastEventTime) {
                in Long.MIN_VALUE..-1L -> true
                else -> clickTime - lastEventTime > 500
            }
        }.doAfterNext { clickTime: Long -> lastEventTime = clickTime }.observeOn(AndroidSchedulers.mainThread()).subscribe({ _: Long -> this.startActivityForResult(WebViewActivity.newIntent(this, WebViewType.NORMAL, this.getString(StringResourceIds.more_terms_service), AppConfig.SERVICE_TERM_URL), WebViewActivity.REQUEST_WEB) }, { _: Throwable -> })
        // Same debounce as above; opens the GPS terms page with AppConfig.GPS_TERM_URL and the
        // matching title string.
        RxView.clicks(binding.termsGps.getRoot()).map(UnitConsumer).throttleFirst(500L, TimeUnit.MILLISECONDS).map { _: Unit -> System.currentTimeMillis() }.filter { clickTime: Long -> when (lastEventTime) {
                in Long.MIN_VALUE..-1L -> true
                else -> clickTime - lastEventTime > 500
            }
        }.doAfterNext { clickTime: Long -> lastEventTime = clickTime }.observeOn(AndroidSchedulers.mainThread()).subscribe({ _: Long -> this.startActivityForResult(WebViewActivity.newIntent(this, WebViewType.NORMAL, this.getString(StringResourceIds.more_terms_gps), AppConfig.GPS_TERM_URL), WebViewActivity.REQUEST_WEB) }, { _: Throwable -> })
        // Same debounce; opens the business terms page from AppConfig.BUSINESS_TERM_URL.
        RxView.clicks(binding.termsBusinessNavi.getRoot()).map(UnitConsumer).throttleFirst(500L, TimeUnit.MILLISECONDS).map { _: Unit -> System.currentTimeMillis() }.filter { clickTime: Long -> when (lastEventTime) {
                in Long.MIN_VALUE..-1L -> true
                else -> clickTime - lastEventTime > 500
            }
        }.doAfterNext { clickTime: Long -> lastEventTime = clickTime }.observeOn(AndroidSchedulers.mainThread()).subscribe({ _: Long -> this.startActivityForResult(WebViewActivity.newIntent(this, WebViewType.NORMAL, this.getString(StringResourceIds.more_terms_business_navi), AppConfig.BUSINESS_TERM_URL), WebViewActivity.REQUEST_WEB) }, { _: Throwable -> })
        // Same debounce; opens the personal information terms page from
        // AppConfig.PERSONAL_TERM_URL.
        RxView.clicks(binding.termsPersonal.getRoot()).map(UnitConsumer).throttleFirst(500L, TimeUnit.MILLISECONDS).map { _: Unit -> System.currentTimeMillis() }.filter { clickTime: Long -> when (lastEventTime) {
                in Long.MIN_VALUE..-1L -> true
                else -> clickTime - lastEventTime > 500
            }
        }.doAfterNext { clickTime: Long -> lastEventTime = clickTime }.observeOn(AndroidSchedulers.mainThread()).subscribe({ _: Long -> this.startActivityForResult(WebViewActivity.newIntent(this, WebViewType.NORMAL, this.getString(StringResourceIds.more_terms_personal), AppConfig.PERSONAL_TERM_URL), WebViewActivity.REQUEST_WEB) }, { _: Throwable -> })
        // Unlike the other web rows, this page is loaded from a file bundled in the app's assets
        // rather than a URL from AppConfig.
        RxView.clicks(binding.termsOpensource.getRoot()).map(UnitConsumer).throttleFirst(500L, TimeUnit.MILLISECONDS).map { _: Unit -> System.currentTimeMillis() }.filter { clickTime: Long -> when (lastEventTime) {
                in Long.MIN_VALUE..-1L -> true
                else -> clickTime - lastEventTime > 500
            }
        }.doAfterNext { clickTime: Long -> lastEventTime = clickTime }.observeOn(AndroidSchedulers.mainThread()).subscribe({ _: Long -> this.startActivityForResult(WebViewActivity.newIntent(this, WebViewType.NORMAL, this.getString(StringResourceIds.more_terms_opensource), "file:///android_asset/oss_notice.html"), WebViewActivity.REQUEST_WEB) }, { _: Throwable -> })
        // Same debounce; opens the ad terms page from AppConfig.AD_TERM_URL.
        RxView.clicks(binding.termsAd.getRoot()).map(UnitConsumer).throttleFirst(500L, TimeUnit.MILLISECONDS).map { _: Unit -> System.currentTimeMillis() }.filter { clickTime: Long -> when (lastEventTime) {
                in Long.MIN_VALUE..-1L -> true
                else -> clickTime - lastEventTime > 500
            }
        }.doAfterNext { clickTime: Long -> lastEventTime = clickTime }.observeOn(AndroidSchedulers.mainThread()).subscribe({ _: Long -> this.startActivityForResult(WebViewActivity.newIntent(this, WebViewType.NORMAL, this.getString(StringResourceIds.more_terms_ad), AppConfig.AD_TERM_URL), WebViewActivity.REQUEST_WEB) }, { _: Throwable -> })
        // Last row, with the same debounce and request code; opens the caution page from
        // AppConfig.CAUTION_TERM_URL.
        RxView.clicks(binding.termsCaution.getRoot()).map(UnitConsumer).throttleFirst(500L, TimeUnit.MILLISECONDS).map { _: Unit -> System.currentTimeMillis() }.filter { clickTime: Long -> when (lastEventTime) {
                in Long.MIN_VALUE..-1L -> true
                else -> clickTime - lastEventTime > 500
            }
        }.doAfterNext { clickTime: Long -> lastEventTime = clickTime }.observeOn(AndroidSchedulers.mainThread()).subscribe({ _: Long -> this.startActivityForResult(WebViewActivity.newIntent(this, WebViewType.NORMAL, this.getString(StringResourceIds.more_terms_caution), AppConfig.CAUTION_TERM_URL), WebViewActivity.REQUEST_WEB) }, { _: Throwable -> })
    }
}
