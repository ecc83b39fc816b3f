/*
 * Qualifies by a string; equality and toString use only that string.
 */
package app.di.scope

/**
 * String qualifier
 */
data class NamedQualifier(override val value: String) : Qualifier {
    override fun toString(): String = value
}
