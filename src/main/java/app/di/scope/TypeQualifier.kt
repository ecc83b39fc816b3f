/*
 * Qualifies by class: the getFullName result, computed once at construction, is value, equality
 * key and hash.
 */
package app.di.scope

import app.classname.getFullName
import kotlin.reflect.KClass

/**
 * Qualifier for a given type T
 */
class TypeQualifier(val type: KClass<*>) : Qualifier {
    private val fullName: String = type.getFullName()

    override val value: String
        get() = fullName

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Class check: a NamedQualifier with identical string is never equal.
        if (other == null || javaClass != other.javaClass) return false

        other as TypeQualifier
        return value == other.value
    }

    override fun hashCode(): Int = value.hashCode()
    override fun toString(): String = "q:'$value'"
}
