/*
 * Interface for types that report an integer through size().
 */
package app.route.restriction

interface Sized {
    fun size(): Int
}
