/*
 * Carries the outcome of validating a query: an optional error title and message, validity, a
 * limit flag and the type.
 */
package app.config.server

data class QueryValidationResult(
    val errorTitle: String?,
    val errorMessage: String?,
    val isValid: Boolean,
    val needLimit: Boolean,
    val type: QueryValidationType
) {
    override fun toString(): String =
        "QueryValidationResult(errorTitle=$errorTitle, errorMessage=$errorMessage, isValid=$isValid, needLimit=$needLimit, type=$type)"
}
