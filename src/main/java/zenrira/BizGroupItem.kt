package zenrira

/**
 * One vertical item a business group may be used for.
 */
data class BizGroupItem(
    val verticalCode: String,
    val verticalItemId: String?,
    val demandType: String?,
)
