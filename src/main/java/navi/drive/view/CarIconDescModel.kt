package navi.drive.view

/**
 * hintType and iconType are nullable, so a model may carry only text.
 */
data class CarIconDescModel(
    val hintType: HintType?,
    val iconType: Int?,
    val text: String
)
