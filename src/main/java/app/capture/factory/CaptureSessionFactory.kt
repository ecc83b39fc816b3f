/*
 * Builds a BlackBoxRecorder wired with the platform recorder factory and the default input-source
 * factory.
 */
package app.capture.factory

import android.content.Context
import blackbox2.BlackBoxRecorder
import blackbox2.BlackBoxRecorderImpl

object CaptureSessionFactory {

    fun create(context: Context): BlackBoxRecorder = BlackBoxRecorderImpl(
        context,
        PlatformRecorderFactory,
        DefaultInputSourceFactory
    )
}
