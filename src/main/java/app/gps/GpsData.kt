/*
 * Holds one position fix for navigation in projected coordinates, with speed, heading, altitude,
 * accuracy and trust flags. It can be built from an Android Location, a JSON object, a binary
 * record, a Parcel or another instance. Location input goes through applyLocation, which converts
 * WGS84 to KATEC, copies whichever values the fix reports, decides validity and then calls
 * chkTrust. chkTrust keeps streak counters and a ten-slot hdop ring in the companion object, so
 * that state is shared by all instances and trust depends on the order in which fixes arrive.
 * toDictionary pairs with the JSONObject constructor, and writeToParcel pairs with the Parcel
 * constructor through CREATOR.
 */
package app.gps

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import app.car3.GpsProvider
import app.car3.SimulNavigator
import app.download2.ByteReader
import app.download2.GeometryUtils
import app.geom.DoublePoint
import app.geom.IntPoint
import app.util.BoolConverter
import dalrator.core.IndoorLocation
import org.json.JSONObject
import java.util.Calendar
import java.util.Locale
import kotlin.math.max

//GPS 객체
class GpsData : Parcelable
{
    // The Parcel and JSON constructors fall back to this simulation provider when the stored value
    // matches no GpsProvider.
    var provider = GpsProvider.KNGPSProvider_Simulation
        internal set
    var valid = false
        internal set
    var pos = GeometryUtils.newDoublePoint(0.0, 0.0)
        internal set
    // A value of -1 means unknown, here and in the next five numeric fields; applyLocation
    // overwrites only the values the Location reports.
    var speed = -1
        internal set
    var angle = -1
        internal set
    var altitude = -1
        internal set
    var hdop = -1
        internal set
    var vdop = -1
        internal set
    var openSkyAccuracy = -1
        internal set
    var timestamp: Calendar = Calendar.getInstance(Locale.getDefault())
        internal set
    var posTrust = false
        internal set
    var speedTrust = false
        internal set
    var angleTrust = false
        internal set
    // chkTrust extends the speed and angle streaks only when this is true. The binary constructor
    // and applyLocation set it, while JSON input always clears it.
    internal var isOrigin = false

    // Recomputed on every read by truncating pos toward zero, so (309840.7, 552483.9) gives
    // (309840, 552483). The setter discards its value, so the assignment in the no-argument
    // constructor changes nothing.
    internal var intPos: IntPoint
        set(newValue) {}
        get() {
            return IntPoint(pos.x.toInt(), pos.y.toInt())
        }

    // Set only from an IndoorLocation in applyLocation, or shared by reference in the copy
    // constructor.
    var indoorLocInfo: IndoorLocation.IndoorLocInfo? = null
        private set

    constructor()
    {
        intPos = GeometryUtils.createIntPoint(0, 0)
    }

    // Reads fields in exactly the order writeToParcel writes them, so the two must change
    // together. The timestamp and indoorLocInfo are not read, so they keep the field initializers'
    // values: the current time and null.
    constructor(parcel: Parcel) : this() {
        val providerValue = parcel.readInt()
        provider = GpsProvider.values().find { it.value == providerValue } ?: GpsProvider.KNGPSProvider_Simulation
        valid = parcel.readByte().toInt() != 0
        pos = GeometryUtils.newDoublePoint(parcel.readDouble(), parcel.readDouble())
        speed = parcel.readInt()
        angle = parcel.readInt()
        altitude = parcel.readInt()
        hdop = parcel.readInt()
        vdop = parcel.readInt()
        openSkyAccuracy = parcel.readInt()
        posTrust = BoolConverter.toBoolean(parcel.readByte())
        speedTrust = BoolConverter.toBoolean(parcel.readByte())
        angleTrust = BoolConverter.toBoolean(parcel.readByte())
        isOrigin = BoolConverter.toBoolean(parcel.readByte())
    }

    // pos and timestamp are rebuilt as new objects, so changing them on the copy leaves the source
    // alone; indoorLocInfo is the same shared reference.
    constructor(aGpsData: GpsData) : this()
    {
        this.provider = aGpsData.provider
        this.valid = aGpsData.valid
        this.pos = GeometryUtils.newDoublePoint(aGpsData.pos.x, aGpsData.pos.y)
        this.speed = aGpsData.speed
        this.angle = aGpsData.angle
        this.altitude = aGpsData.altitude
        this.hdop = aGpsData.hdop
        this.vdop = aGpsData.vdop
        this.openSkyAccuracy = aGpsData.openSkyAccuracy
        val calendarInstance = Calendar.getInstance(Locale.getDefault())
        calendarInstance.timeInMillis = aGpsData.timestamp.timeInMillis
        this.timestamp = calendarInstance
        this.posTrust = aGpsData.posTrust
        this.speedTrust = aGpsData.speedTrust
        this.angleTrust = aGpsData.angleTrust
        this.isOrigin = aGpsData.isOrigin
        indoorLocInfo = aGpsData.indoorLocInfo
    }

