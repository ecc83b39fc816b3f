package image.util

import java.util.Collections

/**
 * A read-only copy of this map, in its iteration order; later changes to this map do not show in it.
 */
fun <K, V> Map<K, V>.toImmutableMap(): Map<K, V> = when (size) {
    0 -> emptyMap()
    1 -> entries.first().let { (key, value) -> Collections.singletonMap(key, value) }
    else -> Collections.unmodifiableMap(LinkedHashMap(this))
}
