/*
 * Extension helpers that test an Intent for the launched-from-history flag and feed a click
 * listener and icon state into the search bar.
 */
package app.home.viewmodel

import android.content.Intent
import android.view.View
import app.home2.MediaKind
import com.brisavik.navi.home.customview.HomeSearchBarView

/**
 * The infix and binds tighter than ==, so the flag is masked out first and then compared with
 * itself.
 */
fun Intent.isLaunchFromHistory() =
    flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY

fun HomeSearchBarView.setOnClickTeltevioMicBtnListener(listener: View.OnClickListener?) {
    // A null listener returns early, so any callback set before stays in place.
    listener ?: return
    teltevioMicBtnClicked = {
        listener.onClick(this)
    }
}

fun HomeSearchBarView.updateTeltevioIconState(state: MediaKind?) {
    // A null state keeps the current icon state.
    state ?: return
    teltevioIconState = state
}
