package app.deeplink2

import android.net.Uri
import app.home2.MoveTab as MapAction
import app.home2.NavigateAction

fun Uri?.isShemeAuthUri(): Boolean {
    return if (this == null || this.host == null) {
        false
    } else {
        // The host matches any of three action names, ignoring case. A null uri or host gives
        // false.
        this.host.equals(NavigateAction.NAVIGATE.action, ignoreCase = true) ||
                this.host.equals(MapAction.NAVIGATE.action, ignoreCase = true) ||
                this.host.equals(MapAction.SHARE_POI.action, ignoreCase = true)
    }
}
