/*
 * Pairs a button label with an arrow drawable; each variant fixes its icon, so callers only choose
 * the variant and pass the label text.
 */
package poidetail.item.common

import androidx.annotation.DrawableRes
import app.resources4.R

sealed class MoreButtonType(open val text: String, @DrawableRes val arrowIcon: Int) {
    data class Expand(override val text: String) :
        MoreButtonType(text, R.drawable.navi_ic_16_fold_navy)

    data class Collapse(override val text: String) :
        MoreButtonType(text, R.drawable.navi_ic_16_unfold_navy)
}
