/*
 * Holds an error code, display texts and an optional Notice. As a RuntimeException its message is
 * displayMsg, and toString prints all five fields.
 */
package com.brisavik.navi.drive.sdk.domain.model

import app.error.ErrorCode
import app.error.Notice

data class NPError(
    val code: ErrorCode,
    val displayCodeName: String,
    val displayMsg: String,
    val displayTagMsg: String,
    val extra: Notice?
) : RuntimeException(displayMsg) {
    override fun toString(): String =
        "NPError(code=$code, displayCodeName='$displayCodeName', displayMsg='$displayMsg' displayTagMsg='$displayTagMsg', extra=$extra)"
}
