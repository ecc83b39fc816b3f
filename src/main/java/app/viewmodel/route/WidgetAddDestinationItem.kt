package app.viewmodel.route

/** Widget追加画面用目的地アイテム */
data class WidgetAddDestinationItem(
    val destinationId: String,
    val destinationName: String,
    val destinationAddress: String,
    val destinationDistance: Int,
    val destinationDistanceText: String,
    var isSelected: Boolean,
)
