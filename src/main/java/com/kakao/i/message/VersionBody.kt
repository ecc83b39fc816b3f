/*
 * A version body with one nullable versionState string. The companion holds its key name and three
 * state strings.
 */
package com.kakao.i.message

import app.launch.RuntimeMethodMarker

class VersionBody : DefaultBody() {

    companion object {
        const val VERSION_STATE = "versionState"
        const val UP_TO_DATE = "upToDate"
        const val OUT_OF_DATE = "outOfDate"
        const val FORCED_UPDATE = "forcedUpdate"
    }

    @get:RuntimeMethodMarker
    var versionState: String? = null
}
