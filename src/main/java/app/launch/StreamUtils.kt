/*
 * Provides the platform line separator, taken from PrintWriter.println, and a close helper that
 * ignores null receivers and IOException.
 */
package app.launch

import java.io.Closeable
import java.io.IOException
import java.io.PrintWriter
import org.apache.commons.io.output.StringBuilderWriter

val lineSeparator = StringBuilderWriter(4).run {
  PrintWriter(this).use { it.println() }
  toString()
}

fun Closeable?.closeQuietly() {
  try {
    this?.close()
  } catch (ignored: IOException) {
    // ignore
  }
}
