/*
 * Retrofit service for driving statistics: period, score and destination stats between a start and
 * end date, the user's challenges, and recent route history.
 */
package app.network.api

import api.response.DestStatResp
import api.response.DriveStatResp
import api.response.MyChallengeResp
import api.response.RouteHistoryResp
import api.response.ScoreStatResp
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Each path begins with a slash, so Retrofit resolves it from the host root and drops any path in
 * the base URL. The dimension defaults to monthly, and routeHistory asks for one entry unless told
 * otherwise.
 */
interface UbiStatApi {

    /**
     * 기간별 데이터 조회 (기본 월별)
     */
    @GET("/api/v1/ubi/stat/{dimension}")
    suspend fun driveStat(
        @Path("dimension") dimension: String = "monthly",
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String,
    ): DriveStatResp

    /**
     * 점수 기간별 데이터 조회 (기본 월별)
     */
    @GET("/api/v1/ubi/stat/score/{dimension}")
    suspend fun scoreStat(
        @Path("dimension") dimension: String = "monthly",
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String,
    ): List<ScoreStatResp>

    /**
     * 내 도전과제 조회
     */
    @GET("/api/v1/ubi/challenge/my-challenge?imageVersion=v2")
    suspend fun myChallenge(
    ): MyChallengeResp

    /**
     * UBI route/history 최신
     */
    @GET("/api/v2/ubi/route/history")
    suspend fun routeHistory(
        @Query("pageSize") pageSize: Int = 1
    ): List<RouteHistoryResp>

    /**
     * 목적지별 데이터 조회
     */
    @GET("/api/v1/ubi/stat/dest")
    suspend fun destStat(
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String,
    ): DestStatResp
}
