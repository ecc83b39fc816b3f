package com.brisavik.navi.home.ui.main

import androidx.fragment.app.Fragment

internal class FragmentReplacer(
    private val activity: MainActivity
) : (Fragment, Int) -> Unit {
    /**
     * Uses the activity's support FragmentManager: the state of the tab being left is kept, and
     * the fragment for containerViewId gets its tab's saved state.
     */
    override fun invoke(fragment: Fragment, containerViewId: Int) {
        val fragmentManager = activity.getSupportFragmentManager()
        activity.foldFragmentState(fragmentManager, containerViewId, fragment)
    }
}
