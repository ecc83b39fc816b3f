/*
 * Defers lookup of the captured fragment's activity until invoked, so the fragment must be
 * attached by then.
 */
package app.route.result

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class FragmentActivityGetterOther(
    private val `$bottomSheetFragment`: Fragment
) : Function0<FragmentActivity> {
    override fun invoke(): FragmentActivity = `$bottomSheetFragment`.requireActivity()
}
