package app.booking

/**
 * Returns true only when both flags are true.
 */
internal class AndCombiner {
    suspend operator fun invoke(a: Boolean, b: Boolean): Boolean {
        return a && b // Both values must be true
    }
}
