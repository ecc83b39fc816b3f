package app.map.render2

import java.util.Arrays

/**
 * Buffer keys of the route vertex arrays: a renderer's key map holds each key under the content
 * hash of its array.
 */
object RouteKeys {
    fun keyOf(vertices: FloatArray?, keys: Map<Int, String>): String? = keys[Arrays.hashCode(vertices)]

    fun lookup(vertices: FloatArray?, keys: Map<Int, String>): String? = keyOf(vertices, keys)
}
