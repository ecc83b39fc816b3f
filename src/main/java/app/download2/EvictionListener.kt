/*
 * A callback that receives a serial index and the value just evicted, which may be null.
 */
package app.download2

fun interface EvictionListener<E> {
    fun onEvicted(index: Int, value: E?)
}
