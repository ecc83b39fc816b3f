/*
 * Returns the fragment's activity on each call through requireActivity, which throws when
 * unattached.
 */
package search.keyword

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * requireActivity를 반환하는 람다 함수
 */
class FragmentActivityProvider2(private val fragment: Fragment) : () -> FragmentActivity {
    override fun invoke(): FragmentActivity = fragment.requireActivity()
}