    // The flag defaults to true, so unless false is passed, chkTrust runs and updates the shared
    // counters.
    constructor(aLocation: Location, aAVoidValidChk: Boolean = true) : this()
    {
        applyLocation(aLocation, aAVoidValidChk)
    }

    // Keys match toDictionary. A missing int key gives 0, a missing boolean gives false, a missing
    // double gives NaN, and a missing timestamp gives epoch 0.
    constructor(aGpsDic: JSONObject) : this()
    {
        provider = GpsProvider.values().find {
            it.value == aGpsDic.optInt("provider")
        } ?: GpsProvider.KNGPSProvider_Simulation

        this.valid = aGpsDic.optBoolean("valid")
        // Writes into the point created by the property initializer instead of replacing it.
        this.pos.x = aGpsDic.optDouble("x") as Double
        this.pos.y = aGpsDic.optDouble("y") as Double
        this.speed = aGpsDic.optInt("speed")
        this.angle = aGpsDic.optInt("angle")
        this.altitude = aGpsDic.optInt("altitude")
        this.hdop = aGpsDic.optInt("hdop")
        this.vdop = aGpsDic.optInt("vdop")
        this.openSkyAccuracy = aGpsDic.optInt("openskyaccuracy")
        val calendarInstance = Calendar.getInstance(Locale.getDefault())
        calendarInstance.timeInMillis = aGpsDic.optLong("timestamp") as Long
        this.timestamp = calendarInstance
        this.posTrust = aGpsDic.optBoolean("pos_trust")
        this.speedTrust = aGpsDic.optBoolean("speed_trust")
        this.angleTrust = aGpsDic.optBoolean("angle_trust")
        this.isOrigin = false
    }

    // Record layout: a valid byte, int x, int y, six ints from speed through openSkyAccuracy, a
    // long timestamp in milliseconds, then three trust bytes. The provider is always GPS.
    constructor(aData: ByteArray) : this() {
        val stream = ByteReader(aData)

        this.provider = GpsProvider.KNGPSProvider_GPS
        this.valid = BoolConverter.toBoolean(stream.readByte())
        this.pos.x = stream.readInt().toDouble()
        this.pos.y = stream.readInt().toDouble()
        this.speed = stream.readInt()
        this.angle = stream.readInt()
        this.altitude = stream.readInt()
        this.hdop = stream.readInt()
        this.vdop = stream.readInt()
        this.openSkyAccuracy = stream.readInt()
        val calendarInstance = Calendar.getInstance(Locale.getDefault())
        calendarInstance.timeInMillis = stream.readLong()
        this.timestamp = calendarInstance
        this.posTrust = BoolConverter.toBoolean(stream.readByte())
        this.speedTrust = BoolConverter.toBoolean(stream.readByte())
        this.angleTrust = BoolConverter.toBoolean(stream.readByte())
        this.isOrigin = true
    }

