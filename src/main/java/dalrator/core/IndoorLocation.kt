package dalrator.core

import android.location.Location

/**
 * Indoor location
 *
 * This class provide the location information of the SDK.
 *
 * There are many variables with different definitions than default.
 *
 * @constructor Create Indoor location
 *
 * @param provider
 */
open class IndoorLocation: Location {
    var latestMeasuredTime : Long = 0L
    var isValid : Boolean = true
    var filter : FilterType = FilterType.VEHICLE
    var openSkyAccuracy : Float = -1F
        set(value){
            // Only the upper bound is clamped. For example, 1.5 is stored as 1.0, while -3 and the
            // default -1 are kept as they are.
            if (value > 1F) field = 1F
            else field = value
        }
    /**
     * This uses wall-clock time at construction, and the copy constructor overwrites it with the
     * source's value.
     */
    internal var measurementUpdateSystemTime : Long = System.currentTimeMillis()
    var estimatedTimeLag : Long = 0L
    var indoorLocInfo : IndoorLocInfo? = null

    /**
     * latestMeasuredTime starts as the time inherited from Location.
     */
    constructor(provider: String) : super(provider){
        latestMeasuredTime = this.time
    }
    /**
     * An IndoorLocation passed with static type Location resolves to this overload, so none of the
     * indoor fields are copied.
     */
    constructor(location: Location) : super(location) {
        latestMeasuredTime = this.time
    }
    constructor(kmLocation : IndoorLocation) : super(kmLocation){
        kmLocation.let { lo ->
            this.latestMeasuredTime = lo.latestMeasuredTime
            this.isValid = lo.isValid
            this.filter = lo.filter
            this.estimatedTimeLag = lo.estimatedTimeLag
            this.openSkyAccuracy = lo.openSkyAccuracy
            this.measurementUpdateSystemTime = lo.measurementUpdateSystemTime
            // This builds a new IndoorLocInfo, so later changes to the source's info do not affect
            // the copy.
            lo.indoorLocInfo?.let { g ->
                this.indoorLocInfo = IndoorLocInfo().apply {
                    this.parkingLotId = g.parkingLotId
                    this.floorDisplayName = g.floorDisplayName
                    this.sourceCode = g.sourceCode
                    this.x = g.x
                    this.y = g.y
                    this.scc = g.scc
                    this.scr = g.scr
                    this.absoluteHeading = g.absoluteHeading
                    this.velocity = g.velocity
                    this.phase = g.phase
                    this.calculatedTime = g.calculatedTime
                    this.mode = g.mode
                    this.inOutStatus = g.inOutStatus
                    this.parkingZone = g.parkingZone
                    this.indoorValidity = g.indoorValidity
                    this.indoorValidityFlag = g.indoorValidityFlag
                    this.indoor = g.indoor
                }
            }
        }
    }

    /**
     * Indoor InOutStatus
     *
     * Represents the state of being indoors
     *
     * @property status
     */
    enum class InOutStatus(val status: Int) {
        /**
         * Here status is always ordinal minus one. For example, INDOOR has ordinal 2 and status 1.
         */
        UNKNOWN(-1),
        OUTDOOR(0),
        INDOOR(1),
        OUT_TO_IN(2),
        IN_TO_OUT(3),
    }

    /**
     * Indoor Location Information
     *
     * This class provide the indoor location information of the SDK.
     *
     * There are many variables with different definitions than default.
     *
     * @property parkingLotId id
     * @property floorDisplayName Floor display name
     * @property sourceCode Floor source code
     * @property inOutStatus InOutStatus
     * @property parkingZone parking-zone
     * @property indoorValidity If the indoor position is correct value, it is true,
     *                          * Otherwise, it is false.
     * @property indoorValidityFlag Indoor validity flag
     * @property scc SCC value
     * @property scr SCR value
     * @property x Position X
     * @property y Position Y
     * @property absoluteHeading Absolute heading
     * @property velocity Velocity
     * @property phase Phase
     * @property calculatedTime Calculation time
     * @property mode Mode
     * @property indoor Indoor information
     * @constructor Create empty Indoor location information
     */
    class IndoorLocInfo {
        /**
         * This starts at -1 until it is assigned.
         */
        var parkingLotId : Int = -1
        var floorDisplayName : String = ""
        var sourceCode : String = ""
        var inOutStatus : InOutStatus = InOutStatus.UNKNOWN
        var parkingZone : String = ""
        var indoorValidity : Boolean = false
        var indoorValidityFlag : Int = -1

        /**
         * Internal fields are not visible outside the module, but the copy constructor still
         * copies them.
         */
        internal var scc : Double = 0.0
        internal var scr : Double = 0.0
        internal var x : Double = 0.0
        internal var y : Double = 0.0
        internal var absoluteHeading : Double = 0.0
        internal var velocity : Double = 0.0
        internal var phase : Int = 0
        internal var calculatedTime : Double = 0.0
        internal var mode : String = ""
        internal var indoor : Boolean = false
    }
}
