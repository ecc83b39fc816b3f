/*
 * Describes one label layer's settings with the vector map's label types for ordering and
 * competition, plus a key, a click flag and an animation flag.
 */
package mapstyle

import com.kakao.vectormap.label.CompetitionType
import com.kakao.vectormap.label.CompetitionUnit
import com.kakao.vectormap.label.OrderingType

interface LabelLayerItem {
    val clickable: Boolean
    val zOrder: Int
    val orderingType: OrderingType
    val competitionType: CompetitionType
    val competitionUnit: CompetitionUnit
    val key: String
    val isAnimate: Boolean
}
