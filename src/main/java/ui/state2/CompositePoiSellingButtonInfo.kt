/*
 * Pairs an optional composite product with a tooltip flag; mockData uses the first sample product
 * with the tooltip on.
 */
package ui.state2

import app.product.CompositeProduct

data class CompositePoiSellingButtonInfo(
    val product: CompositeProduct?,
    val isShowTooltip: Boolean,
) {
    companion object {
        val mockData =
            CompositePoiSellingButtonInfo(
                CompositeProduct.mockData[0],
                true,
            )
    }
}
