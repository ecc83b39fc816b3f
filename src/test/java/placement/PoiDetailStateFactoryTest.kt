package placement

import app.operating.PoiDomain
import app.operating.PoiDomain.PoiProduct
import app.place.PlaceType
import app.product.ProductState
import com.brisavik.navi.vertical.composite.presentation.ui.poidetail.PoiDetailState
import org.junit.Assert.assertEquals
import org.junit.Test
import page.PageInfo

// The place detail's product list, with the product that its selling button starts from.
class PoiDetailStateFactoryTest {

    @Test
    fun withoutAPackageTheCheapestActiveProductOfThePlaceTypeIsSelected() {
        val domain = PoiDomain(
            "place", 127.0, 37.5, null, null, null,
            products = listOf(
                PoiProduct("dear", "dear", true, listOf("PARKING"), 5000, 6000),
                PoiProduct("cheap", "cheap", true, listOf("PARKING"), null, 3000),
                PoiProduct("off", "off", false, listOf("PARKING"), 1000, 1000),
                PoiProduct("valet", "valet", true, listOf("VALET"), 500, 500),
            )
        )

        val state = PoiDetailStateFactory().createContentState(
            domain, "p1", null, PlaceType.Parking, PageInfo.Idle, emptyList()
        ) as PoiDetailState.ContentState

        val products = state.products as ProductState.Success
        assertEquals("cheap", products.originProducts[products.selectedIndex].productId)
    }
}
