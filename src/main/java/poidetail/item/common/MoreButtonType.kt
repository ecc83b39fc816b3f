package poidetail.item.common

import androidx.annotation.DrawableRes
import app.resources4.R.drawable as NaviIcons

/**
 * Each subtype fixes its own arrow icon; only the label text varies.
 */
sealed class MoreButtonType(open val text: String, @DrawableRes val arrowIcon: Int) {
    data class Expand(override val text: String) :
        MoreButtonType(text, NaviIcons.navi_ic_16_fold_navy)

    data class Collapse(override val text: String) :
        MoreButtonType(text, NaviIcons.navi_ic_16_unfold_navy)
}
