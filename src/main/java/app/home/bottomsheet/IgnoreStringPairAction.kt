/*
 * Handler for two strings that discards both and just returns Unit.
 */
package app.home.bottomsheet

internal object IgnoreStringPairAction : (String, String) -> Unit {
    override fun invoke(p1: String, p2: String) = Unit
}
