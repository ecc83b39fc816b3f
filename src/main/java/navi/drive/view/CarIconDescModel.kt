package navi.drive.view

/**
 * type and ivRes are nullable, so a model may carry only desc.
 */
data class CarIconDescModel(
    val type: HintType?,
    val ivRes: Int?,
    val desc: String
)
