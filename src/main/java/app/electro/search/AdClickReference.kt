/*
 * Adapts a one-String callback into a call to the fragment's adClick.
 */
package app.electro.search

class AdClickReference(
    private val receiver: ElectroMainFragment
) : (String) -> Unit {

    override fun invoke(p1: String) {
        receiver.adClick(p1)
    }
}
