/*
 * Converts between byte arrays and float or short arrays by viewing a ByteBuffer through a typed
 * buffer in the platform's native byte order, so bytes written by the ...ToBytes functions read
 * back identically on the same machine. The object below only forwards to these extension
 * functions.
 */
package app.download2

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun ByteArray.bytesToFloats(): FloatArray {
  val bo = ByteOrder.nativeOrder()
  if (isEmpty()) return FloatArray(0)
  val bb = ByteBuffer.wrap(this)
  bb.order(bo)
  // Only whole floats are read: 10 bytes give 10 shr 2 = 2 floats and the last 2 bytes are
  // ignored; bytesToShorts likewise ignores an odd final byte.
  val fa = FloatArray(size shr 2)
  bb.asFloatBuffer().get(fa, 0, size shr 2)
  return fa
}
fun ByteArray.bytesToShorts(): ShortArray {
  val bo = ByteOrder.nativeOrder()
  if (isEmpty()) return ShortArray(0)
  val bb = ByteBuffer.wrap(this)
  bb.order(bo)
  val shorts = ShortArray(size shr 1)
  bb.asShortBuffer().get(shorts, 0, size shr 1)
  return shorts
}
fun ShortArray.shortsToBytes(): ByteArray {
  val bo = ByteOrder.nativeOrder()
  if (isEmpty()) return ByteArray(0)
  val bb = ByteBuffer.allocate(size shl 1)
  bb.order(bo)
  bb.asShortBuffer().put(this)
  return bb.array()
}
fun FloatArray.floatsToBytes(): ByteArray {
  val bo = ByteOrder.nativeOrder()
  if (isEmpty()) return ByteArray(0)
  val bb = ByteBuffer.allocate(size shl 2)
  bb.order(bo)
  bb.asFloatBuffer().put(this)
  return bb.array()
}

/**
 * The same conversions in the call form the map loaders use.
 */
object ByteArrayConverters {
  fun bytesToFloats(bytes: ByteArray): FloatArray = bytes.bytesToFloats()
  fun bytesToShorts(bytes: ByteArray): ShortArray = bytes.bytesToShorts()
  fun floatsToBytes(floats: FloatArray): ByteArray = floats.floatsToBytes()
  fun shortsToBytes(shorts: ShortArray): ByteArray = shorts.shortsToBytes()
  /**
   * Same result as floatsToBytes; the two toByteArray overloads are picked by argument type.
   */
  fun toByteArray(floats: FloatArray): ByteArray = floats.floatsToBytes()
  fun toByteArray(shorts: ShortArray): ByteArray = shorts.shortsToBytes()
}
