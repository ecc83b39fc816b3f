package remote

import app.booking5.UnPaidCallResp
import retrofit2.http.GET
import retrofit2.http.Path

interface UnpaidService {
    @GET("/api/v1/calls/{product_code}/unpaid")
    suspend fun getUnpaid(@Path("product_code") productCode: String): List<UnPaidCallResp>
}
