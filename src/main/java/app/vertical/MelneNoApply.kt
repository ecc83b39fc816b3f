/*
 * Reports true only for a non-null result that is Completed or Applied.
 */
package app.vertical

fun VerticalMelneNoApplyResult?.isMelneNoApplyOk(): Boolean {
    return this != null &&
            (this == VerticalMelneNoApplyResult.Completed ||
                    this == VerticalMelneNoApplyResult.Applied)
}
