package app.network.api

import api.response.InUseCallsResp
import api.response.RecallResponse
import api.response.TopBannerResp
import com.brisavik.navi.data.source.remote.response.CarInfoBannerList
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * A null skipBannerType or screenCode drops that parameter from the topBanners query.
 */
interface CarApi {
    // 내차 배너
    @GET("/api/v1/ad/mycar-banners")
    suspend fun topBanners(
        @Query("x") katecX: Int,
        @Query("y") katecY: Int,
        @Query("skipSignUpStep") skipBannerType: String?,
        @Query("screenCode") screenCode: String?
    ): TopBannerResp

    /**
     * Unlike the suspend calls here, the inUseCalls overloads return Single. This one uses the path
     * without a product segment.
     */
    @GET("/api/v2/calls/in-use")
    fun inUseCalls(): Single<List<InUseCallsResp>>

    @GET("/api/v2/calls/{product_code}/in-use")
    fun inUseCalls(@Path("product_code") productCode: String): Single<List<InUseCallsResp>>

    /**
     * Items are typed only as Any, so callers must cast them.
     */
    @GET("/api/v1/ad/carowner/event-banners")
    fun eventBanners(): Single<List<Any>>

    // 리콜 정보
    @GET("/api/v1/vehicle/recall")
    suspend fun recalls(): List<RecallResponse>

    // 내차 정보 배너
    @GET("/api/v1/vehicle/{carId}/info")
    suspend fun myCarInfoBanners(
        @Path("carId") selectedCarId: String
    ): CarInfoBannerList
}
