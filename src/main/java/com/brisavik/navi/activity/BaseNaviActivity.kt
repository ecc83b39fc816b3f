/*
 * Base activity that gives each screen a shared layout: a custom toolbar on top and a content
 * container that subclasses fill through the inflate, add and clear helpers. onCreate sets the
 * base layout and then runs initialize, which colors the status bar, installs the toolbar as the
 * support action bar and finds the container. Resume and pause open and close an analytics session
 * and flip the inherited isTopActivity flag, and resume also checks for a connected car
 * projection. The shutdown overrides show dialogs whose confirm and cancel paths both end in
 * shutdownApp.
 */
package com.brisavik.navi.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.torravan.ApiContainer
import app.design.DrawableResources
import app.drive.common.MainThreadHandler
import app.flavor.FlavorStringProvider
import app.navigation.ScreenNavigator
import app.res.theme.ColorRes
import app.res2.DimenRes
import app.res2.DrawableIds
import app.res2.LayoutIds
import app.res2.StringIds
import app.res2.ViewIds
import app.toast.DialogUtil.showConfirmDialog
import app.toast.applyStatusBarColor
import app.util4.AppDialogs
import analytics2.AnalyticsLogger
import com.brisavik.navi.base.view.NaviTextView
import com.brisavik.navi.drive.activity.KNBaseActivity
import org.koin.android.ext.android.get
import org.koin.java.KoinJavaComponent

/**
 * Subclasses must call super.onCreate before touching toolbar or mContentView, because both are
 * set only inside initialize.
 */
open class BaseNaviActivity : KNBaseActivity() {
    /**
     * lateinit, so reading it before onCreate has run throws UninitializedPropertyAccessException.
     */
    protected lateinit var toolbar: Toolbar
    protected lateinit var mContentView: ViewGroup

