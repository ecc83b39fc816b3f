/*
 * Copies this guide point's coordinates and route flag onto a parent PlaceInfo, optionally
 * appending its name.
 */
package app.data

import app.place.PlaceInfo

data class GuideLocation(
    val name :String = "",
    val x :Int = 0,
    val y :Int = 0,
    val rpFlag :String = "*"
)
{
    fun toPlaceInfoGuidePoint(parent :PlaceInfo) = parent.copy(name = parent.name, x = x, y = y, rpFlag = rpFlag)
    /**
     * Joins names with a space: parent "Station" plus name "Exit 2" gives "Station Exit 2".
     */
    fun toPlaceInfoParentNameGuideName(parent :PlaceInfo) = parent.copy(name = "${parent.name} $name", x = x, y = y, rpFlag = rpFlag)
}
