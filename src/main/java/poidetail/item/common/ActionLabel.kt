/*
 * Sealed base for action labels; subclasses may override text, while arrowIcon is fixed by the
 * constructor.
 */
package poidetail.item.common

sealed class ActionLabel(
    open val text: String,
    // 화살표 아이콘
    val arrowIcon: Int
)
