package remote

import app.booking5.InUseCallsResp
import retrofit2.http.GET
import retrofit2.http.Path

interface InUseCallService {
    @GET("/api/v2/calls/{product_code}/in-use")
    suspend fun inUseCalls(@Path("product_code") productCode: String): List<InUseCallsResp>
}
