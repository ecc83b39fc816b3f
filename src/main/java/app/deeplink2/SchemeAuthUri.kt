/*
 * Reports whether a Uri's host matches, ignoring case, the action of NavigateAction.NAVIGATE,
 * MoveTab.NAVIGATE or MoveTab.SHARE_POI; a null Uri or host gives false.
 */
package app.deeplink2

import android.net.Uri
import app.home2.MoveTab
import app.home2.NavigateAction

fun Uri?.isShemeAuthUri(): Boolean {
    return if (this == null || this.host == null) {
        false
    } else {
        this.host.equals(NavigateAction.NAVIGATE.action, ignoreCase = true) ||
                this.host.equals(MoveTab.NAVIGATE.action, ignoreCase = true) ||
                this.host.equals(MoveTab.SHARE_POI.action, ignoreCase = true)
    }
}
