/*
 * An open base activity that gives every screen the same shell: a toolbar with back and right-side
 * controls, a title with an optional description, and a content container that subclasses fill.
 * onCreate sets the shared layout, binds contentView, makes the status bar transparent with dark
 * icons, and installs the toolbar as the support action bar, so subclasses must call
 * inflateContent or addContent only after super.onCreate. Each onResume marks the activity as top
 * and calls moveAAProjectionActivity when the auto API reports a connection; onPause clears the
 * mark. The three shutdown overrides share one flag, so only the first of them shows a confirm
 * dialog whose OK button calls shutdownApp.
 */
package com.brisavik.navi.home.ui.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import app.torravan.ApiContainer
import app.confirmdialog.DebounceClickListener
import app.design.DrawableResources
import app.drive.common.MainThreadHandler
import app.flavor.FlavorStringProvider
import app.navigation.ScreenNavigator
import app.res.theme.ColorRes
import app.res2.StringIds
import app.resources4.LayoutRes
import app.resources4.ViewIds2
import app.toast.DialogUtil
import app.toast.applyStatusBarColor
import app.util4.BuildFlavor
import com.brisavik.navi.drive.activity.KNBaseActivity
import org.koin.core.component.inject
import org.koin.java.KoinJavaComponent

open class BaseActivity : KNBaseActivity() {

    private val pluginContext: ApiContainer by inject()

    private val navigationService: FlavorStringProvider by inject()

    // Guards against showing the shutdown dialog more than once.
    private var shutdownInProgress = false

    /**
     * The toolbar views are looked up on first access, not at construction, because findViewById
     * only finds them once onCreate has set the layout; touching any of them earlier fails on the
     * non-null type.
     */
    private val toolbar: Toolbar by BuildFlavor.unsafeLazy { findViewById(ViewIds2.base_toolbar) }
    private val leftButton: ImageButton by BuildFlavor.unsafeLazy { toolbar.findViewById(ViewIds2.toolbar_btn_left) }
    private val rightButton: ImageButton by BuildFlavor.unsafeLazy { toolbar.findViewById(ViewIds2.toolbar_btn_right) }
    private val rightTextButton: TextView by BuildFlavor.unsafeLazy { toolbar.findViewById(ViewIds2.toolbar_btn_right_text) }
    private val titleLayout: ConstraintLayout by BuildFlavor.unsafeLazy { toolbar.findViewById(ViewIds2.toolbar_tv_title_layout) }
    private val titleView: TextView by BuildFlavor.unsafeLazy { toolbar.findViewById(ViewIds2.toolbar_tv_title) }
    private val bottomShadow: View by BuildFlavor.unsafeLazy { toolbar.findViewById(ViewIds2.bottom_shadow) }
    private val titleDescriptView: TextView by BuildFlavor.unsafeLazy { toolbar.findViewById(ViewIds2.toolbar_tv_title_descript) }
    private val containerView: ViewGroup by BuildFlavor.unsafeLazy { findViewById(ViewIds2.base_container) }

    /**
     * Assigned in onCreate right after setContentView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var contentView: ViewGroup


    protected fun inflateContent(layoutResId: Int) {
        // Inflated with a null root, so the layout's own root layout params are ignored and the
        // view is added to the container with default params.
        val my = getLayoutInflater().inflate(layoutResId, null)
        contentView.addView(my)
    }

    protected fun addContent(content: View) {
        contentView.addView(content)
    }

    protected fun setRightTextClickListener(action: () -> Unit) {
        // The action is wrapped in DebounceClickListener with 500L, the same wrapping used for the
        // back button in initToolbar.
        rightTextButton.setOnClickListener(DebounceClickListener(View.OnClickListener { action() }, 500L))
    }

    protected fun setContainerBackgroundColor(color: Int) {
        // The argument is a color resource id resolved through ContextCompat, not an ARGB value.
        containerView.setBackgroundColor(ContextCompat.getColor(this, color))
    }

    protected fun setActionBarVisible(isVisible: Boolean) {
        // Does nothing if no support action bar has been set yet.
        val action = getSupportActionBar() ?: return
        if (isVisible) action.show() else action.hide()
    }

    protected fun setBottomShadowVisible(isVisible: Boolean) {
        bottomShadow.setVisibility(if (isVisible) View.VISIBLE else View.GONE)
    }

    protected fun setRightButtonVisible(isVisible: Boolean) {
        rightButton.setVisibility(if (isVisible) View.VISIBLE else View.GONE)
    }

    protected fun setBackVisible(isVisible: Boolean) {
        leftButton.setVisibility(if (isVisible) View.VISIBLE else View.GONE)
    }

    protected fun setRightTextColor(resId: Int) {
        rightTextButton.setTextColor(ContextCompat.getColor(this, resId))
    }

    protected fun setRightTextSize(size: Float) {
        // The size is read as dp, so 14f gives 14 dp and ignores the user's font scale.
        rightTextButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size)
    }

    /**
     * The visibility is applied before the text, and the text is set even when the button is
     * hidden.
     */
    protected fun setRightText(text: String, isVisible: Boolean) {
        rightTextButton.setVisibility(if (isVisible) View.VISIBLE else View.GONE)
        rightTextButton.setText(text)
    }

    protected fun setTitleText(title: String?) {
        titleView.setText(title)
    }

    protected fun setTitleDescript(descript: String?) {
        titleDescriptView.setText(descript)
    }

