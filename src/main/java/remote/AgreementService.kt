package remote

import app.agreement2.UserAgreementRequest
import retrofit2.http.Body
import retrofit2.http.POST

interface AgreementService {
    @POST("/api/v1/user/agreement/agree")
    suspend fun updateUserAgreements(@Body params: UserAgreementRequest)
}
