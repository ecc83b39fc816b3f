/*
 * Copies the seven lane attribute bytes from a route lane into mutable fields.
 */
package app.event

class LaneInfo(aRouteLane: app.route9.LaneInfo) {
    /**
     * The -1 defaults are replaced in init before any caller can read them.
     */
    var turnType: Byte = -1
    var pocketType: Byte = -1
    var busType: Byte = -1
    var facilityType: Byte = -1
    var highlightType: Byte = -1
    var suggest: Byte = -1
    var colorType: Byte = -1

    init {
        turnType = aRouteLane.turnType
        pocketType = aRouteLane.pocketType
        busType = aRouteLane.busType
        facilityType = aRouteLane.facilityType
        highlightType = aRouteLane.highlightType
        suggest = aRouteLane.suggest
        colorType = aRouteLane.colorType
    }
}
