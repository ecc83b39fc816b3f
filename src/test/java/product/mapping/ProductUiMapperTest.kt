package product.mapping

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import product.ProductItem
import java.util.Locale

/** The product detail screen's state, as the detail response maps to it. */
class ProductUiMapperTest {

    private val saved = Locale.getDefault()

    @After
    fun tearDown() = Locale.setDefault(saved)

    // The score is rounded to one decimal whatever decimal sign the phone's language writes.
    @Test
    fun theReviewScoreIsRoundedUnderACommaLocale() {
        Locale.setDefault(Locale.GERMANY)
        val product = ProductItem(
            ProductItem.ProductInfo("p-1", "Day pass", "Lot A", "", "ON_SALE", 9000, 10000, emptyList(), emptyList()),
            ProductItem.ReviewSummary(averageScore = 4.25f, totalCount = 8),
        )

        assertEquals(4.3f, product.toUiModel().reviewScore)
    }

    @Test
    fun aProductAtItsOriginalPriceHasNoDiscount() {
        val product = ProductItem(
            ProductItem.ProductInfo("p-1", "Day pass", "Lot A", "", "ON_SALE", 10000, 10000, emptyList(), emptyList()),
            null,
        )

        assertEquals(0, product.toUiModel().discountRatio)
    }
}
