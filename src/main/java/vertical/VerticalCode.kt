package vertical

/**
 * The verticals a booking, a product or an unpaid item belongs to. The constant names are the
 * codes the servers send.
 */
enum class VerticalCode {
    PARKING,
    VALET,
    CAR_ELECTRO;

    companion object {
        /**
         * The constant whose name is [code]; null for a null or unknown code.
         */
        fun parseVerticalCode(code: String?): VerticalCode? = entries.firstOrNull { it.name == code }
    }
}
