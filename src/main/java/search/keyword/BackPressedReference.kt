/*
 * Adapts a LoadingBackPressCallback to a no-argument function by calling its handleOnBackPressed.
 */
package search.keyword

import com.brisavik.navi.home.util.LoadingBackPressCallback

internal class BackPressedReference(private val callback: LoadingBackPressCallback) : () -> Unit {
    override fun invoke() {
        this.callback.handleOnBackPressed()
    }
}
