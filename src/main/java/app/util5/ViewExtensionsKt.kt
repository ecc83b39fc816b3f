/*
 * View, dialog and window helpers: throttled clicks, accessibility hooks, bitmap scaling and
 * rendering of a view, dialog show and dismiss guarded by the host activity's state, Rect
 * destructuring, the soft keyboard, and transparent system bars. The dialog guards and getActivity
 * all find the activity through findActivity on the context.
 */
package app.util5

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.view.inputmethod.InputMethodManager
import androidx.core.view.WindowCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.google.android.material.textfield.TextInputLayout
import core.compose.Millisecond
import app.res.theme.ColorRes
import app.dialog2.findActivity
import kotlin.math.roundToInt

fun View.setThrottledOnClickListener(interval: Millisecond = Millisecond(500), onClick: (View) -> Unit) {
    // Each listener keeps its own last accepted click time in this closure. A click counts only
    // when more than interval ms have passed since then. With 500 ms, clicks at 0, 300 and 600 run
    // only at 0 and 600.
    var lastClickTime: Long? = null
    setOnClickListener {
        val last = lastClickTime
        val current = System.currentTimeMillis()
        if (last == null || (current - last) > interval.value) {
            onClick(this)
            lastClickTime = current
        }
    }
}

fun TextInputLayout.setupTextInputLayoutAccessibility(action: AccessibilityNodeInfoCompat.() -> Unit) {
    setTextInputAccessibilityDelegate(object : TextInputLayout.AccessibilityDelegate(this) {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
            // The super call fills in the default node info first, so the action can adjust or
            // override it.
            super.onInitializeAccessibilityNodeInfo(host, info)
            info.action()
        }
    })
}

fun View.setupAccessibility(action: AccessibilityNodeInfo.() -> Unit) {
    this.accessibilityDelegate = object : View.AccessibilityDelegate() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            info.action()
        }
    }
}

fun Bitmap.scale(scale: Float): Bitmap {
    // Sizes are rounded, so a scale of 0.5 on a 101-pixel-wide bitmap gives 51. Filtering is on.
    return Bitmap.createScaledBitmap(
        this,
        (scale * width).roundToInt(),
        (scale * height).roundToInt(),
        true,
    )
}

@SuppressLint("NewApi")
fun Dialog.showSafely() {
    // Shows only when the context resolves to an activity that is not destroyed. Otherwise the
    // call does nothing.
    val activity = context.extractActivity()
    if (activity != null && activity.isDestroyed.not()) {
        this.show()
    }
}

@SuppressLint("NewApi")
fun Dialog.dismissSafely() {
    val activity = context.extractActivity()
    if (activity != null && activity.isDestroyed.not()) {
        this.dismiss()
    }
}

operator fun Rect.component1() = left
operator fun Rect.component2() = top
operator fun Rect.component3() = right
operator fun Rect.component4() = bottom

fun View.showSoftInput() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(this, 1)
}

fun View.getActivity() = context.extractActivity()

fun Context.extractActivity(): Activity? = findActivity()

fun View.toNativeBitmap(): Bitmap {
    // Only when both measured sizes are zero or less is the view measured unspecified (0, 0),
    // after it gets wrap-content params if it has none. It is then laid out at its measured size
    // and drawn into a new ARGB_8888 bitmap.
    if (measuredWidth <= 0 && measuredHeight <= 0) {
        if (layoutParams == null) {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        }

        measure(0, 0)
    }

    layout(0, 0, measuredWidth, measuredHeight)
    val bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    draw(canvas)

    return bitmap
}

fun Activity.transparentStatusAndNavigation(
    rootView: View,
    systemUiScrim: Int = resources.getColor(ColorRes.page_dim_bg, null),
) {
    run {
        val window = window

        val appearanceLightNavigationBar = true
        val appearanceLightStatusBar = true

        // Light appearance asks for dark bar icons. With decor not fitting system windows, content
        // draws behind the transparent bars and must handle insets.
        val insetWindow = WindowCompat.getInsetsController(window, rootView)
        insetWindow.apply {
            isAppearanceLightNavigationBars = appearanceLightNavigationBar
            isAppearanceLightStatusBars = appearanceLightStatusBar
        }
        WindowCompat.setDecorFitsSystemWindows(window, false)

        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
    }
}
