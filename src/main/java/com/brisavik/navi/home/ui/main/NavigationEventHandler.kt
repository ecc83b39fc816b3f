package com.brisavik.navi.home.ui.main

import androidx.fragment.app.Fragment

/**
 * Hands each tab fragment that MainNavigation is about to show to the activity, which stores the
 * leaving tab's state and restores the new tab's state.
 */
class NavigationEventHandler(
    private val activity: MainActivity,
) : (Fragment, Int) -> Unit {
    override fun invoke(fragment: Fragment, orderId: Int) {
        activity.foldFragmentState(activity.supportFragmentManager, orderId, fragment)
    }
}