    fun applyLocation(location: Location, avoidValidChk: Boolean) {
        // Any provider string not listed, including null, maps to GPS.
        provider = when (location.provider) {
            "fused" -> GpsProvider.KNGPSProvider_Fused
            "fin"   -> GpsProvider.KNGPSProvider_FIN
            "indoor" ->  GpsProvider.KNGPSProvider_Indoor
            else ->  GpsProvider.KNGPSProvider_GPS
        }

        isOrigin = true
        timestamp = Calendar.getInstance(Locale.getDefault())
        timestamp.timeInMillis = location.time
        pos = CoordinateConverter.WGS84ToKATEC(location.longitude, location.latitude)

        // When the converted point is outside the KATEC range, a fixed point replaces it, so later
        // steps always work on a position.
        if (!CoordinateConverter.IsValidKATEC(pos)) {
            pos = DoublePoint(309840.0, 552483.0)
        }

        if (CoordinateConverter.IsValidKATEC(pos))
        {
            // Converts m/s to km/h and truncates, so 10 m/s becomes 36.
            if (location.hasSpeed()) this.speed = (location.speed * (3.6)).toInt()
            if (location.hasBearing()) this.angle = location.bearing.toInt()
            if (location.hasAltitude()) this.altitude = location.altitude.toInt()
            // Horizontal accuracy in metres fills both hdop and vdop; a reported vertical accuracy
            // then overrides vdop.
            if (location.hasAccuracy()) {
                this.hdop = location.accuracy.toInt()
                this.vdop = location.accuracy.toInt()
            }

            if (location.hasVerticalAccuracy()) {
                this.vdop = location.verticalAccuracyMeters.toInt()
            }

            if (location.hasSpeedAccuracy()) {
                val accuracy = location.speedAccuracyMetersPerSecond
            }

            if (location.hasBearingAccuracy()) {
                val accuracy = location.bearingAccuracyDegrees
            }

            //인도어기능을 지원하는 경우
            if (location is IndoorLocation) {
                // Scales by 100 and truncates, so 0.857 becomes 85.
                this.openSkyAccuracy = (location.openSkyAccuracy * 100).toInt()
                this.valid = location.isValid
                if(location.estimatedTimeLag < 500) this.isOrigin = true
                else                                this.isOrigin = false

                indoorLocInfo = location.indoorLocInfo
            }
            else {
                // The limit is the configured positioningHdop, but never less than 40: a setting
                // of 30 gives 40 and 60 gives 60. The fix is invalid when hdop exceeds the limit
                // or vdop is negative, for example still -1 because no accuracy was reported.
                val maxHDOP = max(SimulNavigator.configuration?.positioningHdop ?: 0,
                    40)
                valid = !(hdop > maxHDOP || vdop < 0)
            }

            chkTrust(avoidValidChk)
        }
    }

