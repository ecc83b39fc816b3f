/*
 * Holds the product detail screen's state in Compose state and fills it once setInitData supplies
 * the package id and vertical code. A successful load maps the response into the UI model and then
 * sends one page-view event. The purchase and review actions navigate onward using those ids and
 * the loaded state, then send click events. Both actions read lateinit fields, so they need
 * setInitData to have run first.
 */
package composite.productdetail

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import app.api3.ApiHandler
import com.brisavik.navi.vertical.composite.presentation.base.CompositeBaseViewModel
import kotlinx.coroutines.launch
import product.mapping.toUiModel
import app.place3.CompositePageArgs
import page.PageInfo
import app.preference2.PreferenceRepositoryDelegate
import app.tracking.screen.AnalyticsTracker
import app.product2.ProductDetailUiState
import agreement3.CompositeProductDetailUseCase

class ProductDetailViewModel(
    private val preferenceManager: PreferenceRepositoryDelegate,
    private val getCompositeProductDetailUseCase: CompositeProductDetailUseCase,
    private val tracker: AnalyticsTracker,
) : CompositeBaseViewModel() {
    /**
     * Compose state backing uiState, so each assignment recomposes any UI that reads it.
     */
    private val uiStateHolder = mutableStateOf(ProductDetailUiState())
    var uiState: ProductDetailUiState
        get() = uiStateHolder.value
        set(value) {
            uiStateHolder.value = value
        }

    /**
     * Reading this or verticalCode before setInitData throws UninitializedPropertyAccessException.
     */
    private lateinit var packageId: String
    private lateinit var verticalCode: String
    private var placeId: String? = null
    private var fromPage: PageInfo? = null
    private var ref: String? = null

    /**
     * Each call starts a new load with the given ids.
     */
    fun setInitData(id: String, code: String) {
        this.packageId = id
        this.verticalCode = code

        loadProductDetail()
    }

    /**
     * On success the whole state is replaced and only then is the page view sent. Both error
     * callbacks show a generic error, return true and leave the state unchanged.
     */
    private fun loadProductDetail() = viewModelScope.launch {
        ApiHandler.handleApi(
            response = getCompositeProductDetailUseCase(
                productId = packageId,
                verticalCode = verticalCode
            ),
            onSuccess = { data ->
                uiState = data.toUiModel()
                sendPageView()
            },
            onError = {
                showApiError(null)
                true
            },
            onApiError = {
                showApiError(null)
                true
            }
        )
    }

    fun movePurchase() {
        // A non-null parking item id selects the parking purchase flow, which also passes placeId
        // and fromPage, either of which may still be null. Otherwise the plain purchase page is
        // used.
        if (uiState.parkingGarriVexItemId != null) {
            goToAnotherPage(
                page = CompositePageArgs.ParkingGarriVexPurchase(
                    placeId = placeId,
                    packageId = packageId,
                    verticalCode = verticalCode,
                    fromPage = fromPage
                ),
                false
            )
        } else {
            goToAnotherPage(
                page = CompositePageArgs.Purchase(
                    packageId = packageId,
                    verticalCode = verticalCode
                ),
                false
            )
        }

        // The name falls back to an empty string if the product has not loaded yet.
        tracker.sendEventMeta(
            AnalyticsTracker.CompositeScreenEvent.ProductDetail.PurchaseClick,
            mapOf(
                "id" to packageId,
                "name" to uiState.productName.orEmpty()
            )
        )
    }

    fun moveReview() {
        goToAnotherPage(
            page = CompositePageArgs.Review(
                packageId = packageId,
                placeName = uiState.productName.orEmpty(),
                reviewCount = uiState.reviewCount ?: 0,
                vertical = verticalCode
            ),
            false
        )
        tracker.sendEventMeta(
            AnalyticsTracker.CompositeScreenEvent.ProductDetail.ReviewClick,
            mapOf(
                "id" to packageId,
                "name" to uiState.productName.orEmpty()
            )
        )
    }

    fun sendPageView() {
        // Nothing is sent while the product name is still null, that is, before a successful load.
        val name = uiState.productName ?: return

        // Skipped until setInitData has provided the package id
        if (this::packageId.isInitialized) {
            tracker.sendPageView(
                compositeScreen = AnalyticsTracker.CompositeScreen.PRODUCT_DETAIL,
                pageMeta = mapOf(
                    "id" to packageId,
                    "name" to name
                ),
                customProps = ref
                    ?.let { mapOf("referer" to it) }
                    ?: emptyMap()
            )
        }
    }

    fun setFromPage(page: PageInfo) {
        this.fromPage = page
    }

    fun setPlaceId(id: String) {
        this.placeId = id
    }

    /**
     * Only affects the page view if it is called before the load succeeds.
     */
    fun setRef(ref: String) {
        this.ref = ref
    }
}
