package app.electro3

import app.bootstrap.ServerUrls

object ElectroUrls {
    /**
     * These three return fixed private strings, unlike the banner and subsidy links, which are
     * rebuilt from ServerUrls on every read.
     */
    val URL_ELECTRO_USAGE: String
        /** 충전소 이용방법
         *
         */
        get() = introUrl
    val URL_ELECTRO_INTRO: String
        /** 충전소 있는 페이스 진입 링크
         *
         */
        get() = introCtaUrl
    val URL_ELECTRO_STATION: String
        /** 충전소 가맹점 링크 !
         *
         */
        get() = stationsUrl

    /** 이벤트 배너 */
    val EVENT_BANNER_URL: String
        get() = ServerUrls.SERVICE_URL + "/electro/intro-value/"

    /** 차량별 전기차 충전보조금 */
    val CHECK_CAR_SUBSIDY_URL: String
        get() = ServerUrls.CAROWNER_URL + "/electro/subsidy/"

    /** 전기차 충전소 소개 */
    private val introUrl = "http://staging.test-server.example/electro/intro"

    /** 전기차 충전소 메인 */
    private val introCtaUrl = "http://staging.test-server.example/electro/intro?cta=show"

    /** 가맹점 소개 */
    private val stationsUrl = "http://staging.test-server.example/electro/stations"
}
