/*
 * Type-specific identity and content checks; either value may be null.
 */
package app.common.ui

interface ValueDiffCallback<T: Any> {

    fun areContentsTheSame(oldItem: T?, newItem: T?): Boolean

    fun areItemsTheSame(oldItem: T?, newItem: T?): Boolean
}
