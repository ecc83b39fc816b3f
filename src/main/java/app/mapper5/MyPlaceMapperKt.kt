/*
 * Converts saved places between the composite form and the kakao.place model in both directions.
 * Each direction copies the id and tags, converts the nested place through the PlaceInfo mappers
 * and maps the place type one-to-one.
 */
package app.mapper5

import app.place3.CompositeMyPlaceInfo
import kakao.place.model.MyPlaceInfo

fun CompositeMyPlaceInfo.toPluginMyPlaceInfo(): MyPlaceInfo {
    return MyPlaceInfo(
        myPlaceId = this.myPlaceId,
        tags = this.tags,
        placeInfo = this.placeInfo.toPluginPlaceInfo(),
        placeType = this.placeType.let { type ->
            when (type) {
                // The when is used as an expression with no else branch, so a new composite
                // PlaceType constant will not compile until it is mapped here.
                CompositeMyPlaceInfo.PlaceType.HOME -> MyPlaceInfo.PlaceType.HOME
                CompositeMyPlaceInfo.PlaceType.WORK -> MyPlaceInfo.PlaceType.WORK
                CompositeMyPlaceInfo.PlaceType.PLACE -> MyPlaceInfo.PlaceType.PLACE
            }
        }
    )
}

fun MyPlaceInfo.toVertical(): CompositeMyPlaceInfo {
    return CompositeMyPlaceInfo(
        myPlaceId = this.myPlaceId,
        tags = this.tags,
        placeInfo = this.placeInfo.toVertical(),
        placeType = this.placeType.let { type ->
            when (type) {
                // Mirrors the mapping above, and the same compile-time exhaustiveness applies.
                MyPlaceInfo.PlaceType.HOME -> CompositeMyPlaceInfo.PlaceType.HOME
                MyPlaceInfo.PlaceType.WORK -> CompositeMyPlaceInfo.PlaceType.WORK
                MyPlaceInfo.PlaceType.PLACE -> CompositeMyPlaceInfo.PlaceType.PLACE
            }
        }
    )
}