    companion object {
        var tLastValidGpsData: GpsData? = null
        var tLastAngle = -1
        var tLastSpeed = -1
        var spareCount = 0
        /**
         * Counts of consecutive valid origin fixes with speed > 0 and with angle >= 0; ten of each
         * make the matching trust flag true.
         */
        var tValidAngleChkCnt = 0
        var tValidSpeedChkCnt = 0
        /**
         * -1 means the ring has not been seeded yet; otherwise this is the next slot to overwrite.
         */
        var tRecent10GPSErrorIdx = -1
        var tRecent10GPSError = MutableList(10) { 0 }
        /**
         * Integer mean of the ten ring slots, recomputed on each valid fix.
         */
        var tAvrError = 0
        var tLastAnglePos = DoublePoint(0.0, 0.0)

        @JvmField
        val CREATOR: Parcelable.Creator<GpsData> = object : Parcelable.Creator<GpsData> {
            override fun createFromParcel(parcel: Parcel): GpsData {
                return GpsData(parcel)
            }

            override fun newArray(size: Int): Array<GpsData?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Does nothing when aAvoidValidChk is false, so the trust flags keep their previous values. A
    // valid non-origin fix leaves the streaks alone but still refreshes the trust flags and the
    // hdop ring. For example, nine origin fixes at speed 30 followed by a tenth make speedTrust
    // true, and one origin fix at speed 0 resets that streak.
    internal fun chkTrust(aAvoidValidChk: Boolean) {
        if (aAvoidValidChk) {
            if (this.valid) {
                if (this.isOrigin) {
                    // The MAX_VALUE guard prevents overflow; a counter that reaches the maximum
                    // drops to 0 through the else branch.
                    if (this.speed > 0 && tValidSpeedChkCnt < Int.MAX_VALUE)
                        tValidSpeedChkCnt++
                    else
                        tValidSpeedChkCnt = 0

                    if (this.angle >= 0 && tValidAngleChkCnt < Int.MAX_VALUE)
                        tValidAngleChkCnt++
                    else
                        tValidAngleChkCnt = 0
                }

                this.speedTrust = tValidSpeedChkCnt >= 10
                this.angleTrust = tValidAngleChkCnt >= 10
                // Position is trusted only when both speed and angle are trusted.
                this.posTrust = speedTrust && angleTrust

                // The first valid fix fills all ten slots with its hdop. This starts the average
                // at that value instead of letting the initial zeros pull it down.
                if (tRecent10GPSErrorIdx == -1) {
                    tRecent10GPSError[9] = this.hdop
                    tRecent10GPSError[8] = tRecent10GPSError[9]
                    tRecent10GPSError[7] = tRecent10GPSError[8]
                    tRecent10GPSError[6] = tRecent10GPSError[7]
                    tRecent10GPSError[5] = tRecent10GPSError[6]
                    tRecent10GPSError[4] = tRecent10GPSError[5]
                    tRecent10GPSError[3] = tRecent10GPSError[4]
                    tRecent10GPSError[2] = tRecent10GPSError[3]
                    tRecent10GPSError[1] = tRecent10GPSError[2]
                    tRecent10GPSError[0] = tRecent10GPSError[1]
                    tRecent10GPSErrorIdx = 0
                }

                tRecent10GPSError[tRecent10GPSErrorIdx] = this.hdop
                // Advances the ring cyclically: after seeding, slot 0 is written and the index
                // becomes 1, and after slot 9 it wraps back to 0.
                tRecent10GPSErrorIdx = (tRecent10GPSErrorIdx + 1) % 10

                // Integer division truncates, so a sum of 125 gives 12.
                tAvrError = (tRecent10GPSError[0] + tRecent10GPSError[1] + tRecent10GPSError[2] + tRecent10GPSError[3] + tRecent10GPSError[4]
                        + tRecent10GPSError[5] + tRecent10GPSError[6] + tRecent10GPSError[7] + tRecent10GPSError[8] + tRecent10GPSError[9]) / 10
            }
            else {
                // An invalid fix resets both streaks, so trust must be rebuilt over ten new fixes.
                tValidAngleChkCnt = 0
                tValidSpeedChkCnt = 0
                this.posTrust = false
                this.speedTrust = false
                this.angleTrust = false
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    // Compares the provider by its numeric value and compares the timestamp with Calendar.equals.
    // isOrigin and indoorLocInfo are ignored.
    override fun equals(other: Any?): Boolean {
        if (other == null || other !is GpsData) return false

        return provider.value == other.provider.value &&
                valid == other.valid &&
                pos == other.pos &&
                speed == other.speed &&
                angle == other.angle &&
                altitude == other.altitude &&
                hdop == other.hdop &&
                vdop == other.vdop &&
                openSkyAccuracy == other.openSkyAccuracy &&
                timestamp == other.timestamp &&
                posTrust == other.posTrust &&
                speedTrust == other.speedTrust &&
                angleTrust == other.angleTrust
    }

    // Combines the same fields as equals, so equal objects hash equally.
    override fun hashCode(): Int {
        var result = provider.value.hashCode()
        result = 31 * result + valid.hashCode()
        result = 31 * result + pos.hashCode()
        result = 31 * result + speed
        result = 31 * result + angle
        result = 31 * result + altitude
        result = 31 * result + hdop
        result = 31 * result + vdop
        result = 31 * result + openSkyAccuracy
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + posTrust.hashCode()
        result = 31 * result + speedTrust.hashCode()
        result = 31 * result + angleTrust.hashCode()
        return result
    }

    // isOrigin and indoorLocInfo are not written, and reading the result back through the JSON
    // constructor gives isOrigin false.
    internal fun toDictionary(): JSONObject {
        return JSONObject().apply {
            put("provider", provider.value)
            put("valid", valid)
            put("x", pos.x)
            put("y", pos.y)
            put("speed", speed)
            put("angle", angle)
            put("altitude", altitude)
            put("hdop", hdop)
            put("vdop", vdop)
            put("openskyaccuracy", openSkyAccuracy)
            put("timestamp", timestamp.timeInMillis)
            put("pos_trust", posTrust)
            put("speed_trust", speedTrust)
            put("angle_trust", angleTrust)
        }
    }

    override fun toString(): String {
        return "KNGPSData(provider=$provider, valid=$valid, pos=$pos, speed=$speed, angle=$angle, altitude=$altitude, " +
                "hdop=$hdop, vdop=$vdop, timestamp=$timestamp, posTrust=$posTrust, speedTrust=$speedTrust, " +
                "angleTrust=$angleTrust), isOrigin=$isOrigin, indoorLocInfo(${indoorLocInfo?.parkingLotId}, ${indoorLocInfo?.floorDisplayName}, ${indoorLocInfo?.sourceCode})"
    }

    // The order here is the contract read by the Parcel constructor; the timestamp and
    // indoorLocInfo are not written.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(provider.value)
        parcel.writeByte(BoolConverter.toByte(valid))
        parcel.writeDouble(pos.x)
        parcel.writeDouble(pos.y)
        parcel.writeInt(speed)
        parcel.writeInt(angle)
        parcel.writeInt(altitude)
        parcel.writeInt(hdop)
        parcel.writeInt(vdop)
        parcel.writeInt(openSkyAccuracy)
        parcel.writeByte(BoolConverter.toByte(posTrust))
        parcel.writeByte(BoolConverter.toByte(speedTrust))
        parcel.writeByte(BoolConverter.toByte(angleTrust))
        parcel.writeByte(BoolConverter.toByte(isOrigin))
    }
}
