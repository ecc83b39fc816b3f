/*
 * Models the product list as either loaded offers with optional banner slots, or a loading state
 * occupying one item.
 */
package app.product

sealed class ProductState {
    abstract val itemCount: Int

    data class Success(
        val originProducts: List<CompositeProduct>,
        val bannerCount: Int = 0
    ) : ProductState() {
        /**
         * Banners count as extra items: four products plus two banners gives 6.
         */
        override val itemCount: Int = originProducts.size + bannerCount

        // -1 when no product is selected
        val selectedIndex = originProducts.indexOfFirst { it.isSelected }
    }

    object Loading : ProductState() {
        override val itemCount = 1
    }

    companion object {
        val mockData = Success(CompositeProduct.mockData)
    }
}
