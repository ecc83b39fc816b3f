package placement

import app.domain.CompositePoiBrataVio
import app.domain.ElectroChargerCondition
import app.operating.ChargerDetails
import app.operating.PoiDomain
import app.place.PlaceType
import app.poi.tabs.PoiTabList
import app.poi.tabs.Tab
import app.product.CompositeProduct
import app.product.ProductState
import com.brisavik.navi.vertical.composite.presentation.ui.poidetail.PoiDetailState
import page.PageInfo
import parking.CompositePoiParkingInfo
import summary.CompositePoiSummary
import ui.state2.CompositePoiSellingButtonInfo
import ui.state2.CouponState

/**
 * Builds the place-detail content state from a loaded [PoiDomain]: the summary, the tabs of the
 * sections the place has, its products (the selected one found by [PlaceFinder]), the parking and
 * electro sections, the selling button and the coupon banner.
 */
class PoiDetailStateFactory {

    private val productFinder = PlaceFinder.combine(ProductIdFinder(), PriceSortFinder())

    fun createContentState(
        domain: PoiDomain,
        placeId: String,
        packageId: String?,
        placeType: PlaceType,
        fromPage: PageInfo,
        electroReviewContents: List<CompositePoiBrataVio.ElectroReview>
    ): PoiDetailState {
        val selectedIndex = productFinder.findIndex(domain.products, packageId, placeType)
        val products = domain.products.mapIndexed { index, product ->
            CompositeProduct(
                productId = product.productId,
                verticalCode = product.linkedVerticals.firstOrNull().orEmpty(),
                name = product.name,
                originPrice = product.originalPrice,
                discount = null,
                totalPrice = product.price ?: product.originalPrice,
                description = null,
                isSelected = index == selectedIndex,
                enable = product.isActive,
                tag = null,
                linkedVerticals = product.linkedVerticals,
                isParkingGarriVexItem = false
            )
        }
        val parking = domain.verticalInfo?.parking
        val electro = domain.verticalInfo?.electro
        val tabs = listOfNotNull(
            Tab.FirstTab("이용권", products.isNotEmpty(), true),
            parking?.let { Tab.SecondTab("주차정보", true, false) },
            electro?.let { Tab.ThirdTab("전기차충전", true, false) }
        )
        return PoiDetailState.ContentState(
            poiRef = PoiDetailState.PoiRef(PoiDetailState.PoiRef.Id(placeId)),
            poiSummary = CompositePoiSummary(
                placeId = placeId,
                placeType = placeType,
                cid = domain.cid,
                name = domain.poiName,
                address = domain.address,
                roadAddress = domain.roadAdress,
                x = domain.x,
                y = domain.y,
                singlePrices = domain.prices,
                myPlaceInfo = domain.placeInfo
            ),
            tabList = PoiTabList(tabs, PoiTabList.TooltipState.Hidden),
            products = ProductState.Success(products),
            parkingInfo = parking?.let { CompositePoiParkingInfo(freeParkingInfos = it.freeParkingItems) },
            brataVio = electro?.let { createBrataVio(domain, placeId, it, electroReviewContents) },
            sellingButtonInfo = CompositePoiSellingButtonInfo(products.getOrNull(selectedIndex), selectedIndex >= 0),
            couponBannerInfo = createCouponBannerState(domain)
        )
    }

    /** The loaded detail carries no coupon, so the banner stays hidden. */
    fun createCouponBannerState(domain: PoiDomain?): CouponState = CouponState.Hidden

    private fun createBrataVio(
        domain: PoiDomain,
        placeId: String,
        electro: PoiDomain.ElectroBrief,
        reviewContents: List<CompositePoiBrataVio.ElectroReview>
    ): CompositePoiBrataVio {
        // A station that the detail gives no chargers for keeps its counts unknown.
        val unknown = ChargerDetails.ChargerAvailable(null, null)
        return CompositePoiBrataVio(
            poiId = placeId,
            stationId = electro.stationId,
            stationName = domain.poiName,
            markerInfo = CompositePoiBrataVio.MarkerInfo(electro.stationId),
            bookMarkState = if (electro.bookmarkStation != null) {
                CompositePoiBrataVio.BookMarkState.Bookmarked
            } else {
                CompositePoiBrataVio.BookMarkState.NotBookmarked
            },
            condition = electro.chargerCondition ?: ElectroChargerCondition(
                ChargerDetails.ChargerAvailables(unknown, unknown, unknown, unknown),
                emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), 4
            ),
            tPrices = null,
            tPointRatio = null,
            priceDesc = null,
            operatingInfo = null,
            photos = emptyList(),
            infoTags = emptyList(),
            isPassStation = false,
            reviewSummary = electro.reviewSummary ?: CompositePoiBrataVio.ReviewSummary(0, null),
            reviewContents = reviewContents
        )
    }
}
