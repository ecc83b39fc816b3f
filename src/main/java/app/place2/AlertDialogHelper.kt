/*
 * Converts nullable tag and saved-place models, plus a show flag, into text, icon ids and a
 * drawable for display. Each function is stateless and independent, so it can be called in any
 * order. The functions that take a nullable model treat null the same as their unset case.
 */
package app.place2

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import app.destination.DestinationTag
import app.place.MyPlaceInfo
import app.res2.StringIds
import app.resources4.DrawableIds
import app.resources4.StringResourceIds
import app.res.theme.ColorRes

object AlertDialogHelper {
    /**
     * Types 1 and 2 show fixed localized labels and ignore tagName. Any other type shows its own
     * name, and a null tag or null name gives an empty string.
     */
    @JvmStatic
    fun convertTagName(
        context: Context,
        tag: DestinationTag?,
    ): String {
        // type 1 is the "all places" tag, type 2 the "no tag" tag
        return when {
            tag?.type == 1 -> {
                context.getString(StringResourceIds.tag_my_all_place)
            }

            tag?.type == 2 -> {
                context.getString(StringIds.label_tag_noTag)
            }

            else -> tag?.tagName ?: ""
        }
    }

    @JvmStatic
    fun convertBookmarkIconRes(
        myPlaceInfo: MyPlaceInfo?,
    ): Int {
        // Only myPlaceId decides the icon, so a non-null info whose id is null still shows the
        // unsaved icon.
        return when (myPlaceInfo?.myPlaceId) {
            null -> {
                DrawableIds.ic_24_tab_myplace_off
            }

            else -> {
                DrawableIds.ic_24_myplace_blue
            }
        }
    }

    @JvmStatic
    fun convertBookmarkTxt(
        context: Context,
        myPlaceInfo: MyPlaceInfo?,
    ): String {
        // Uses the same null-id test as the icon, so the icon and the label always agree.
        return when (myPlaceInfo?.myPlaceId) {
            null -> {
                context.getString(StringIds.label_save)
            }

            else -> {
                context.getString(StringIds.label_saved)
            }
        }
    }

    @JvmStatic
    fun convertNotiBarColor(
        context: Context,
        isShow: Boolean,
        showColor: Int,
    ): Drawable {
        // When hidden, the bar gets a transparent color instead of being removed. showColor must
        // be a color resource id, because it goes through ContextCompat.getColor.
        val colorRes = if (isShow) showColor else ColorRes.color_transparent

        return ColorDrawable(ContextCompat.getColor(context, colorRes))
    }

    @JvmStatic
    fun isEmptyItem(tag: DestinationTag?): Boolean {
        // A tag with zero destinations counts as empty, exactly like a missing tag.
        return tag == null || tag.destinationCount == 0
    }
}

/** The name the tag lists and the place fragments use for this helper. */
typealias TagDisplayHelper = AlertDialogHelper