    /**
     * Resolved from Koin on first use, which is normally the first onResume, and guarded so
     * concurrent first reads get one instance.
     */
    private val session by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<AnalyticsLogger>() }
    private val serviceLazy by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<FlavorStringProvider>() }
    private val pluginContext by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<ApiContainer>() }

    /**
     * Holds only the GPS and Google Play failure dialogs, so their isShowing checks keep those two
     * from stacking.
     */
    private var dialog: Dialog? = null

    /**
     * 툴바 설정
     *
     */
    private fun setupToolbar() {
        toolbar = findViewById(ViewIds.base_toolbar)

        // Zero insets let the custom title and buttons use the full toolbar width.
        toolbar.setContentInsetsAbsolute(0, 0)
        // Uses the activity's own title; the action bar's built-in title is turned off below so
        // only this custom text view shows it.
        setToolbarTitle(title.toString())

        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayShowCustomEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
    }

    /**
     * 초기화
     *
     */
    private fun initialize() {
        // The status bar is colored first, then the toolbar is wired, then the content container
        // is looked up.
        updateStatusBarColor(ColorRes.base_bg_color)
        setupToolbar()
        mContentView = findViewById(ViewIds.base_content)
    }

    /**
     * 콘텐츠 영역 레이아웃 리소스 추가
     */
    protected fun inflateIntoContent(resId: Int) {
        // A null root means the layout params declared on the inflated root are dropped, and
        // addView gives it the container's default params.
        layoutInflater.inflate(resId, null).also { mContentView.addView(it) }
    }

    /**
     * 콘텐츠 영역 View 추가
     */
    protected fun addViewToContent(view: View) {
        mContentView.addView(view)
    }

    /**
     * 콘텐츠 영역 클리어
     */
    protected fun clearContent() {
        mContentView.removeAllViews()
    }

    protected fun setBackButtonListener(listener: View.OnClickListener) {
        setToolbarLeftImageButton(DrawableIds.ic_back, listener)
    }

    /**
     * Runs on every onResume; when an auto connection is reported, the navigator moves to the
     * projection activity. Subclasses can override to change this.
     */
    open fun checkAAProjectionMode() {
        if (pluginContext.autoApi.isAutoConnected()) {
            KoinJavaComponent.get<ScreenNavigator>(ScreenNavigator::class.java).moveAAProjectionActivity(this)
        }
    }

    /**
     * Looked up through findViewById on every read rather than cached.
     */
    val toolbarRightButton: ImageButton
        get() = toolbar.findViewById(ViewIds.toolbar_btn_right)

    fun hideKeyboard(view: View?) {
        view?.let {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * 설정이 바뀌면 툴바 높이를 toolbar_height 값으로 다시 지정함
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reads the dimension again under the new configuration, for example after rotation, and
        // assigns layoutParams back so the toolbar is laid out again.
        toolbar.layoutParams.apply {
            height = resources.getDimensionPixelSize(DimenRes.toolbar_height)
        }.also {
            toolbar.layoutParams = it
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(LayoutIds.activity_base)

        initialize()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Dismissing here stops a still-open failure dialog from outliving the window.
        dialog?.dismiss()
        dialog = null
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stores the new intent so later getIntent calls return it instead of the launch intent.
        setIntent(intent)
    }

    override fun onPause() {
        // The session closes before super.onPause, and the top flag is cleared only after it.
        session.closeSession()
        super.onPause()
        isTopActivity = false
    }

    override fun onResume() {
        super.onResume()
        isTopActivity = true
        // Opened after isTopActivity is set, then the projection check may start another activity.
        session.openSession()
        checkAAProjectionMode()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Back handling runs first; the superclass result is still what gets returned.
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    fun setToolBarVisibility(visibility: Boolean) {
        // Without a support action bar the call does nothing.
        val actionBar = supportActionBar ?: return
        if (visibility) {
            actionBar.show()
        } else {
            actionBar.hide()
        }
    }

    fun setToolbarLeftButtonVisibility(isVisible: Boolean) {
        val tvTitle = toolbar.findViewById<View>(ViewIds.toolbar_tv_title)

        val layoutParams = tvTitle.layoutParams as ViewGroup.MarginLayoutParams
        // A visible left button leaves the title with zero margin; a hidden one gives it
        // toolbar_title_left_margin so it does not touch the edge.
        if (isVisible) {
            // 가운데 정렬
            layoutParams.setMargins(0, 0, 0, 0)
            toolbar.findViewById<View>(ViewIds.toolbar_tv_title).layoutParams = layoutParams
            toolbar.findViewById<View>(ViewIds.toolbar_btn_left).visibility = View.VISIBLE
        } else {
            // 좌측 정렬
            layoutParams.setMargins(resources.getDimensionPixelOffset(DimenRes.toolbar_title_left_margin), 0, 0, 0)

            toolbar.findViewById<View>(ViewIds.toolbar_tv_title).layoutParams = layoutParams
            toolbar.findViewById<View>(ViewIds.toolbar_btn_left).visibility = View.GONE
        }
    }

    fun setToolbarLeftImageButton(resourceId: Int, listener: View.OnClickListener) {
        // The home-as-up arrow is turned off so only the custom left button appears; the title
        // margin is then reset to zero.
        supportActionBar?.setDisplayHomeAsUpEnabled(false)

        val tvTitle = toolbar.findViewById<View>(ViewIds.toolbar_tv_title)

        val layoutParams = tvTitle.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(0, 0, 0, 0)
        tvTitle.layoutParams = layoutParams

        toolbar.findViewById<ImageButton>(ViewIds.toolbar_btn_left).apply {
            contentDescription = "뒤로가기"
            setImageResource(DrawableIds.ic_back)
            visibility = View.VISIBLE
            setOnClickListener(listener)
        }
    }

    /**
     * A null listener keeps whatever click listener the view already had.
     */
    fun setToolbarRightTextButton(buttonText: String, listener: View.OnClickListener?) {
        toolbar.findViewById<TextView>(ViewIds.toolbar_btn_right).apply {
            text = buttonText
            visibility = View.VISIBLE
            if (listener != null) {
                setOnClickListener(listener)
            }
        }
    }

    fun setToolbarTitle(title: String?) {
        toolbar.findViewById<NaviTextView>(ViewIds.toolbar_tv_title).text = title
    }

    fun showAlertDialog(message: String?) {
        // Not cancelable, so only the confirm button closes it.
        AppDialogs.showAlertDialog(this, null, message, getString(StringIds.label_confirm), null).setCancelable(false)
    }

    open fun showCheckNetworkAlert() {
        AppDialogs.showAlertTwoButtonDialog(
            this,
            getString(StringIds.msg_error_network_connection_check),
            getString(StringIds.label_confirm),
            null,
            null,
            { _, _ -> },
            null,
        ).setCancelable(false)
    }

    fun showKeyboard(view: View?) {
        view?.apply {
            // ime 호출
            requestFocus()

            // The 100 ms delay gives requestFocus time to settle before the keyboard is forced
            // open.
            MainThreadHandler.mainHandler.postDelayed({
                // 입력중인 상태로 키보드를 사용
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1)
            }, 100)
        }
    }

    /**
     * clickListener runs when the positive button is pressed.
     */
    fun showNetworkErrorDialog(clickListener: () -> Unit) {
        showConfirmDialog(
            msg = getString(StringIds.msg_error_network_connection_check),
            iconRes = DrawableResources.navi_ic_48_info,
            okBtnString = getString(StringIds.label_confirm),
            positiveListener = {
                clickListener()
            },
        )
    }

    override fun shutdownApp() {
        // Closes the analytics session before the superclass shuts the app down.
        session.closeSession()
        super.shutdownApp()
    }

    override fun shutdownDortaLor() {
        // Confirm and cancel both end in shutdownApp. This dialog is not stored in dialog, so the
        // isShowing checks do not apply to it.
        AppDialogs.showAlertDialog(this, getString(StringIds.msg_termination_dortalor), null, getString(StringIds.label_confirm)) { _, _ ->
            shutdownApp()
        }.setOnCancelListener {
            shutdownApp()
        }
    }

    override fun shutdownDortaLorWithGPSFail() {
        // If an earlier failure dialog is still showing, the method returns and no second dialog
        // is created.
        dialog?.apply {
            if (isShowing) return
        }
        dialog = AppDialogs.showAlertDialog(this, getString(StringIds.msg_error_gps_fail), null, getString(StringIds.label_confirm)) { _, _ ->
            shutdownApp()
        }.apply {
            setOnCancelListener {
                shutdownApp()
            }
        }
    }

    override fun shutdownDortaLorWithGooglePlayFail() {
        // Same guard as the GPS case, and it shares the one dialog field, so at most one of these
        // two dialogs shows at a time.
        dialog?.apply {
            if (isShowing) return
        }
        dialog = AppDialogs.showAlertDialog(this, getString(StringIds.msg_error_googleplay_fail), null, getString(StringIds.label_confirm)) { _, _ ->
            shutdownApp()
        }.apply {
            setOnCancelListener {
                shutdownApp()
            }
        }
    }

    fun updateStatusBarColor(color: Int) {
        // color is a resource id and ContextCompat turns it into an ARGB value before it is
        // applied.
        getWindow().applyStatusBarColor(ContextCompat.getColor(this, color))
    }

    fun updateStatusBarColorDefault() {
        val window: Window = getWindow()
        // OR-ing keeps the existing flags and adds the light-status-bar flag, giving dark icons
        // over the transparent bar set next.
        var flags: Int = window.decorView.systemUiVisibility
        flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.decorView.systemUiVisibility = flags
        getWindow().applyStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent))
    }

    companion object {
        private val LOCK = Any()
    }
}
