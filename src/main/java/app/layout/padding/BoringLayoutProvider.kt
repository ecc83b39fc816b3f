/*
 * Builds and measures single-line boring layouts, choosing on each call between the API 33 path
 * and LegacyBoringLayout by the running SDK level. measure supplies the Metrics that create needs,
 * and line spacing is fixed at multiplier 1 and extra 0.
 */
package app.layout.padding

import android.os.Build
import android.text.BoringLayout
import android.text.Layout
import android.text.TextDirectionHeuristic
import android.text.TextPaint
import android.text.TextUtils

/**
 * A helper which provides a BoringLayout with a given text.
 *
 * The BoringLayoutProvider will auto use BoringLayout/LegacyBoringLayout
 * depending on the version.
 */
object BoringLayoutProvider {
  fun create(
    text: CharSequence,
    paint: TextPaint,
    width: Int,
    metrics: BoringLayout.Metrics,
    alignment: Layout.Alignment = Layout.Alignment.ALIGN_NORMAL,
    includePadding: Boolean = false,
    useFallbackLineSpacing: Boolean = true,
    ellipsize: TextUtils.TruncateAt? = null,
    ellipsizedWidth: Int = width
  ): BoringLayout {
    // Both widths are checked before a backend is chosen, so negative values fail the same way on
    // every SDK level.
    if (width < 0) {
      throw IllegalArgumentException("negative width")
    }

    if (ellipsizedWidth < 0) {
      throw IllegalArgumentException("negative ellipsized width")
    }

    return if (Build.VERSION.SDK_INT >= 33) {
      BoringLayoutApi33.create(
        text, paint, width, alignment, 1f, 0f, metrics, includePadding,
        useFallbackLineSpacing, ellipsize, ellipsizedWidth
      )
    } else {
      // Below API 33 useFallbackLineSpacing is not passed on, and isFallbackLineSpacingEnabled
      // reports false for such layouts.
      LegacyBoringLayout.create(
        text, paint, width, alignment, 1f, 0f,
        metrics, includePadding, ellipsize, ellipsizedWidth
      )
    }
  }

  fun isFallbackLineSpacingEnabled(layout: BoringLayout) =
    if (Build.VERSION.SDK_INT >= 33) BoringLayoutApi33.isFallbackLineSpacingEnabled(layout) else false

  fun measure(
    text: CharSequence,
    paint: TextPaint,
    textDir: TextDirectionHeuristic
  ): BoringLayout.Metrics? {
    // On API 33 and above a null result means the text cannot be laid out as a boring layout.
    return if (Build.VERSION.SDK_INT >= 33) {
      BoringLayoutApi33.isBoring(text, paint, textDir)
    } else {
      LegacyBoringLayout.isBoring(text, paint, textDir)
    }
  }
}
