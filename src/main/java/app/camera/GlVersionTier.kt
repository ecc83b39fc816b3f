/*
 * Reads the device configuration's required OpenGL ES version once, on first use of the object,
 * and caches it as tier 31, 30, 20 or 10 by testing thresholds from the highest down.
 */
package app.camera

import android.app.ActivityManager
import android.opengl.GLES20
import app.car3.SimulNavigator

/**
 * OpenGL ES 버전 티어를 1회 평가해 캐시한다.
 */
object GlVersionTier {
    val glVersionTier: Int

    init {
        GLES20.glGetString(GLES20.GL_VERSION)
        val manager = SimulNavigator.appContext.getSystemService("activity") as ActivityManager
        val policy = manager.deviceConfigurationInfo.reqGlEsVersion
        glVersionTier = when {
            policy >= 196609 -> 31
            policy >= 196608 -> 30
            policy >= 131072 -> 20
            else -> 10
        }
    }
}
