package app.map.bridge

import com.kakao.vectormap.label.CompetitionType
import com.kakao.vectormap.label.CompetitionUnit
import com.kakao.vectormap.label.OrderingType
import mapstyle.LabelLayerItem

/**
 * The parking label layers. Lot markers compete with each other by rank (their price); the
 * centre and the clicked markers always show, above them.
 */
enum class LabelLayer2(
    override val key: String,
    override val zOrder: Int,
    override val competitionType: CompetitionType,
) : LabelLayerItem {
    PARKING_CENTER("layer_parking_center", 12, CompetitionType.None),
    PARKING_LOT("layer_parking_lot", 10, CompetitionType.Same),
    PARKING_LOT_LOCAL("layer_parking_lot_local", 11, CompetitionType.Same),
    PARKING_LOT_CLICK("layer_parking_lot_click", 13, CompetitionType.None),
    PARKING_LOT_LOCAL_CLICK("layer_parking_lot_local_click", 14, CompetitionType.None);

    override val clickable: Boolean = true
    override val orderingType: OrderingType = OrderingType.Rank
    override val competitionUnit: CompetitionUnit = CompetitionUnit.IconAndText
    override val isAnimate: Boolean = false
}
