/*
 * Forwards each new page index to the fragment's onPageIndexChanged.
 */
package app.electro.search

class PageIndexChanged(
    private val fragment: ElectroMainFragment
) : (Int) -> Unit {

    override fun invoke(p1: Int) {
        fragment.onPageIndexChanged(p1)
    }
}
