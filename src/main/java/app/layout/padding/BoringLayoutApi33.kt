/*
 * Wraps the API 33 BoringLayout constructor and isBoring overload so callers can pass fallback
 * line spacing and read it back; it is only meant to be reached on API 33 and above.
 */
package app.layout.padding

import android.text.BoringLayout
import android.text.Layout
import android.text.TextDirectionHeuristic
import android.text.TextPaint
import android.text.TextUtils
import androidx.annotation.RequiresApi
import kotlin.jvm.JvmStatic

@Suppress("unused", "WeakerAccess")
@RequiresApi(33)
internal object BoringLayoutApi33 {
  @JvmStatic
  fun create(
    text: CharSequence,
    paint: TextPaint,
    width: Int,
    alignment: Layout.Alignment,
    lineSpacingMultiplier: Float,
    lineSpacingExtra: Float,
    metrics: BoringLayout.Metrics,
    includePadding: Boolean,
    useFallbackLineSpacing: Boolean,
    ellipsize: TextUtils.TruncateAt? = null,
    ellipsizedWidth: Int = width
  ): BoringLayout {
    // The platform constructor takes ellipsize and ellipsizedWidth before useFallbackLineSpacing,
    // so its argument order differs from this method's parameters.
    return BoringLayout(
      text, paint, width, alignment, lineSpacingMultiplier, lineSpacingExtra,
      metrics, includePadding, ellipsize, ellipsizedWidth, useFallbackLineSpacing
    )
  }

  @JvmStatic
  fun isBoring(
    text: CharSequence,
    paint: TextPaint,
    textDir: TextDirectionHeuristic
  ): BoringLayout.Metrics? {
    // Passing true measures with fallback line spacing, and null lets the platform allocate fresh
    // Metrics; a null result means the text is not boring.
    return BoringLayout.isBoring(text, paint, textDir, true, null)
  }

  fun isFallbackLineSpacingEnabled(layout: BoringLayout) =
    layout.isFallbackLineSpacingEnabled
}
