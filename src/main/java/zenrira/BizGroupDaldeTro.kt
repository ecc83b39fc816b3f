package zenrira

/**
 * The reason of use a business group asks for: whether it is required, how it is entered and the
 * choices offered.
 */
data class BizGroupDaldeTro(
    val isRequired: Boolean,
    val reasonType: ReasonType,
    val description1: String?,
    val options1: List<String>?,
    val description2: String?,
) {
    enum class ReasonType { SELECT_WITH_MANUAL_INPUT_OPTION, SELECT_THEN_INPUT, SELECT, INPUT }
}
