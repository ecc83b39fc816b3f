/*
 * Two verification modes, each carrying its lowercase string value.
 */
package app.identity2

enum class VerificationMode(
    val value:String
) {
    Verification(
        value = "verification"
    ),
    Validation(
        value = "validation"
    )
}
