package app.capture.factory

import android.content.Context
import app.capture.source.InputSource
import blackbox2.InputSourceType

/**
 * As a fun interface it can be given as a lambda wherever a source factory is expected.
 */
fun interface InputSourceFactory {
    fun create(context: Context, inputSourceType: InputSourceType): InputSource
}
