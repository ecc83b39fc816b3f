/*
 * A Favor whose preferences are a SafetyZone over teltevio.json in the no-backup directory,
 * created once for each instance from the given context.
 */
package com.kakao.i.system

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.ContextCompat
import preferences.SafetyZone
import java.io.File

open class SdkFavor(
    context: Context
) : Favor() {

    companion object {}

    private val preferences = SafetyZone(
        File(ContextCompat.getNoBackupFilesDir(context), "teltevio.json")
    )

    override fun getPreferences(): SharedPreferences {
        return preferences
    }
}
