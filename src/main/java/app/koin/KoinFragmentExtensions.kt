package app.koin

import androidx.fragment.app.Fragment
import org.koin.android.ext.android.getKoinScope
import org.koin.core.scope.Scope

/**
 * The Koin scope a fragment resolves from: its own scope when it has one, else the root scope.
 */
object KoinFragmentExtensions {
    fun getKoinScope(fragment: Fragment): Scope = fragment.getKoinScope()
}
