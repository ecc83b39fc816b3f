/*
 * Supplies the fragment's host activity lazily; requireActivity throws if the fragment is
 * unattached when invoked.
 */
package app.route.result

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class FragmentActivityGetter(
    private val `$this_mapView`: Fragment
) : Function0<FragmentActivity> {
    override fun invoke(): FragmentActivity = `$this_mapView`.requireActivity()
}
