/*
 * Contract through which pages reach the hosting activity: they can launch intents for results,
 * switch navigation type, and query foreground, guidance and scheme modes.
 */
package app.page

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult

interface ActivityHost {
    fun foregroundActivity(): Activity?
    suspend fun requestPermissions(permissions: MutableSet<String>): Result2?
    fun isForeground(): Boolean
    fun startActivityForResultFromMainActivity(
        intent: Intent,
        onResult: ((activityResult: ActivityResult) -> Unit)?,
    )

    fun setNaviType(naviType: NaviType)

    fun isGuiding(): Boolean

    fun isVerticalBuild(): Boolean

    fun shutdownDortaLor()

    fun isExternalSchemeMode():Boolean
}
