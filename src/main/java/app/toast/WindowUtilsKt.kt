/*
 * Extension helpers measure the display and system bars and style the status bar. From API 30 (R)
 * they use WindowMetrics and insets; earlier releases use the deprecated Display calls or platform
 * dimen resources. The usable-size functions subtract system-bar insets from getDisplaySize, and
 * isLowResolution builds on that usable size. Resource lookups fall back to 0 when the platform
 * has no matching resource. isSmallScreen is a pure check on the dimensions passed in.
 */
package app.toast

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.os.Build
import android.util.DisplayMetrics
import android.util.Size
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import app.koin.KoinServiceLocator
import kotlin.math.max

/** 시스템 기본 바 포함된, display의 전체 size */
fun WindowManager.getDisplaySize(): Size {
    // On both branches the result is the full physical size, system bars included.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

        val windowMetrics = currentWindowMetrics

        Size(
            windowMetrics.bounds.width(),
            windowMetrics.bounds.height()
        )
    } else {
        val displayMetrics = DisplayMetrics()
        @Suppress("DEPRECATION") defaultDisplay.getRealMetrics(displayMetrics)

        Size(
            displayMetrics.widthPixels,
            displayMetrics.heightPixels
        )
    }
}

/** 시스템 기본 바를 제외한 실제 사용가능한 display의 size */
fun WindowManager.getDisplaySizeWithoutSystemBars(): Size {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val windowMetrics = currentWindowMetrics
        val displaySize = getDisplaySize()

        // Ignoring visibility counts the bars even while they are hidden, so the size stays the
        // same when bars are shown or hidden. For example, 1080x2400 with insets top 80 and bottom
        // 130 gives 1080x2190.
        val insets = windowMetrics.windowInsets
            .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())

        val horizontalInsets = insets.left + insets.right
        val verticalInsets = insets.top + insets.bottom

        Size(
            displaySize.width - horizontalInsets,
            displaySize.height - verticalInsets
        )
    } else {
        val displaySize = Point()
        // Before R, the size from the deprecated getSize is returned as is, with no inset
        // subtraction here.
        @Suppress("DEPRECATION") defaultDisplay.getSize(displaySize)

        Size(
            displaySize.x,
            displaySize.y
        )
    }
}

/**
 * This matches the overload above on R and later. Before R, in landscape it also subtracts the
 * status bar height, read through the Context extension from the Context given by
 * KoinServiceLocator. For example, 1920x1000 with a 60 px bar gives 1920x940.
 */
fun WindowManager.getDisplaySizeWithoutSystemBars(isPortrait: Boolean): Size {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val windowMetrics = currentWindowMetrics
        val displaySize = getDisplaySize()

        val insets = windowMetrics.windowInsets
            .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())

        val horizontalInsets = insets.left + insets.right
        val verticalInsets = insets.top + insets.bottom

        Size(
            displaySize.width - horizontalInsets,
            displaySize.height - verticalInsets
        )
    } else {
        val displaySize = Point()
        @Suppress("DEPRECATION") defaultDisplay.getSize(displaySize)

        if (isPortrait.not()) {
            val statusBarHeight = KoinServiceLocator.get<Context>(Context::class.java).getStatusBarHeight()
            Size(
                displaySize.x,
                displaySize.y - statusBarHeight
            )
        } else {
            Size(
                displaySize.x,
                displaySize.y
            )
        }
    }
}


fun WindowManager.isLowResolution(): Boolean {
    val displaySize = getDisplaySizeWithoutSystemBars()

    // The longest usable side must be at most 800 px. For example, 800x480 is low and 1280x720 is
    // not.
    return max(displaySize.width, displaySize.height) <= 800
}

fun Activity.updateStatusBar(color: Int) {
    val window = window
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    // color is a resource id resolved through getColor. Window.applyStatusBarColor below takes a
    // ready color value instead.
    window.statusBarColor = getColor(color)
}

fun Activity.updateStatusBarTransparent() {
    this.updateStatusbar(android.R.color.transparent)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // On R and later this asks for the light status bar appearance, which gives dark icons; if
        // there is no insets controller nothing happens.
        window.decorView.windowInsetsController?.setSystemBarsAppearance(
            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
        )
    }
}

fun Activity.getStatusBarHeight(): Int {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val windowMetrics = windowManager.currentWindowMetrics
        val insets = windowMetrics.windowInsets
            .getInsetsIgnoringVisibility(WindowInsets.Type.statusBars())
        // Sums the top and bottom status-bar insets, counted even while the bar is hidden.
        insets.top + insets.bottom
    } else {
        // getIdentifier returns 0 when the resource is absent, so the check below falls back to 0.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }
}

fun Context.getStatusBarHeight(): Int {
    val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (resourceId > 0) {
        resources.getDimensionPixelSize(resourceId)
    } else {
        0
    }
}

fun Context.getNavigationBarHeight(): Int {
    val showNavigationBar =
        resources.getBoolean(resources.getIdentifier("config_showNavigationBar", "bool", "android"))
    // A height is reported only when the platform config says a navigation bar is shown; otherwise
    // the result is 0.
    if (showNavigationBar) {
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId)
        }
    }
    return 0
}

fun Window.applyStatusBarColor(color: Int, isFullScreen: Boolean = false) {
    if (isFullScreen) {
        // The assignment replaces all earlier systemUiVisibility flags on the decor view, so
        // content is laid out behind the status bar.
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    } else {
        // statusBarColor only takes effect when the window draws system bar backgrounds and the
        // translucent status flag is cleared.
        clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    }
    statusBarColor = color
}

fun Window.applyStatusBarIconBlack() {
    // The light status bar flag is ORed in, so other flags on the content view are kept; the !!
    // throws if the window has no content view.
    decorView.findViewById<View>(android.R.id.content)!!.apply { systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR }
}

/**
 * Sizes under 290 on either side are always small. Sizes under 420 are small only when nearly
 * square: 280x500 and 400x400 (ratio 1.0) are small, 400x600 (ratio 1.5) and 500x500 are not.
 */
fun isSmallScreen(width: Float, height: Float): Boolean {
    if (width < 290f || height < 290f) return true

    return if (width < 420f || height < 420f) {
        val ratio = (height / width).toDouble()
        ratio < 1.2 && ratio > 0.8
    } else {
        false
    }
}
