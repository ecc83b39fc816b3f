/*
 * Binds one RichLocation into a list row. It builds the name line from the name plus optional tag
 * labels and a saved-place icon placed in front of it, shows or hides the HTML description views,
 * and fills in the distance. onBind is the only entry point. The row views are looked up once at
 * construction and reused on every bind.
 */
package app.poi.list

import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import app.common.ui.BaseViewHolder
import app.dialog2.dpToPx
import app.map.model3.RichLocation
import app.res4.DrawableRes
import app.res4.IdRes
import li0.RoundedLabelSpan
import li0.getMagnificationRatio
import navigation.util.toDistStr
import okhttp3.internal.toHexString

class PoiViewHolder(itemView: View, onItemClick: ((Int) -> Unit)? = null) :
    BaseViewHolder<RichLocation>(itemView, onItemClick) {
    private val countView: TextView = itemView.findViewById(IdRes.tv_count)
    private val poiNameView: TextView = itemView.findViewById(IdRes.tv_poi_name)
    private val distView: TextView = itemView.findViewById(IdRes.tv_dist)
    private val mainBarView: TextView = itemView.findViewById(IdRes.tv_main_bar)
    private val mainDescView: TextView = itemView.findViewById(IdRes.tv_main_desc)
    private val subDescView: TextView = itemView.findViewById(IdRes.tv_sub_desc)

    /**
     * Turns an empty tag text or color into null, so the elvis in onBind skips that tag.
     */
    private val String.nullIfEmpty get() = if (isEmpty()) null else this

    // Converts an "#RRGGBBAA" string into an ARGB color int
    private fun String.toArgbColor(): Int {
        val rgba = Color.parseColor(this)
        // parseColor reads eight hex digits as AARRGGBB, so the trailing alpha byte ends up
        // lowest; rotating right by 8 moves it to the top, e.g. "#FF000080" parses to 0xFF000080
        // and becomes 0x80FF0000, half-transparent red.
        return rgba.rotateRight(8)
    }

    override fun onBind(item: RichLocation) {
        // layoutPosition is zero-based, so the first row shows 1.
        countView.text = (layoutPosition + 1).toString()

        val context = itemView.context
        val poiNameStr = SpannableStringBuilder().apply {
            append(item.name)
            // Each kept tag prepends a space that carries its label span, so iterating in reverse
            // leaves the tags in their original order ahead of the name, e.g. tags A, B give
            // [A][B]name.
            item.tags?.reversed()?.forEach { tag ->
                val text = tag.text?.nullIfEmpty ?: return@forEach
                val color = tag.color?.nullIfEmpty ?: return@forEach
                insert(0, " ")

                val radius = context.dpToPx(10f)
                val labelColor = color.toArgbColor()
                setSpan(
                    RoundedLabelSpan(
                        context = context,
                        textSize = radius,
                        text = text,
                        color = labelColor
                    ),
                    0,
                    1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            // Saved place
            if (item.type == 2) {
                // This is inserted after the tags, so the saved icon sits in front of every label.
                insert(0, " ")


                val bmp =
                    BitmapFactory.decodeResource(
                        context.resources,
                        DrawableRes.teltevio_icon_list_poi_saved
                    )
                val drawable: Drawable =
                    BitmapDrawable(
                        context.resources,
                        bmp
                    ).let {
                        InsetDrawable(it, 0, 0, context.dpToPx(5f), 0)
                    }
                // ImageSpan draws with the drawable's bounds, so they are set here: the bitmap
                // size scaled by getMagnificationRatio, widened by the 5dp right inset to leave a
                // gap before the text.
                drawable.setBounds(
                    0, 0,
                    (bmp.width * getMagnificationRatio()).toInt() + context.dpToPx(5f),
                    (bmp.height * getMagnificationRatio()).toInt()
                )
                drawable.setVisible(true, false)
                setSpan(
                    ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE),
                    0,
                    1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

            }
        }

        poiNameView.text = poiNameStr

        // The bar and the main description are shown or hidden together, and blank HTML counts as
        // absent.
        if (!item.mainDescHtml.isNullOrBlank()) {
            mainBarView.visibility = View.VISIBLE
            mainDescView.visibility = View.VISIBLE
            val html = item.mainDescHtml!!

            mainDescView.text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
        } else {
            mainBarView.visibility = View.GONE
            mainDescView.visibility = View.GONE
        }

        if (!item.subDescHtml.isNullOrBlank()) {
            subDescView.visibility = View.VISIBLE
            subDescView.text =
                HtmlCompat.fromHtml(item.subDescHtml!!, HtmlCompat.FROM_HTML_MODE_LEGACY)
        } else {
            subDescView.visibility = View.GONE
        }

        distView.text = item.distance.toDistStr()
    }
}
