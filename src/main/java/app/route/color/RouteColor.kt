/*
 * Holds the fill and border colors for a drawn route, with four strings for each line category: a
 * day fill, a day border, a night fill and a night border. Every value is stored as a String. The
 * Int and IntArray constructors and setter overloads convert their input with toColorHex or
 * toHexColor before storing it, so the properties never hold any other type. The primary
 * constructor and the String setters store what they are given without checking it. Because this
 * is a data class with var properties, equals, hashCode, copy and the component functions follow
 * the current values and change after any setter call.
 */
package app.route.color

import android.graphics.Color
import app.color2.parseHexColor
import app.color2.toColorHex
import app.color2.toHexColor

/**
 * The 32 properties are grouped by category in a fixed order. Both secondary constructors delegate
 * to this one by position, so adding, removing or reordering a property means changing the same
 * position in both delegation lists. Every slot is a String, so a shifted argument still compiles.
 * These defaults are six hex digits with no leading '#', while the other constructors build theirs
 * from '#'-prefixed literals. Whether instances built from defaults by different constructors
 * compare equal therefore depends on what toColorHex and toHexColor return. Smooth traffic shares
 * the drive route line defaults, and blocked traffic shares the unknown traffic defaults.
 */
data class RouteColor constructor(
    var driveRouteLineDay : String       = "4088ea",
    var driveRouteLineDayBorder : String = "2459a0",
    var driveRouteLineNight : String     = "5699f3",
    var driveRouteLineNightBorder : String = "23487a",
    var heavyTrafficDay : String       = "db3c3c",
    var heavyTrafficDayBorder : String = "8f1f1f",
    var heavyTrafficNight : String     = "e03838",
    var heavyTrafficNightBorder : String = "5b1c1c",
    var congestedTrafficDay : String       = "e27930",
    var congestedTrafficDayBorder : String = "82471e",
    var congestedTrafficNight : String     = "e25b25",
    var congestedTrafficNightBorder : String = "602e1b",
    var lightTrafficDay : String       = "ffdc25",
    var lightTrafficDayBorder : String = "7e6908",
    var lightTrafficNight : String     = "f5e93b",
    var lightTrafficNightBorder : String = "847f18",
    var smoothTrafficDay : String       = "4088ea",
    var smoothTrafficDayBorder : String = "2459a0",
    var smoothTrafficNight : String     = "5699f3",
    var smoothTrafficNightBorder : String = "23487a",
    var unknownTrafficDay : String       = "c4c8ce",
    var unknownTrafficDayBorder : String = "75787d",
    var unknownTrafficNight : String     = "d8d8d8",
    var unknownTrafficNightBorder : String = "565656",

    var blockedTrafficDay : String       = "c4c8ce",
    var blockedTrafficDayBorder : String = "75787d",
    var blockedTrafficNight : String     = "d8d8d8",
    var blockedTrafficNightBorder : String = "565656",

    var alternativeDay : String       = "7d7e92",
    var alternativeDayBorder : String = "54545c",
    var alternativeNight : String     = "455782",
    var alternativeNightBorder : String = "6c80af"

){

    // Takes each color as a packed Int and converts it with toColorHex before passing it on in the
    // primary constructor's order. Each default calls Color.parseColor, which reads "#RRGGBB" with
    // alpha set to FF. For example, "#4088ea" becomes 0xFF4088EA, which is -12547862 as a signed
    // Int. A default is parsed again on every construction that relies on it, and parseColor
    // throws IllegalArgumentException for text it cannot read. Passing any argument as an Int, for
    // example by name, selects this overload rather than the String or IntArray one.
    constructor(driveRouteLineDay : Int = Color.parseColor("#4088ea")
                ,driveRouteLineDayBorder : Int = Color.parseColor("#2459a0")
                ,driveRouteLineNight : Int = Color.parseColor("#5699f3")
                ,driveRouteLineNightBorder : Int = Color.parseColor("#23487a")
                ,heavyTrafficDay : Int = Color.parseColor("#db3c3c")
                ,heavyTrafficDayBorder : Int = Color.parseColor("#8f1f1f")
                ,heavyTrafficNight : Int = Color.parseColor("#e03838")
                ,heavyTrafficNightBorder : Int = Color.parseColor("#5b1c1c")
                ,congestedTrafficDay : Int = Color.parseColor("#e27930")
                ,congestedTrafficDayBorder : Int = Color.parseColor("#82471e")
                ,congestedTrafficNight : Int = Color.parseColor("#e25b25")
                ,congestedTrafficNightBorder : Int = Color.parseColor("#602e1b")
                ,lightTrafficDay : Int = Color.parseColor("#ffdc25")
                ,lightTrafficDayBorder : Int = Color.parseColor("#7e6908")
                ,lightTrafficNight : Int = Color.parseColor("#f5e93b")
                ,lightTrafficNightBorder : Int = Color.parseColor("#847f18")
                ,smoothTrafficDay : Int = Color.parseColor("#4088ea")
                ,smoothTrafficDayBorder : Int = Color.parseColor("#2459a0")
                ,smoothTrafficNight : Int = Color.parseColor("#5699f3")
                ,smoothTrafficNightBorder : Int = Color.parseColor("#23487a")
                ,unknownTrafficDay : Int = Color.parseColor("#c4c8ce")
                ,unknownTrafficDayBorder : Int = Color.parseColor("#75787d")
                ,unknownTrafficNight : Int = Color.parseColor("#d8d8d8")
                ,unknownTrafficNightBorder : Int = Color.parseColor("#565656")
                ,blockedTrafficDay : Int = Color.parseColor("#c4c8ce")
                ,blockedTrafficDayBorder : Int = Color.parseColor("#75787d")
                ,blockedTrafficNight : Int = Color.parseColor("#d8d8d8")
                ,blockedTrafficNightBorder : Int = Color.parseColor("#565656")
                ,alternativeDay : Int = Color.parseColor("#7d7e92")
                ,alternativeDayBorder : Int = Color.parseColor("#54545c")
                ,alternativeNight : Int = Color.parseColor("#455782")
                ,alternativeNightBorder : Int = Color.parseColor("#6c80af")
    ):this(driveRouteLineDay.toColorHex()
         ,driveRouteLineDayBorder.toColorHex()
         ,driveRouteLineNight.toColorHex()
         ,driveRouteLineNightBorder.toColorHex()
         ,heavyTrafficDay.toColorHex()
         ,heavyTrafficDayBorder.toColorHex()
         ,heavyTrafficNight.toColorHex()
         ,heavyTrafficNightBorder.toColorHex()
         ,congestedTrafficDay.toColorHex()
         ,congestedTrafficDayBorder.toColorHex()
         ,congestedTrafficNight.toColorHex()
         ,congestedTrafficNightBorder.toColorHex()
         ,lightTrafficDay.toColorHex()
         ,lightTrafficDayBorder.toColorHex()
         ,lightTrafficNight.toColorHex()
         ,lightTrafficNightBorder.toColorHex()
         ,smoothTrafficDay.toColorHex()
         ,smoothTrafficDayBorder.toColorHex()
         ,smoothTrafficNight.toColorHex()
         ,smoothTrafficNightBorder.toColorHex()
         ,unknownTrafficDay.toColorHex()
         ,unknownTrafficDayBorder.toColorHex()
         ,unknownTrafficNight.toColorHex()
         ,unknownTrafficNightBorder.toColorHex()
         ,blockedTrafficDay.toColorHex()
         ,blockedTrafficDayBorder.toColorHex()
         ,blockedTrafficNight.toColorHex()
         ,blockedTrafficNightBorder.toColorHex()
         ,alternativeDay.toColorHex()
         ,alternativeDayBorder.toColorHex()
         ,alternativeNight.toColorHex()
         ,alternativeNightBorder.toColorHex()
    )

    // Takes each color as an IntArray, with defaults produced by parseHexColor from '#'-prefixed
    // literals. It converts every array back to a String with toHexColor, in the same positional
    // order as the primary constructor's parameters. The size and meaning of the array elements
    // are set by those two helpers, not by this class, so any array passed here has to follow the
    // layout toHexColor expects.
    constructor(driveRouteLineDay : IntArray = "#4088ea".parseHexColor()
                ,driveRouteLineDayBorder : IntArray = "#2459a0".parseHexColor()
                ,driveRouteLineNight : IntArray = "#5699f3".parseHexColor()
                ,driveRouteLineNightBorder : IntArray = "#23487a".parseHexColor()
                ,heavyTrafficDay : IntArray = "#db3c3c".parseHexColor()
                ,heavyTrafficDayBorder : IntArray = "#8f1f1f".parseHexColor()
                ,heavyTrafficNight : IntArray = "#e03838".parseHexColor()
                ,heavyTrafficNightBorder : IntArray = "#5b1c1c".parseHexColor()
                ,congestedTrafficDay : IntArray = "#e27930".parseHexColor()
                ,congestedTrafficDayBorder : IntArray = "#82471e".parseHexColor()
                ,congestedTrafficNight : IntArray = "#e25b25".parseHexColor()
                ,congestedTrafficNightBorder : IntArray = "#602e1b".parseHexColor()
                ,lightTrafficDay : IntArray = "#ffdc25".parseHexColor()
                ,lightTrafficDayBorder : IntArray = "#7e6908".parseHexColor()
                ,lightTrafficNight : IntArray = "#f5e93b".parseHexColor()
                ,lightTrafficNightBorder : IntArray = "#847f18".parseHexColor()
                ,smoothTrafficDay : IntArray = "#4088ea".parseHexColor()
                ,smoothTrafficDayBorder : IntArray = "#2459a0".parseHexColor()
                ,smoothTrafficNight : IntArray = "#5699f3".parseHexColor()
                ,smoothTrafficNightBorder : IntArray = "#23487a".parseHexColor()
                ,unknownTrafficDay : IntArray = "#c4c8ce".parseHexColor()
                ,unknownTrafficDayBorder : IntArray = "#75787d".parseHexColor()
                ,unknownTrafficNight : IntArray = "#d8d8d8".parseHexColor()
                ,unknownTrafficNightBorder : IntArray = "#565656".parseHexColor()
                ,blockedTrafficDay : IntArray = "#c4c8ce".parseHexColor()
                ,blockedTrafficDayBorder : IntArray = "#75787d".parseHexColor()
                ,blockedTrafficNight : IntArray = "#d8d8d8".parseHexColor()
                ,blockedTrafficNightBorder : IntArray = "#565656".parseHexColor()
                ,alternativeDay : IntArray = "#7d7e92".parseHexColor()
                ,alternativeDayBorder : IntArray = "#54545c".parseHexColor()
                ,alternativeNight : IntArray = "#455782".parseHexColor()
                ,alternativeNightBorder : IntArray = "#6c80af".parseHexColor()
    ):this(driveRouteLineDay.toHexColor()
         ,driveRouteLineDayBorder.toHexColor()
         ,driveRouteLineNight.toHexColor()
         ,driveRouteLineNightBorder.toHexColor()
         ,heavyTrafficDay.toHexColor()
         ,heavyTrafficDayBorder.toHexColor()
         ,heavyTrafficNight.toHexColor()
         ,heavyTrafficNightBorder.toHexColor()
         ,congestedTrafficDay.toHexColor()
         ,congestedTrafficDayBorder.toHexColor()
         ,congestedTrafficNight.toHexColor()
         ,congestedTrafficNightBorder.toHexColor()
         ,lightTrafficDay.toHexColor()
         ,lightTrafficDayBorder.toHexColor()
         ,lightTrafficNight.toHexColor()
         ,lightTrafficNightBorder.toHexColor()
         ,smoothTrafficDay.toHexColor()
         ,smoothTrafficDayBorder.toHexColor()
         ,smoothTrafficNight.toHexColor()
         ,smoothTrafficNightBorder.toHexColor()
         ,unknownTrafficDay.toHexColor()
         ,unknownTrafficDayBorder.toHexColor()
         ,unknownTrafficNight.toHexColor()
         ,unknownTrafficNightBorder.toHexColor()
         ,blockedTrafficDay.toHexColor()
         ,blockedTrafficDayBorder.toHexColor()
         ,blockedTrafficNight.toHexColor()
         ,blockedTrafficNightBorder.toHexColor()
         ,alternativeDay.toHexColor()
         ,alternativeDayBorder.toHexColor()
         ,alternativeNight.toHexColor()
         ,alternativeNightBorder.toHexColor()
    )

    // Replaces all four alternative-route colors at once. The String overloads store the arguments
    // exactly as given, with no '#' handling, case change or validation, so the caller must match
    // the format the other properties use.
    fun setAlternativeColor(dayColor:String,dayColorBorder:String,nightColor:String,nightColorBorder:String){
        // Assignment order is day fill, day border, night fill, night border, matching the
        // parameter order of every setter in this class.
        this.alternativeDay = dayColor
        this.alternativeDayBorder = dayColorBorder
        this.alternativeNight = nightColor
        this.alternativeNightBorder = nightColorBorder
    }
    // Same four-slot pattern for blocked traffic. Its defaults equal the unknown traffic ones, so
    // the two categories only differ once one of them is set.
    fun setBlockedTrafficColor(dayColor:String,dayColorBorder:String,nightColor:String,nightColorBorder:String){

        this.blockedTrafficDay = dayColor
        this.blockedTrafficDayBorder = dayColorBorder
        this.blockedTrafficNight = nightColor
        this.blockedTrafficNightBorder = nightColorBorder

    }
    // Congested traffic colors. There is no day-only or night-only setter, so to change only the
    // day pair the current night values must be passed back in.
    fun setCongestedTrafficColor(dayColor:String,dayColorBorder:String,nightColor:String,nightColorBorder:String){

        this.congestedTrafficDay = dayColor
        this.congestedTrafficDayBorder = dayColorBorder
        this.congestedTrafficNight = nightColor
        this.congestedTrafficNightBorder = nightColorBorder

    }
    // Drive route line colors. The smooth traffic properties start with the same values but are
    // stored separately, so this setter leaves smooth traffic unchanged.
    fun setDriveRouteLineColor(dayColor:String,dayColorBorder:String,nightColor:String,nightColorBorder:String){
        this.driveRouteLineDay = dayColor
        this.driveRouteLineDayBorder = dayColorBorder
        this.driveRouteLineNight = nightColor
        this.driveRouteLineNightBorder = nightColorBorder
    }
    // Heavy traffic colors. All four slots are overwritten together, even if the new values equal
    // the old ones.
    fun setHeavyTrafficColor(dayColor:String,dayColorBorder:String,nightColor:String,nightColorBorder:String){
        this.heavyTrafficDay = dayColor
        this.heavyTrafficDayBorder = dayColorBorder
        this.heavyTrafficNight = nightColor
        this.heavyTrafficNightBorder = nightColorBorder
    }
    // Light traffic colors. This is the only category whose defaults start with a high red and
    // green byte, for example ffdc25 for the day fill.
    fun setLightTrafficColor(dayColor:String,dayColorBorder:String,nightColor:String,nightColorBorder:String){
        this.lightTrafficDay = dayColor
        this.lightTrafficDayBorder = dayColorBorder
        this.lightTrafficNight = nightColor
        this.lightTrafficNightBorder = nightColorBorder
    }
    // Smooth traffic colors, stored independently of the drive route line colors they share
    // defaults with.
    fun setSmoothTrafficColor(dayColor:String,dayColorBorder:String,nightColor:String,nightColorBorder:String){
        this.smoothTrafficDay = dayColor
        this.smoothTrafficDayBorder = dayColorBorder
        this.smoothTrafficNight = nightColor
        this.smoothTrafficNightBorder = nightColorBorder

    }
    // The name is spelled setUnKnownTrafficColor in all three overload families, so callers must
    // use that exact capitalisation.
    fun setUnKnownTrafficColor(dayColor:String,dayColorBorder:String,nightColor:String,nightColorBorder:String){
        this.unknownTrafficDay = dayColor
        this.unknownTrafficDayBorder = dayColorBorder
        this.unknownTrafficNight = nightColor
        this.unknownTrafficNightBorder = nightColorBorder
    }

    // int

    fun setAlternativeColor(dayColor:Int,dayColorBorder:Int,nightColor:Int,nightColorBorder:Int){
        // The Int overloads convert each packed color with toColorHex, the same helper the Int
        // constructor uses, so a given Int becomes the same String either way. The four
        // assignments run one after another, so if a conversion throws, the properties assigned
        // before it in this setter have already changed.
        this.alternativeDay = dayColor.toColorHex()
        this.alternativeDayBorder = dayColorBorder.toColorHex()
        this.alternativeNight = nightColor.toColorHex()
        this.alternativeNightBorder = nightColorBorder.toColorHex()
    }
    // Blocked traffic from packed Ints. A value such as Color.parseColor("#c4c8ce") goes through
    // toColorHex here, exactly as the matching constructor default does.
    fun setBlockedTrafficColor(dayColor:Int,dayColorBorder:Int,nightColor:Int,nightColorBorder:Int){

        this.blockedTrafficDay = dayColor.toColorHex()
        this.blockedTrafficDayBorder = dayColorBorder.toColorHex()
        this.blockedTrafficNight = nightColor.toColorHex()
        this.blockedTrafficNightBorder = nightColorBorder.toColorHex()

    }
    // Congested traffic from packed Ints. Each argument is converted on its own, with no shared
    // state between the four calls.
    fun setCongestedTrafficColor(dayColor:Int,dayColorBorder:Int,nightColor:Int,nightColorBorder:Int){

        this.congestedTrafficDay = dayColor.toColorHex()
        this.congestedTrafficDayBorder = dayColorBorder.toColorHex()
        this.congestedTrafficNight = nightColor.toColorHex()
        this.congestedTrafficNightBorder = nightColorBorder.toColorHex()

    }
    // Drive route line from packed Ints. Only the driveRouteLine properties change, and the smooth
    // traffic copies keep their values.
    fun setDriveRouteLineColor(dayColor:Int,dayColorBorder:Int,nightColor:Int,nightColorBorder:Int){
        this.driveRouteLineDay = dayColor.toColorHex()
        this.driveRouteLineDayBorder = dayColorBorder.toColorHex()
        this.driveRouteLineNight = nightColor.toColorHex()
        this.driveRouteLineNightBorder = nightColorBorder.toColorHex()
    }
    // Heavy traffic from packed Ints, with the same day-then-night order as the String overload.
    fun setHeavyTrafficColor(dayColor:Int,dayColorBorder:Int,nightColor:Int,nightColorBorder:Int){
        this.heavyTrafficDay = dayColor.toColorHex()
        this.heavyTrafficDayBorder = dayColorBorder.toColorHex()
        this.heavyTrafficNight = nightColor.toColorHex()
        this.heavyTrafficNightBorder = nightColorBorder.toColorHex()
    }
    // Light traffic from packed Ints.
    fun setLightTrafficColor(dayColor:Int,dayColorBorder:Int,nightColor:Int,nightColorBorder:Int){
        this.lightTrafficDay = dayColor.toColorHex()
        this.lightTrafficDayBorder = dayColorBorder.toColorHex()
        this.lightTrafficNight = nightColor.toColorHex()
        this.lightTrafficNightBorder = nightColorBorder.toColorHex()
    }
    // Smooth traffic from packed Ints.
    fun setSmoothTrafficColor(dayColor:Int,dayColorBorder:Int,nightColor:Int,nightColorBorder:Int){
        this.smoothTrafficDay = dayColor.toColorHex()
        this.smoothTrafficDayBorder = dayColorBorder.toColorHex()
        this.smoothTrafficNight = nightColor.toColorHex()
        this.smoothTrafficNightBorder = nightColorBorder.toColorHex()

    }
    // Unknown traffic from packed Ints. The blocked traffic properties, which share its defaults,
    // are not touched.
    fun setUnKnownTrafficColor(dayColor:Int,dayColorBorder:Int,nightColor:Int,nightColorBorder:Int){
        this.unknownTrafficDay = dayColor.toColorHex()
        this.unknownTrafficDayBorder = dayColorBorder.toColorHex()
        this.unknownTrafficNight = nightColor.toColorHex()
        this.unknownTrafficNightBorder = nightColorBorder.toColorHex()
    }

    // int array
    fun setAlternativeColor(dayColor:IntArray,dayColorBorder:IntArray,nightColor:IntArray,nightColorBorder:IntArray){
        // The IntArray overloads convert each array with toHexColor, the same helper as the
        // IntArray constructor. Arrays built by parseHexColor are therefore stored the same way
        // here as at construction. As with the Int setters, a failing conversion leaves the
        // earlier assignments in place.
        this.alternativeDay = dayColor.toHexColor()
        this.alternativeDayBorder = dayColorBorder.toHexColor()
        this.alternativeNight = nightColor.toHexColor()
        this.alternativeNightBorder = nightColorBorder.toHexColor()
    }
    // Blocked traffic from arrays. Each of the four arrays is converted separately, so all four
    // must follow the layout toHexColor expects.
    fun setBlockedTrafficColor(dayColor:IntArray,dayColorBorder:IntArray,nightColor:IntArray,nightColorBorder:IntArray){

        this.blockedTrafficDay = dayColor.toHexColor()
        this.blockedTrafficDayBorder = dayColorBorder.toHexColor()
        this.blockedTrafficNight = nightColor.toHexColor()
        this.blockedTrafficNightBorder = nightColorBorder.toHexColor()

    }
    // Congested traffic from arrays.
    fun setCongestedTrafficColor(dayColor:IntArray,dayColorBorder:IntArray,nightColor:IntArray,nightColorBorder:IntArray){

        this.congestedTrafficDay = dayColor.toHexColor()
        this.congestedTrafficDayBorder = dayColorBorder.toHexColor()
        this.congestedTrafficNight = nightColor.toHexColor()
        this.congestedTrafficNightBorder = nightColorBorder.toHexColor()

    }
    // Drive route line from arrays. Smooth traffic stays as it was.
    fun setDriveRouteLineColor(dayColor:IntArray,dayColorBorder:IntArray,nightColor:IntArray,nightColorBorder:IntArray){
        this.driveRouteLineDay = dayColor.toHexColor()
        this.driveRouteLineDayBorder = dayColorBorder.toHexColor()
        this.driveRouteLineNight = nightColor.toHexColor()
        this.driveRouteLineNightBorder = nightColorBorder.toHexColor()
    }
    // Heavy traffic from arrays.
    fun setHeavyTrafficColor(dayColor:IntArray,dayColorBorder:IntArray,nightColor:IntArray,nightColorBorder:IntArray){
        this.heavyTrafficDay = dayColor.toHexColor()
        this.heavyTrafficDayBorder = dayColorBorder.toHexColor()
        this.heavyTrafficNight = nightColor.toHexColor()
        this.heavyTrafficNightBorder = nightColorBorder.toHexColor()
    }
    // Light traffic from arrays.
    fun setLightTrafficColor(dayColor:IntArray,dayColorBorder:IntArray,nightColor:IntArray,nightColorBorder:IntArray){
        this.lightTrafficDay = dayColor.toHexColor()
        this.lightTrafficDayBorder = dayColorBorder.toHexColor()
        this.lightTrafficNight = nightColor.toHexColor()
        this.lightTrafficNightBorder = nightColorBorder.toHexColor()
    }
    // Smooth traffic from arrays.
    fun setSmoothTrafficColor(dayColor:IntArray,dayColorBorder:IntArray,nightColor:IntArray,nightColorBorder:IntArray){
        this.smoothTrafficDay = dayColor.toHexColor()
        this.smoothTrafficDayBorder = dayColorBorder.toHexColor()
        this.smoothTrafficNight = nightColor.toHexColor()
        this.smoothTrafficNightBorder = nightColorBorder.toHexColor()

    }
    // Unknown traffic from arrays, again under the setUnKnownTrafficColor spelling.
    fun setUnKnownTrafficColor(dayColor:IntArray,dayColorBorder:IntArray,nightColor:IntArray,nightColorBorder:IntArray){
        this.unknownTrafficDay = dayColor.toHexColor()
        this.unknownTrafficDayBorder = dayColorBorder.toHexColor()
        this.unknownTrafficNight = nightColor.toHexColor()
        this.unknownTrafficNightBorder = nightColorBorder.toHexColor()
    }

    // Replaces the toString the data class would generate. It lists all 32 properties in
    // declaration order, but its prefix is a fixed literal rather than the class name, so renaming
    // the class does not change the output. A property added to the constructor will not appear
    // here until this string is extended by hand.
    override fun toString(): String {
        // Values are printed exactly as stored, so whether a '#' is present shows which path set
        // each one.
        return "KNRouteColor(driveRouteLineDay=$driveRouteLineDay, driveRouteLineDayBorder=$driveRouteLineDayBorder, driveRouteLineNight=$driveRouteLineNight, driveRouteLineNightBorder=$driveRouteLineNightBorder, heavyTrafficDay=$heavyTrafficDay, heavyTrafficDayBorder=$heavyTrafficDayBorder, heavyTrafficNight=$heavyTrafficNight, heavyTrafficNightBorder=$heavyTrafficNightBorder, congestedTrafficDay=$congestedTrafficDay, congestedTrafficDayBorder=$congestedTrafficDayBorder, congestedTrafficNight=$congestedTrafficNight, congestedTrafficNightBorder=$congestedTrafficNightBorder, lightTrafficDay=$lightTrafficDay, lightTrafficDayBorder=$lightTrafficDayBorder, lightTrafficNight=$lightTrafficNight, lightTrafficNightBorder=$lightTrafficNightBorder, smoothTrafficDay=$smoothTrafficDay, smoothTrafficDayBorder=$smoothTrafficDayBorder, smoothTrafficNight=$smoothTrafficNight, smoothTrafficNightBorder=$smoothTrafficNightBorder, unknownTrafficDay=$unknownTrafficDay, unknownTrafficDayBorder=$unknownTrafficDayBorder, unknownTrafficNight=$unknownTrafficNight, unknownTrafficNightBorder=$unknownTrafficNightBorder, blockedTrafficDay=$blockedTrafficDay, blockedTrafficDayBorder=$blockedTrafficDayBorder, blockedTrafficNight=$blockedTrafficNight, blockedTrafficNightBorder=$blockedTrafficNightBorder, alternativeDay=$alternativeDay, alternativeDayBorder=$alternativeDayBorder, alternativeNight=$alternativeNight, alternativeNightBorder=$alternativeNightBorder)"
    }


}
