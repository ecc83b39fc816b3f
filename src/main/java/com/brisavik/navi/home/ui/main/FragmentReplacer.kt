package com.brisavik.navi.home.ui.main

import androidx.fragment.app.Fragment

internal class FragmentReplacer(
    private val activity: MainActivity
) : (Fragment, Int) -> Unit {
    /**
     * Uses the activity's support FragmentManager, so the fragment goes into the activity's view
     * with containerViewId.
     */
    override fun invoke(fragment: Fragment, containerViewId: Int) {
        val fragmentManager = activity.getSupportFragmentManager()
        activity.foldFragmentState(fragmentManager, containerViewId, fragment)
    }
}
