/*
 * Picks a shape style for route items: a DamShapeItem gets DamShapeStyle.DAM, and any other
 * RoutePoints gets null, so no shape style is applied.
 */
package app.map.marker5

import app.map.shape.DamShapeItem
import mapstyle.ShapeStyleItem
import route.RoutePoints

class ShapeStyleProvider : mapstyle.ShapeStyleProvider {

    override fun getShapeStyleItems(item: RoutePoints): ShapeStyleItem? {
        return when(item){
            is DamShapeItem -> DamShapeStyle.DAM
            else -> null
        }
    }


}
