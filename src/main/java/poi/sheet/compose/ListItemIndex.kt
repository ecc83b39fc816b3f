/*
 * Wraps an Int list index in a value class, typed apart from a plain Int.
 */
package poi.sheet.compose

@JvmInline
value class ListItemIndex(val value: Int)
