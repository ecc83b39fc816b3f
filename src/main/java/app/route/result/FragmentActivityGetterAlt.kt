/*
 * Lazily returns the captured fragment's host activity; invoking before attach or after detach
 * throws IllegalStateException.
 */
package app.route.result

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class FragmentActivityGetterAlt(
    private val `$this_bindSearchLogicSync`: Fragment
) : Function0<FragmentActivity> {
    override fun invoke(): FragmentActivity = `$this_bindSearchLogicSync`.requireActivity()
}
