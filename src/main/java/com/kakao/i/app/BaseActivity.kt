/*
 * Base activity that ties Rx subscriptions, statistics logging, toolbar setup and a progress
 * dialog to the activity lifecycle. Disposables registered through bindLifeCycle are collected in
 * one CompositeDisposable, and onDestroy disposes them and dismisses any progress dialog.
 * Statistics calls go to a StatisticsViewModel scoped to this activity, with the page type taken
 * from pageType() when the caller passes none. onContentChanged looks the toolbar up after each
 * content change, so the toolbar helpers only act once content holding that toolbar id is set.
 */
package com.kakao.i.app

import android.app.Dialog
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageButton
import androidx.activity.viewModels
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.kakao.i.TelteVio
import com.kakao.i.R
import rx.addTo
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

@Keep
abstract class BaseActivity : AppCompatActivity() {

    private val baseViewModel: StatisticsViewModel by viewModels()
    /**
     * This is a var because the persistable onCreate overload replaces it with a fresh composite.
     */
    private var disposables = CompositeDisposable()
    /**
     * This is set only after show() succeeds, and cleared by dismissProgressDialog only when the
     * window still has a token.
     */
    private var progressDialog: Dialog? = null

    protected var toolbar: Toolbar? = null

    /**
     * 구독한 Disposable 을 등록하여 Activity 가 종료되는 시점에 dispose 한다.
     */
    fun Disposable.bindLifeCycle() {
        addTo(disposables)
    }

    /**
     * The extension above compiles to a JVM method taking a Disposable as its first parameter, so
     * this overload needs a different JVM name to avoid a signature clash.
     */
    @JvmName("bindLifeCycleOf")
    fun bindLifeCycle(disposable: Disposable) = disposable.bindLifeCycle()

    /**
     * 해당 Activity 에서 해당 PageType 화면에서 pageView 통계를 수집한다.
     */
    fun pageViewStat(pageType: String) {
        baseViewModel.logPageView(packageName, pageType, this.title.toString())
    }

    /**
     * 해당 Activity 에서 해당 Button 에서 click 통계를 수집한다.
     */
    fun clickStat(actionName: String, actionProps: String? = null) {
        // When pageType() returns null, the click is dropped rather than logged without a page.
        val pageType = pageType()
        if (pageType != null) {
            baseViewModel.logClickEvent(packageName, pageType, actionName, actionProps)
        }
    }

    /**
     * 해당 Activity 에서 해당 Button 에서 click 통계를 수집한다.
     */
    fun clickStat(pageType: String, actionName: String, actionProps: String?) {
        baseViewModel.logClickEvent(packageName, pageType, actionName, actionProps)
    }

    /**
     * 해당 Activity 에서 기본 pageView 통계를 수집한다.
     */
    fun pageViewStat() {
        // The elvis return leaves without logging when pageType() is null.
        pageViewStat(pageType() ?: return)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = TelteVio.suite.config.screenOrientation
    }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        disposables = CompositeDisposable()
        pageViewStat()
    }

    override fun onDestroy() {
        disposables.dispose()
        dismissProgressDialog()
        super.onDestroy()
    }

    override fun onContentChanged() {
        super.onContentChanged()
        // The lookup runs again on every content change, so toolbar becomes null when the new
        // layout lacks this id, and setSupportActionBar then receives null.
        toolbar = findViewById(R.id.teltevio_sdk_toolbar)
        setSupportActionBar(toolbar)
        toolbar?.let { toolbar ->
            supportActionBar?.setDisplayShowTitleEnabled(false)
            toolbar.setPadding(
                resources.getDimension(R.dimen.teltevio_sdk_toolbar_padding_start).toInt(),
                0,
                resources.getDimension(R.dimen.teltevio_sdk_toolbar_padding_end).toInt(),
                0
            )
        }
    }

    fun setToolbarPadding(left: Int, top: Int, right: Int, bottom: Int) {
        toolbar?.setPadding(left.dp2px(this), top.dp2px(this), right.dp2px(this), bottom.dp2px(this))
    }

    fun showNavigationButton(listener: View.OnClickListener? = null) {
        toolbar?.apply {
            setNavigationIcon(R.drawable.teltevio_sdk_btn_back)
            setNavigationContentDescription(R.string.teltevio_sdk_title_prev)
            // When no listener is given, the default logs a "뒤로가기" click, but only when pageType()
            // is non-null, and then runs back handling.
            setNavigationOnClickListener(
                listener ?: View.OnClickListener {
                    clickStat("뒤로가기")
                    onBackPressed()
                }
            )
        }
    }

    protected fun showProgressDialog() {
        runOnUiThread {
            // This guard stops repeated calls from stacking a second dialog while one is showing.
            if (progressDialog?.isShowing == true) return@runOnUiThread
            val dialog = Dialog(this).apply {
                window?.apply {
                    requestFeature(Window.FEATURE_NO_TITLE)
                    clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                    setBackgroundDrawableResource(android.R.color.transparent)
                }
                setContentView(R.layout.teltevio_sdk_progress)
                setCancelable(false)
                setCanceledOnTouchOutside(false)
            }
            // If show() throws BadTokenException, progressDialog keeps its previous value, so the
            // failed dialog is never tracked.
            try {
                dialog.show()
                progressDialog = dialog
            } catch (e: WindowManager.BadTokenException) {
                // ignored
            }
        }
    }

    protected fun dismissProgressDialog() {
        runOnUiThread {
            // Skips when the activity window has no token, because dismissing
            // then can throw; progressDialog is left set in that case.
            if (window.decorView.windowToken == null) return@runOnUiThread
            progressDialog?.dismiss()
            progressDialog = null
        }
    }

    protected fun showCloseButton(action: ((View) -> Unit)? = null) {
        findViewById<ImageButton>(R.id.buttonClose).run {
            visibility = View.VISIBLE
            // finish() runs before the optional action, and the action receives the clicked view.
            setOnClickListener {
                finish()
                action?.invoke(it)
            }
        }
    }

    protected fun hideCloseButton() {
        findViewById<ImageButton>(R.id.buttonClose).run {
            visibility = View.GONE
        }
    }
}
