package image.request

import image.util.toImmutableMap
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * A class that holds generic metadata keyed by class.
 */
class Tags private constructor(
    private val tags: Map<Class<*>, Any>
) {

    /** Get the tag value associated with [T]. */
    inline fun <reified T : Any> tag(): T? = tag(T::class.java)

    /** Get the tag value associated with [type]. */
    fun <T: Any> tag(type: Class<out T>): T? = type.cast(tags[type])

    /**
     * An immutable map of values where the type of each key is the value's class.
     */
    fun asMap(): Map<Class<*>, Any> = tags

    /**
     * Two Tags are equal when their maps hold equal keys and values; hashCode uses the same map,
     * so equal instances hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is Tags && tags == other.tags
    }

    override fun hashCode(): Int = tags.hashCode()

    override fun toString(): String = "Tags(tags=$tags)"

    companion object {
        /**
         * Shared instance holding no tags, so tag() returns null for every type.
         */
        @JvmField
        val EMPTY = Tags(emptyMap())

        @JvmStatic
        fun from(tags: Map<Class<*>, Any>): Tags = Tags(tags.toImmutableMap())
    }



}
