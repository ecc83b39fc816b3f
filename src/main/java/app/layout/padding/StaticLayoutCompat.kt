/*
 * Holds StaticLayout calls that need API 33: reading a layout's fallback line spacing flag and
 * applying a line break style and word style.
 */
package app.layout.padding

import android.graphics.text.LineBreakConfig
import android.text.StaticLayout
import androidx.annotation.RequiresApi
import kotlin.jvm.JvmStatic

/**
 * @see StaticLayout.Builder
 */
@Suppress("unused", "WeakerAccess")
@RequiresApi(33)
internal object StaticLayoutCompat {
  @JvmStatic
  fun isFallbackLineSpacingEnabled(layout: StaticLayout) =
    layout.isFallbackLineSpacingEnabled

  @JvmStatic
  fun setLineBreakConfig(
    builder: StaticLayout.Builder,
    lineBreakStyle: Int,
    lineBreakWordStyle: Int
  ) {
    // Both styles are packed into one LineBreakConfig and set on the builder together.
    builder.setLineBreakConfig(
      LineBreakConfig.Builder()
        .setLineBreakStyle(lineBreakStyle)
        .setLineBreakWordStyle(lineBreakWordStyle)
        .build()
    )
  }
}
