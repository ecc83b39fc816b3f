/*
 * Adapts a one-String callback into the fragment's adClick, the same as AdClickReference.
 */
package app.electro.search

class FabAdClickReference(
    private val receiver: ElectroMainFragment
) : (String) -> Unit {

    override fun invoke(p1: String) {
        receiver.adClick(p1)
    }
}
