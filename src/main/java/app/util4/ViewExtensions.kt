/*
 * Extension helpers for Android views and activities: an input filter that rejects emoji, a status
 * bar height lookup through the Context supplied by Koin, click handlers that drop rapid repeats,
 * dispatch to the main thread, and setters for size and margins. The margin setters treat -1 as
 * "keep the current value". onClick keeps its last handled time in the top-level lastEventTime, so
 * a handled click on one view also suppresses clicks on every other view using onClick for 500 ms.
 */
package app.util4

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.text.Spanned
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import app.res2.StringIds
import app.toast.showToast
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.view.longClicks
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import org.koin.java.KoinJavaComponent.get
import java.util.concurrent.TimeUnit

fun View.addOnGlobalLayoutListener(onGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener) {
    viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
}

// Rejects input containing surrogate or symbol characters (emoji) and tells the user.
private fun filterEmoticons(
    activity: Activity,
    source: CharSequence,
    start: Int,
    end: Int,
    dest: Spanned,
    dstart: Int,
    dend: Int,
): CharSequence? {
    // Under the InputFilter contract, returning "" drops the whole insertion and returning null
    // keeps it as typed. Emoji outside the Basic Multilingual Plane arrive as UTF-16 surrogate
    // pairs, so the SURROGATE check catches them char by char.
    for (i in start until end) {
        val type = Character.getType(source[i])

        if (type == Character.SURROGATE.toInt() || type == Character.OTHER_SYMBOL.toInt()) {
            // The return right after means at most one toast per rejected edit.
            showToast(activity, StringIds.msg_emoticons_not_supported)
            return ""
        }
    }

    return null
}

/**
 * The activity is captured as the toast context, so the filter should not outlive it.
 */
fun Activity.getEmogiFilter() =
    InputFilter { source, start, end, dest, dstart, dend ->
        filterEmoticons(
            this,
            source,
            start,
            end,
            dest,
            dstart,
            dend
        )
    }

fun getStatusBarHeight(): Int {
    // Koin must already be started with a Context registered, or this lookup fails.
    val context: Context = get(Context::class.java)
    val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
    // getIdentifier returns 0 when the resource is absent, which is why the fallback height is 0.
    return if (resourceId > 0) {
        context.resources.getDimensionPixelSize(resourceId)
    } else 0
}

fun getStatusBarTransparentHeight(): Int {
    return getStatusBarHeight()
}

/**
 * Shared by every onClick subscription; -1 marks that no click has been handled yet.
 */
var lastEventTime = -1L

fun View.onClick(
    throttle: Long = 500,
    scheduler: Scheduler = AndroidSchedulers.mainThread(),
    event: () -> Unit,
) =
    clicks()
        .throttleFirst(throttle, TimeUnit.MILLISECONDS)
        .map {
            System.currentTimeMillis()
        }
        // Ignores clicks that come within 500 ms of the last handled click on any view.
        .filter {
            lastEventTime < 0L || it - lastEventTime > 500L
        }
        .doAfterNext {
            // Only clicks that pass the filter update the shared time.
            lastEventTime = it
        }
        .observeOn(scheduler)
        .subscribe({
            // Exceptions from event are logged here rather than sent downstream, so one failing
            // action does not end the subscription.
            try {
                event()
            } catch (e: Exception) {
                Log.e("View.onClick", "click action failed", e)
            }
        }, {
            Log.e("View.onClick", "click stream failed", it)
        })

fun View.onLongClick(listener: () -> Unit) {
    longClicks()
        .subscribe {
            listener()
        }
}

fun View.removeOnGlobalLayoutListener(onGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener) {
    viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener)
}

fun View.runOnUiThread(action: () -> Unit) {
    val currentLooper = Looper.getMainLooper()
    // On the main thread the action runs synchronously. Otherwise it is posted through the view's
    // handler if that runs on the main looper, or through a new main-looper Handler when the view
    // has no handler.
    when (currentLooper) {
        Looper.myLooper() -> action()
        handler?.looper -> post { action() }
        else -> Handler(Looper.getMainLooper()).post { action() }
    }
}

fun View.setAlignParent(align: Int) {
    layoutParams =
        RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            .apply { addRule(align) }
}

fun View.setBackgroundBitmap(bitmap: Bitmap) {
    setBackground(BitmapDrawable(resources, bitmap))
}

/**
 * A radius of 0 leaves the corners square.
 */
fun View.setBackgroundBitmapRounded(bitmap: Bitmap, radius: Float = 0f) {
    val drawable = RoundedBitmapDrawableFactory.create(resources, bitmap)
    drawable.cornerRadius = radius
    setBackground(drawable)
}

fun View.setBottomMargin(bottomMargin: Int) {
    // Throws if the params are null or not MarginLayoutParams.
    val params = layoutParams as ViewGroup.MarginLayoutParams
    val left = params.leftMargin
    val top = params.topMargin
    val right = params.rightMargin
    // Passing -1 keeps the current bottom margin unchanged.
    val bottom = bottomMargin.let {
        if (it == -1) params.bottomMargin else it
    }

    params.setMargins(left, top, right, bottom)
    layoutParams = params
    requestLayout()
}

fun View.setHeight(height: Int) {
    // Does nothing when the view has no layout params; reassigning them makes the view request a
    // layout.
    layoutParams?.also {
        it.height = height
        layoutParams = it
    }
}

fun View.setRightMargin(rightMargin: Int) {
    val params = layoutParams as ViewGroup.MarginLayoutParams
    val left = params.leftMargin
    val top = params.topMargin
    val right = rightMargin.let {
        if (it == -1) params.rightMargin else it
    }
    val bottom = params.bottomMargin

    params.setMargins(left, top, right, bottom)
    layoutParams = params
    requestLayout()
}

fun View.setSize(width: Int, height: Int) {
    layoutParams?.also {
        it.height = height
        it.width = width
        layoutParams = it
    }
}

fun View.setTopMargin(topMargin: Int) {
    val params = layoutParams as ViewGroup.MarginLayoutParams
    val left = params.leftMargin
    val top = topMargin.let {
        if (it == -1) params.topMargin else it
    }
    val right = params.rightMargin
    val bottom = params.bottomMargin

    params.setMargins(left, top, right, bottom)
    layoutParams = params
    requestLayout()
}

fun View.setViewMargins(leftMargin: Int, topMargin: Int, rightMargin: Int, bottomMargin: Int) {
    (layoutParams as ViewGroup.MarginLayoutParams).apply {
        // Each side given as -1 keeps its current value; (10, -1, -1, 0) changes only the left and
        // bottom margins.
        setMargins(
            if (leftMargin == -1) this.leftMargin else leftMargin,
            if (topMargin == -1) this.topMargin else topMargin,
            if (rightMargin == -1) this.rightMargin else rightMargin,
            if (bottomMargin == -1) this.bottomMargin else bottomMargin,
        )
        layoutParams = this
        requestLayout()
    }
}

fun View.changeViewHeight(height: Int) {
    // Unlike setHeight, this throws when layoutParams is null.
    this.layoutParams.height = height
    this.layoutParams = this.layoutParams
}

/**
 * Runs [action] on a click, ignoring clicks on this view that come within [throttle] ms of the
 * last one it handled.
 */
fun View.throttleClick(throttle: Long, action: () -> Unit) {
    // Each call gets its own timestamp captured by the listener. Starting at 0 lets the first
    // click through, and the listener replaces any click listener set earlier.
    var lastClickTime = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (now - lastClickTime >= throttle) {
            lastClickTime = now
            action()
        }
    }
}