    protected fun setTitleDescriptVisible(isVisible: Boolean) {
        // Starts from a copy of the layout's current constraints, edits them, and writes them back
        // with applyTo, so constraints not touched here stay as they were.
        val constraintSet = ConstraintSet()
        constraintSet.clone(titleLayout)

        // When shown, the title wraps its text and the description is chained to its end; when
        // hidden, the title stretches to the parent's end and the description loses its start
        // link.
        if (isVisible) {
            constraintSet.setVisibility(titleDescriptView.getId(), View.VISIBLE)
            constraintSet.constrainMaxWidth(titleView.getId(), ViewGroup.LayoutParams.WRAP_CONTENT)
            constraintSet.connect(titleView.getId(), ConstraintSet.END, titleDescriptView.getId(), ConstraintSet.START)
            constraintSet.connect(titleDescriptView.getId(), ConstraintSet.START, titleView.getId(), ConstraintSet.END)
        } else {
            constraintSet.setVisibility(titleDescriptView.getId(), View.GONE)
            constraintSet.constrainMaxWidth(titleView.getId(), ViewGroup.LayoutParams.MATCH_PARENT)
            constraintSet.connect(titleView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            constraintSet.clear(titleDescriptView.getId(), ConstraintSet.START)
        }

        constraintSet.applyTo(titleLayout)
    }

    private fun initToolbar() {
        // Zero insets let the custom toolbar layout start at the left edge with no default
        // padding.
        toolbar.setContentInsetsAbsolute(0, 0)
        // The initial title comes from the activity's label.
        setTitleText(getTitle().toString())
        setSupportActionBar(toolbar)

        // The built-in title is turned off so only the custom titleView shows text.
        getSupportActionBar()?.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayShowCustomEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        leftButton.setOnClickListener(DebounceClickListener(View.OnClickListener { onBackPressed() }, 500L))
        // Each screen starts with the description hidden.
        setTitleDescriptVisible(false)
    }

    protected fun updateStatusBarColor(color: Int) {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, color))
    }

    private fun updateStatusBarColorDefault() {
        val window = getWindow()
        // ORs in the light-status-bar flag so any existing UI flags are kept while the status bar
        // icons turn dark.
        contentView.setSystemUiVisibility(
            contentView.getSystemUiVisibility() or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        )
        window.applyStatusBarColor(ContextCompat.getColor(this, ColorRes.color_transparent))
    }

    private fun showSoftKeyboard(activity: Activity, view: View) {
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * A null view makes this a no-op.
     */
    fun hideKeyboard(view: View?) {
        view?.let {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(it.getWindowToken(), 0)
        }
    }

    fun showKeyboard(view: View?) {
        view?.let { target ->
            target.requestFocus()
            val activity = this
            MainThreadHandler.getMainHandler().postDelayed({
                showSoftKeyboard(activity, target)
            }, 300)
        }
    }

    private fun checkAAProjectionMode() {
        // Runs on every onResume, so returning to any screen while the auto connection is up goes
        // through the projection navigator again.
        if (pluginContext.autoApi.isAutoConnected()) {
            KoinJavaComponent.get<ScreenNavigator>(ScreenNavigator::class.java).moveAAProjectionActivity(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Zero animations on open pair with the zero animations set in onPause, so switching
        // screens shows no transition.
        this.overridePendingTransition(0, 0)

        setContentView(LayoutRes.activity_home_base)

        contentView = findViewById(ViewIds2.base_content)
        updateStatusBarColorDefault()
        initToolbar()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes later getIntent calls return this newest intent
        // instead of the launching one.
        setIntent(intent)
    }

    override fun onPause() {
        overridePendingTransition(0, 0)
        super.onPause()
        // Cleared after super.onPause and set again in onResume, so the flag is true only between
        // resume and pause.
        isTopActivity = false
    }

    override fun onResume() {
        super.onResume()
        isTopActivity = true
        checkAAProjectionMode()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        // Back is handled first, and the superclass result is then returned unchanged.
        return super.onSupportNavigateUp()
    }

    override fun shutdownDortaLor() {
        // The flag is shared by all three shutdown methods, so once any of them has run, later
        // calls to any of them return without a dialog.
        if (shutdownInProgress) return
        shutdownInProgress = true

        with(DialogUtil) {
            showConfirmDialog(
                msg = getString(StringIds.msg_termination_dortalor),
                iconRes = DrawableResources.navi_ic_48_error,
                okBtnString = getString(StringIds.label_confirm),
                positiveListener = { shutdownApp() }
            )
        }
    }

    /**
     * Same flow as shutdownDortaLor, with the GPS failure message.
     */
    override fun shutdownDortaLorWithGPSFail() {
        if (shutdownInProgress) return
        shutdownInProgress = true

        with(DialogUtil) {
            showConfirmDialog(
                msg = getString(StringIds.msg_error_gps_fail),
                iconRes = DrawableResources.navi_ic_48_error,
                okBtnString = getString(StringIds.label_confirm),
                positiveListener = { shutdownApp() }
            )
        }
    }

    /**
     * Same flow as shutdownDortaLor, with the Google Play failure message.
     */
    override fun shutdownDortaLorWithGooglePlayFail() {
        if (shutdownInProgress) return
        shutdownInProgress = true

        with(DialogUtil) {
            showConfirmDialog(
                msg = getString(StringIds.msg_error_googleplay_fail),
                iconRes = DrawableResources.navi_ic_48_error,
                okBtnString = getString(StringIds.label_confirm),
                positiveListener = { shutdownApp() }
            )
        }
    }
}
