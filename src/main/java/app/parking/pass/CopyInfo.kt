package app.parking.pass

/**
 * The wording of the parking pass register popup, as the server sends it: the title and two
 * agreement items, each with an optional body.
 */
data class CopyInfo(
    val title: String,
    val agreeItem1Title: String,
    val agreeItem1Content: String?,
    val agreeItem2Title: String,
    val agreeItem2Content: String?,
)
