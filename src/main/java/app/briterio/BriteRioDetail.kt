package app.briterio

/**
 * rapidConnector is a display label and rapidConnectorType the raw code. slowConnector defaults to
 * "AC 완속".
 */
data class BriteRioDetail(
    val id: Int, // 아이디
    val number: String, // 차량번호
    val rapidConnector: String,
    val rapidConnectorType: String, // 급속 커넥터 타입코드
    val slowConnector: String = "AC 완속",
    val cardKey: String,
    val cardName: String, // 카드 이름
    val cardImage: String // 카드 이미지 url
)
