/*
 * Contract for building a StaticLayout from StaticLayoutParams and reporting its fallback line
 * spacing.
 */
package app.layout.padding

import android.text.StaticLayout

internal interface LineLayoutBackend {
  fun create(params: StaticLayoutParams): StaticLayout
  fun isFallbackLineSpacingEnabled(layout: StaticLayout, useFallbackLineSpacing: Boolean): Boolean
}
