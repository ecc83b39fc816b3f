/*
 * Sets the flag to true, then forwards vid, location and price unchanged to onClick, so the
 * callback runs with the flag already set.
 */
package checkin2

import androidx.compose.runtime.MutableState

class VidClickHandler(
    private val flag: MutableState<Boolean>,
    private val onClick: (String, String?, String?) -> Unit,
) : (String, String?, String?) -> Unit {
    override fun invoke(vid: String, location: String?, price: String?) {
        flag.value = true
        onClick(vid, location, price)
    }
}
