/*
 * Binds one product row: the name goes to the title, and the validity window is reformatted from a
 * compact timestamp into "start ~ end". Both texts are tinted by availability, and the two
 * formatters are shared by every instance through the companion object.
 */
package com.kakao.i.app.items

import androidx.core.content.res.ResourcesCompat
import com.kakao.i.R
import com.kakao.i.app.KKAdapter
import com.kakao.i.appserver.response.MelonProductsResult
import com.kakao.i.databinding.TeltevioSdkListItemMelonProductBinding
import java.text.SimpleDateFormat
import java.util.Locale

internal class MelonProduct(private val product: MelonProductsResult.Product) : KKAdapter.ViewInjector {

    companion object {
        private val sourceFormat = SimpleDateFormat("yyyyMMddhhmmss", Locale.US)
        private val displayFormat = SimpleDateFormat("yyyy.MM.dd", Locale.US)
    }

    override fun layoutId(): Int {
        return R.layout.teltevio_sdk_list_item_melon_product
    }

    override fun inject(viewHolder: KKAdapter.VH) {
        super.inject(viewHolder)
        val viewBinding = TeltevioSdkListItemMelonProductBinding.bind(viewHolder.itemView)
        viewBinding.title.text = product.prodName
        // A parse failure or a null parse result becomes an empty string, so a row with both dates
        // unreadable shows just " ~ ".
        val startDate = kotlin.runCatching {
            sourceFormat.parse(product.validStartDate)?.let(displayFormat::format)
        }.getOrNull() ?: ""
        val endDate = kotlin.runCatching {
            sourceFormat.parse(product.validEndDate)?.let(displayFormat::format)
        }.getOrNull() ?: ""
        viewBinding.dates.text = "$startDate ~ $endDate"
        val resources = viewBinding.root.resources
        // Available products get the teltevio_sdk_text_color_22 color and others the _cb one,
        // resolved with no theme.
        val color = if (product.isAvailable()) {
            R.color.teltevio_sdk_text_color_22
        } else {
            R.color.teltevio_sdk_text_color_cb
        }.let {
            ResourcesCompat.getColor(resources, it, null)
        }
        viewBinding.title.setTextColor(color)
        viewBinding.dates.setTextColor(color)
    }
}
