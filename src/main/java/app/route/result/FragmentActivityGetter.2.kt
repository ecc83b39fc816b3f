package app.route.result

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

public class FragmentActivityGetter(private val fragment: Fragment) : Function0<FragmentActivity> {
    /**
     * requireActivity throws IllegalStateException while the fragment is not attached.
     */
    override fun invoke(): FragmentActivity = this.fragment.requireActivity()
}
