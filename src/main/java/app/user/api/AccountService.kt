/*
 * Declares Retrofit calls for the user's environment and agreement records. The environment calls
 * return RxJava Singles that run only when subscribed. The agreement calls are suspend functions
 * that must be called from a coroutine and return the parsed body directly.
 */
package app.user.api

import app.voice.model.UpdateEnvResp
import app.voice.model.UserAgreementPostResp
import app.voice.model.UserAgreementResp
import app.voice.model.UserEnvParam
import app.voice.model.UserEnvResp as UserEnvResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AccountService {
    //查询用户环境
    @GET("/api/v1/user/environment")
    fun getUserEnvironment(): Single<UserEnvResponse>

    //更新用户环境
    @POST("/api/v1/user/environment")
    fun updateEnvironment(@Body params: UserEnvParam): Single<UpdateEnvResp>

    @GET("/api/v1/user/agreement/event-notification/records")
    suspend fun getUserAgreement(): List<UserAgreementResp>

    /**
     * Each entry in codes is sent as its own codes query parameter.
     */
    @POST("/api/v1/user/agreement/agree")
    suspend fun postUserAgreement(@Query("codes") codes: List<String>): List<UserAgreementPostResp>

    @DELETE("/api/v1/user/agreement/agree")
    suspend fun deleteUserAgreement(@Query("code") code: String)
}
