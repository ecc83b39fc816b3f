package app.briterio

/**
 * imageUrl is null when no charger image exists.
 */
data class BriteRioStation (
    val id: Int, // 충전소 아이디
    val name: String, // 스테이션이름
    val imageUrl: String? // 이미지 url(마스킹된 url)
)
