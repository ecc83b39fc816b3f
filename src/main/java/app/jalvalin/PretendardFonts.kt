/*
 * Loads three typefaces once into shared fields and hands them out by type constant. Any font not
 * loaded yet, or an unknown constant, falls back to Typeface.DEFAULT. initFont should run before
 * getFont, as getFont never loads fonts itself.
 */
package app.jalvalin

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import app.res.theme.FontRes

object PretendardFonts {
  private var boldFont: Typeface? = null
  private var mediumFont: Typeface? = null
  private var regularFont: Typeface? = null

  /**
   * Fields already set are skipped, so repeat calls do not reload.
   */
  fun initFont(context: Context) {
    if (boldFont == null) {
      boldFont = loadFont(context, FontRes.pretendard_bold)
    }
    if (mediumFont == null) {
      mediumFont = ResourcesCompat.getFont(context, FontRes.pretendard_medium)
    }
    if (regularFont == null) {
      regularFont = ResourcesCompat.getFont(context, FontRes.pretendard_regular)
    }
  }

  fun getFont(fontType: Int = PRETENDARD_MEDIUM): Typeface {
    return when (fontType) {
      PRETENDARD_BOLD -> boldFont ?: Typeface.DEFAULT
      PRETENDARD_MEDIUM -> mediumFont ?: Typeface.DEFAULT
      PRETENDARD_REGULAR -> regularFont ?: Typeface.DEFAULT
      else -> Typeface.DEFAULT
    }
  }

  /**
   * Turns a missing resource or a null result into Typeface.DEFAULT.
   */
  private fun loadFont(context: Context, id: Int): Typeface {
    return try {
      ResourcesCompat.getFont(context, id) ?: Typeface.DEFAULT
    } catch (e: Resources.NotFoundException) {
      return Typeface.DEFAULT
    }
  }

  const val PRETENDARD_BOLD = 0
  const val PRETENDARD_MEDIUM = 1
  const val PRETENDARD_REGULAR = 2
}
