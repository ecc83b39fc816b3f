/*
 * Pairs an activity's result code with its optional returned data.
 */
package base.ui

import android.content.Intent

data class ActivityResult(
    val resultCode: Int,
    val data: Intent?
)
