package around

import com.kakao.vectormap.label.CompetitionType
import com.kakao.vectormap.label.CompetitionUnit
import com.kakao.vectormap.label.OrderingType
import mapstyle.LabelLayerItem

/**
 * The charger map's label layers: station markers compete by rank; the searched-place marker
 * always shows, above them.
 */
enum class AroundInfo(
    override val key: String,
    override val zOrder: Int,
    override val competitionType: CompetitionType,
) : LabelLayerItem {
    ELECTRO_STATION("layer_electro_station", 20, CompetitionType.Same),
    ELECTRO_SETTING("layer_electro_setting", 21, CompetitionType.None);

    override val clickable: Boolean = true
    override val orderingType: OrderingType = OrderingType.Rank
    override val competitionUnit: CompetitionUnit = CompetitionUnit.IconAndText
    override val isAnimate: Boolean = false
}
