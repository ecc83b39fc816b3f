package app.map.marker5

import com.kakao.vectormap.label.CompetitionType
import com.kakao.vectormap.label.CompetitionUnit
import com.kakao.vectormap.label.OrderingType
import mapstyle.LabelLayerItem

/**
 * The marker layers of the home map. Each key names one label layer, and the map settings keep
 * each layer's visibility under its key. Later entries draw above earlier ones; the place and
 * search layers' labels compete by rank, the others always show.
 */
enum class LayerType(override val key: String, override val competitionType: CompetitionType = CompetitionType.None) : LabelLayerItem {
    PLACE("layer_place", CompetitionType.Same),
    SEARCH("layer_search", CompetitionType.Same),
    ROUTE("layer_route"),
    CLICK("layer_click"),
    CCTV("layer_cctv"),
    AD("layer_ad"),
    HOME_VERTICAL("layer_home_vertical");

    override val zOrder: Int get() = ordinal
    override val clickable: Boolean = true
    override val orderingType: OrderingType = OrderingType.Rank
    override val competitionUnit: CompetitionUnit = CompetitionUnit.IconAndText
    override val isAnimate: Boolean = false
}
