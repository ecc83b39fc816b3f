/*
 * Single-method contract that maps a context and an input source type to an InputSource.
 */
package app.capture.factory

import android.content.Context
import camera.input.InputSource
import blackbox2.InputSource as InputSourceType

fun interface InputSourceFactory {
    fun create(context: Context, inputSourceType: InputSourceType): InputSource
}
