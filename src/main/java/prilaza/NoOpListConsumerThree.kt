/*
 * Singleton consumer of a string list that discards its argument.
 */
package prilaza

internal object NoOpListConsumerThree : (List<String>) -> Unit {
    override fun invoke(p1: List<String>) = Unit
}
