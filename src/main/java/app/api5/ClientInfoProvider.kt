/*
 * Supplies the header values and access tokens that ApiServiceFactory adds to requests.
 */
package app.api5

/**
 * 메타 정보 관련
 */
interface ClientInfoProvider {
    val version: String
    val adId: String
    val device: String
    val client: String
    val tToken: String?
    val kakaoToken: String?
}
