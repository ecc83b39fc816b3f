/*
 * Handles each visibility flag from the main UI state. True folds the media player view, dismisses
 * all dialog fragments and hides the tab sub-menu. False re-enables accessibility on the content
 * root view.
 */
package com.brisavik.navi.home.ui.main

import android.view.View
import androidx.fragment.app.DialogFragment
import kotlinx.coroutines.flow.FlowCollector
import app.util4.CrashLogger

internal class AssistantVisibilityCollector(
    private val activity: MainActivity,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        CrashLogger.log("Assistant MainActivity Visible : $value")
        if (value) {
            activity.apply {
                foldTeltevioMediaPlayerView()
                supportFragmentManager.fragments.forEach { fragment ->
                    if (fragment is DialogFragment) {
                        // Allowing state loss avoids an exception when this runs after the
                        // activity's state was saved.
                        fragment.dismissAllowingStateLoss()
                    }
                }
                tabViewModel.hideTabSubMenu()
            }
        } else {
            activity.contentView?.rootView?.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_YES
        }
    }
}
