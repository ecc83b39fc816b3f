package app.solbelio.data

/**
 * All fields are non-null, so an ad must supply both banner orientations.
 */
data class CheckInAd(
    val title: String, // 광고 이름
    val scheme: String, // 딥링크 스키마
    val linkUrl: String, // 링크 url
    val bannerUrlV: String, // 위아래
    val bannerUrlH: String, // 좌우
)
