/*
 * Wraps an Int bit mask; or merges masks as a typed kind or a raw Int.
 */
package ui.layout.node

@JvmInline
value class NodeKind<T>(val mask: Int) {
    infix fun or(other: NodeKind<*>): NodeKind<T> = NodeKind(mask or other.mask)

    infix fun or(other: Int): Int = mask or other
}
