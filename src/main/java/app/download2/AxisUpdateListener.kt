/*
 * Receives separate X-axis and Y-axis updates, each carrying a value of type T.
 */
package app.download2

interface AxisUpdateListener<T> {
    fun updateX(value: T)
    fun updateY(value: T)
}
