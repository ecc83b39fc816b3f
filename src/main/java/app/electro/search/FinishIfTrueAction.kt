/*
 * Finishes the host activity only if flag is true; null, false or a missing activity do nothing.
 */
package app.electro.search

class FinishIfTrueAction(private val flag: Boolean?, private val fragment: ElectroMainFragment) : () -> Unit {

    override fun invoke() {
        if (flag == true) {
            fragment.activity?.finish()
        }
    }
}
