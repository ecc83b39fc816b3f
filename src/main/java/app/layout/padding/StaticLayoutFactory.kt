/*
 * Builds StaticLayouts by packing every argument into one StaticLayoutParams and handing it to a
 * single StaticLayoutBackend kept for the object's lifetime. The defaults lay out the whole text
 * with unlimited lines, no ellipsis, no extra spacing and fallback line spacing on.
 */
package app.layout.padding

import android.text.Layout
import android.text.StaticLayout
import android.text.TextDirectionHeuristic
import android.text.TextPaint
import android.text.TextUtils

/**
 * A factory which provides a StaticLayout with a given text.
 */
object StaticLayoutFactory {
  /**
   * Created once when the object is first used and shared by all calls.
   */
  private val delegate: LineLayoutBackend = StaticLayoutBackend()

  fun create(
    text: CharSequence,
    paint: TextPaint,
    width: Int,
    start: Int = 0,
    end: Int = text.length,
    textDir: TextDirectionHeuristic = TextLayoutDefaults.DEFAULT_TEXT_DIRECTION_HEURISTIC,
    alignment: Layout.Alignment = TextLayoutDefaults.DEFAULT_LAYOUT_ALIGNMENT,
    maxLines: Int = Int.MAX_VALUE,
    ellipsize: TextUtils.TruncateAt? = null,
    ellipsizedWidth: Int = width,
    lineSpacingMultiplier: Float = 1.0f,
    lineSpacingExtra: Float = 0.0f,
    justificationMode: Int = 0,
    includePadding: Boolean = false,
    useFallbackLineSpacing: Boolean = true,
    breakStrategy: Int = 0,
    lineBreakStyle: Int = 0,
    lineBreakWordStyle: Int = 0,
    hyphenationFrequency: Int = 0,
    leftIndents: IntArray? = null,
    rightIndents: IntArray? = null
  ): StaticLayout {
    // Arguments go to StaticLayoutParams by position, so this order must match its constructor;
    // start and end come before paint.
    return delegate.create(
      StaticLayoutParams(
        text, start, end, paint, width,
        textDir, alignment, maxLines,
        ellipsize, ellipsizedWidth, lineSpacingMultiplier,
        lineSpacingExtra, justificationMode, includePadding,
        useFallbackLineSpacing, breakStrategy, lineBreakStyle,
        lineBreakWordStyle, hyphenationFrequency, leftIndents,
        rightIndents
      )
    )
  }

  /**
   * The backend decides the answer; the caller's flag is passed along with the layout.
   */
  fun isFallbackLineSpacingEnabled(layout: StaticLayout, useFallbackLineSpacing: Boolean): Boolean {
    return delegate.isFallbackLineSpacingEnabled(layout, useFallbackLineSpacing)
  }
}
