/*
 * Small view and context helpers. dp-to-pixel conversion is scaled by a magnification ratio that
 * is read lazily, once, from a string resource through the Koin-provided Context.
 */
package li0

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.telephony.PhoneNumberUtils
import android.util.TypedValue
import android.view.View
import org.koin.java.KoinJavaComponent.get
import teltevio.TelteVioManager
import app.res4.R
import java.util.Locale

/**
 * If the resource is missing or not a number, the error is reported and the ratio becomes 1.0.
 * lazy caches the result either way.
 */
private val magnificationRatioLazy: Lazy<Float> = lazy {
    try {
        return@lazy get<Context>(Context::class.java).resources.getString(R.string.teltevio_dimen_magnification).toFloat()
    } catch (e: Exception) {
        TelteVioManager.reportIssue(e)
        return@lazy 1.0f
    }
}

fun getMagnificationRatio(): Float = magnificationRatioLazy.value
/**
 * With a ratio of 1.5, dpToPx(4f) converts 6dp, and the result is truncated, not rounded.
 */
fun Context.dpToPx(dpSize: Float): Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpSize * getMagnificationRatio(), resources.displayMetrics).toInt()

@JvmOverloads
fun formatNumber(phoneNumber: String, countryIso: String = Locale.getDefault().country): String =
    PhoneNumberUtils.formatNumber(phoneNumber, countryIso) ?: phoneNumber

/**
 * Unwraps baseContext until an Activity appears. Returns null once the chain leaves
 * ContextWrapper.
 */
fun View.extractActivity(): Activity? {
    var context = context
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
    return null
}

fun Context.isLandscape(): Boolean {
    return resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}
