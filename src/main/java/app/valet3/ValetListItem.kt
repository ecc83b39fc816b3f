/*
 * Models the rows of the valet list as either a car row or an expand-toggle row. Each row passes a
 * string id up to the base class, which list code can use to tell rows apart.
 */
package app.valet3

sealed class ValetListItem(val id: String) {

    /**
     * The id is the carId, and the last three fields are var, so a row's registration and swipe
     * state can change in place without changing its id.
     */
    data class ValetCarItem(
        val carId: String,
        val carNumber: String,
        val carModel: String?,
        val carKind: String?,
        var garteLorId: Int?,
        var isGarteLorRegistered: Boolean,
        var isSwiped: Boolean
    ) : ValetListItem(carId) {
        override fun toString(): String {
            return "Car(carId=$carId, carNumber=$carNumber, carModel=$carModel, carKind=$carKind, garteLorId=$garteLorId, isGarteLorRegistered=$isGarteLorRegistered, isSwiped=$isSwiped)"
        }
    }

    // The id is derived from the class, so every expand row shares the same id.
    data class ExpandViewItem(
        val isExpanded: Boolean
    ) : ValetListItem(ExpandViewItem::class.java.hashCode().toString()) {
        override fun toString(): String {
            return "ExpandView(isExpanded=$isExpanded)"
        }
    }
}
