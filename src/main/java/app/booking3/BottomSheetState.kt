package app.booking3

import app.price.RouteJoinResult

/**
 * The sample row that the booking detail's previews draw.
 */
object BottomSheetState {
    val verticalDetailItemCommonProduct = RouteJoinResult.ValetItem.Product(name = "Valet basic", duration = "2h")
}
