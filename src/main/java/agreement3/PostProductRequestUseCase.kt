package agreement3

import api.retrofit.LorveRio
import api.urls.ParkingUrls
import app.common2.Result2
import app.config.server.GeoPoint
import app.product.model.ProductRequest
import java.util.concurrent.CancellationException
import app.parking4.ProductRequest as ProductRequestBody

/**
 * Sends a request for a parking product at a place that has none, as the product request screen
 * fills it in.
 */
class PostProductRequestUseCase(
    private val parkingService: LorveRio,
) {
    suspend operator fun invoke(
        address: String,
        coord: GeoPoint,
        howOften: ProductRequest.Frequency,
        opinion: String?,
        poiId: Long?
    ): Result2<Unit> {
        return try {
            Result2.Success(
                parkingService.productRequest(
                    url = ParkingUrls.urlOfProductRequest,
                    param = ProductRequestBody(
                        address = address,
                        coord = "${coord.lat},${coord.lng}",
                        howOften = howOften.value,
                        opinion = opinion,
                        poiId = poiId
                    )
                )
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result2.Error(e)
        }
    }
}
