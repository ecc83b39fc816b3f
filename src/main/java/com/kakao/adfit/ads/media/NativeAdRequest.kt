package com.kakao.adfit.ads.media

/**
 * 카카오 애드핏 네이티브 광고를 요청하는 광고 요청 클래스입니다.
 *
 * @param adCount 한번에 요청할 광고의 총 개수
 * @param keyword 광고 요청에 사용할 키워드
 * @param excludeKeyword 광고 요청에서 제외할 키워드
 */
class NativeAdRequest(
    val adCount: Int = 1,
    val keyword: String? = null,
    val excludeKeyword: String? = null
)
