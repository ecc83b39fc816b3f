/*
 * Builds, for each screen layout case, a ConstraintSet that resizes the view R.id.vw_content
 * inside a ConstraintLayout, starting from a copy of the container's current constraints. Each
 * variant holds its own size parameters, and toConstraintSet turns them into width, height, margin
 * and bias settings. The returned set is not applied here. heightDp and heightPx report the fixed
 * height a variant was built with, in dp or in pixels, and are null when the height follows the
 * constraints instead.
 */
package teltevio.mainui

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import resources.R
import app.util2.DeviceUtils

sealed interface LayoutSize {
    fun toConstraintSet(context: Context, container: ConstraintLayout): ConstraintSet
    /**
     * Non-null only for NonFullPortraitListNotExpandSize, NonFullPortraitNotListSize and
     * NonFullLandscapeSize; heightPx is non-null only for NonFullLandscapeListSize, so no variant
     * sets both.
     */
    val heightDp: Float?
    val heightPx: Int?

    data class NonFullPortraitListNotExpandSize(override val heightDp: Float = 370f) : LayoutSize {
        override fun toConstraintSet(context: Context, container: ConstraintLayout): ConstraintSet {
            return ConstraintSet().apply {
                // Copying the container first keeps every constraint that is not changed below, so
                // only vw_content's sizing differs.
                clone(container)
                constrainWidth(R.id.vw_content, ConstraintSet.MATCH_CONSTRAINT)
                // A width of MATCH_CONSTRAINT at 100 percent makes vw_content span its whole
                // horizontal constraint range.
                constrainPercentWidth(R.id.vw_content, 1f)
                // The fixed height comes from heightDp, 370 by default, passed through
                // DeviceUtils.dpToPx.
                constrainHeight(R.id.vw_content, DeviceUtils.dpToPx(context, heightDp))
            }
        }

        override val heightPx: Int?
            get() = null
    }
    data class NonFullPortraitListExpandSize(val heightPercent: Float = 1f) : LayoutSize {
        override val heightDp: Float?
            get() = null

        override fun toConstraintSet(context: Context, container: ConstraintLayout): ConstraintSet {
            return ConstraintSet().apply {
                clone(container)
                constrainWidth(R.id.vw_content, ConstraintSet.MATCH_CONSTRAINT)
                constrainPercentWidth(R.id.vw_content, 1f)
                // The height follows the vertical constraints, and the top margin of 168, passed
                // through dpToPx, moves the top edge down, so the view fills what is left below
                // that margin.
                constrainDefaultHeight(R.id.vw_content, ConstraintSet.MATCH_CONSTRAINT)
                constrainHeight(R.id.vw_content, ConstraintSet.MATCH_CONSTRAINT)
                setMargin(
                    R.id.vw_content,
                    ConstraintSet.TOP,
                    DeviceUtils.dpToPx(context, 168)
                )
            }
        }

        override val heightPx: Int?
            get() = null
    }

    data class NonFullPortraitNotListSize(override val heightDp: Float = 200f) : LayoutSize {
        override fun toConstraintSet(context: Context, container: ConstraintLayout): ConstraintSet {
            return ConstraintSet().apply {
                clone(container)
                constrainWidth(R.id.vw_content, ConstraintSet.MATCH_CONSTRAINT)
                constrainPercentWidth(R.id.vw_content, 1f)
                constrainHeight(R.id.vw_content, DeviceUtils.dpToPx(context, heightDp))
            }
        }

        override val heightPx: Int?
            get() = null
    }

    /**
     * height is used as pixels without conversion, both in constrainHeight and as heightPx, while
     * widthDp is converted with dpToPx.
     */
    data class NonFullLandscapeListSize(val widthDp: Float = 360f, val height: Int, val horizontalBias: Float = 0f) :
        LayoutSize {
        override fun toConstraintSet(context: Context, container: ConstraintLayout): ConstraintSet {
            return ConstraintSet().apply {
                clone(container)
                // With a fixed width narrower than the horizontal constraints, a bias of 0 keeps
                // vw_content at the start edge, 1 at the end edge and 0.5 in the centre.
                setHorizontalBias(R.id.vw_content, horizontalBias)
                constrainWidth(R.id.vw_content, DeviceUtils.dpToPx(context, widthDp))
                constrainHeight(R.id.vw_content, height)
            }
        }

        override val heightDp: Float?
            get() = null

        override val heightPx: Int
            get() = height
    }

    /**
     * Has no parameters, so it is a single object; MainUiState uses it as its default size.
     */
    object FullSize : LayoutSize {
        override fun toConstraintSet(context: Context, container: ConstraintLayout): ConstraintSet {
            return ConstraintSet().apply {
                clone(container)
                constrainWidth(R.id.vw_content, ConstraintSet.MATCH_CONSTRAINT)
                constrainPercentWidth(R.id.vw_content, 1f)
                constrainHeight(R.id.vw_content, ConstraintSet.MATCH_CONSTRAINT)
                constrainPercentHeight(R.id.vw_content, 1f)
            }
        }

        override val heightDp: Float?
            get() = null
        override val heightPx: Int?
            get() = null
    }
    data class FullLandscapeSize(val verticalBias: Float = .3f) : LayoutSize {
        override fun toConstraintSet(context: Context, container: ConstraintLayout): ConstraintSet {
            return ConstraintSet().apply {
                clone(container)
                constrainWidth(R.id.vw_content, ConstraintSet.MATCH_CONSTRAINT)
                constrainPercentWidth(R.id.vw_content, 1f)
                constrainHeight(R.id.vw_content, ConstraintSet.MATCH_CONSTRAINT)
                constrainPercentHeight(R.id.vw_content, 1f)
                // This bias targets tv_recog_text, not vw_content; the default of 0.3 puts that
                // view 30 percent of the way through its free vertical space.
                setVerticalBias(R.id.tv_recog_text, verticalBias)
            }
        }

        override val heightDp: Float?
            get() = null
        override val heightPx: Int?
            get() = null
    }
    /**
     * Same placement as NonFullLandscapeListSize, but the height is given in dp, converted, and
     * reported through heightDp.
     */
    data class NonFullLandscapeSize(
        val widthDp: Float = 360f,
        override val heightDp: Float = 200f,
        val horizontalBias: Float = 0f,
    ) : LayoutSize {
        override fun toConstraintSet(context: Context, container: ConstraintLayout): ConstraintSet {
            return ConstraintSet().apply {
                clone(container)
                setHorizontalBias(R.id.vw_content, horizontalBias)
                constrainWidth(R.id.vw_content, DeviceUtils.dpToPx(context, widthDp))
                constrainHeight(R.id.vw_content, DeviceUtils.dpToPx(context, heightDp))
            }
        }

        override val heightPx: Int?
            get() = null
    }
}
