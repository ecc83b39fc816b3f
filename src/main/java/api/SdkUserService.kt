package api

import com.kakao.t.library.user.data.model.remote.CarDto
import com.kakao.t.library.user.data.model.remote.UserDto
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * The signed-in user's account, vehicles and phone number. Paths resolve against the Retrofit
 * base URL.
 */
interface SdkUserService {

    @GET("tuser")
    suspend fun me(): UserDto

    /**
     * A null productCode leaves the query parameter out.
     */
    @GET("tuser/cars")
    suspend fun cars(@Query("product_code") productCode: String?): List<CarDto>

    @FormUrlEncoded
    @PUT("tuser/phone")
    suspend fun phone(
        @Field("country_code") countryCode: Int,
        @Field("local_number") localNumber: String,
        @Field("verification_code") verificationCode: String,
        @Field("device_id") deviceId: String,
    ): UserDto
}
