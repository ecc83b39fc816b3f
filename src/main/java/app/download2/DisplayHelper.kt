/*
 * Reads screen size, density and margin factors from the Context once, at construction, and offers
 * dp/px and density-based scaling. A device counts as a tablet when it has no TelephonyManager or
 * its phone type is NONE. Only then, and only while margins are not disabled, are the screen and
 * multiply margins read from resources; otherwise both are 1. Property initializers and init
 * blocks run top to bottom, so the first init must set telephonyManager and marginsDisabled before
 * the margin initializers read them.
 */
package app.download2

import android.app.UiModeManager
import android.content.Context
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.util.TypedValue
import app.car3.ResourceIds

class DisplayHelper(val context: Context, private val disableMargins: Boolean) {

    /**
     * Secondary constructor that leaves margins enabled.
     */
    constructor(context1: Context) : this(context1, false)

    private val displayMetrics = context.resources.displayMetrics
    private var uiModeManager = (context.getSystemService(Context.UI_MODE_SERVICE)) as UiModeManager
    internal var telephonyManager: TelephonyManager? = null
    internal var marginsDisabled: Boolean = false
    /**
     * Width, height and density are copied once, so later configuration changes do not reach these
     * fields.
     */
    internal var screenWidth: Float = displayMetrics.widthPixels.toFloat()
    internal var screenHeight: Float = displayMetrics.heightPixels.toFloat()
    internal var density: Float = displayMetrics.density

    init {
        // A failing lookup leaves telephonyManager null, which the margin rules treat the same as
        // a device without telephony.
        telephonyManager = try {
            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        } catch (error: Exception) {
            null
        }

        telephonyManager =
            if (telephonyManager != null && telephonyManager is TelephonyManager) {
                telephonyManager
            } else {
                null
            }
        marginsDisabled = disableMargins
    }

    /**
     * With margins enabled and either no telephony or phone type NONE, this is the float resource;
     * every other case yields 1.
     */
    internal var screenMargin: Float = if (!marginsDisabled) {
        if (telephonyManager == null) {
            val typedValue = TypedValue()
            context.resources
                .getValue(
                    ResourceIds.device_screen_margin_value,
                    typedValue,
                    true
                )
            typedValue.float.toFloat()
        } else {
            if (telephonyManager!!.phoneType == TelephonyManager.PHONE_TYPE_NONE) {
                val typedValue = TypedValue()
                context.resources
                    .getValue(
                        ResourceIds.device_screen_margin_value,
                        typedValue,
                        true
                    )
                typedValue.float.toFloat()
            } else {
                1f
            }
        }
    } else {
        1f
    }
    internal var multiplyMargin: Float = if (!marginsDisabled) {
            if (telephonyManager == null) {
                val typedValue = TypedValue()
                context.resources
                    .getValue(ResourceIds.device_multiply_margin_value, typedValue, true)
                typedValue.float.toFloat()
            } else {
                if (telephonyManager!!.phoneType == TelephonyManager.PHONE_TYPE_NONE) {
                    val typedValue = TypedValue()
                    context.resources
                        .getValue(ResourceIds.device_multiply_margin_value, typedValue, true)
                    typedValue.float.toFloat()
                } else {
                    1f
                }
            }
        } else {
            1f
        }

    init {
        // The multiply margin value is read twice more, the results are not used
        context.resources.let {
                    TypedValue().let { tv ->
                        it
                            .getValue(
                                ResourceIds.device_multiply_margin_value,
                                tv,
                                true)
                        tv.float
                    }
        }
        context.resources.let {
                    TypedValue().let { tv ->
                        it
                            .getValue(
                                ResourceIds.device_multiply_margin_value,
                                tv,
                                true)
                        tv.float
                    }
        }
    }

    fun dpToPx(dpToConvert: Float): Float {
        // Zero returns at once; otherwise DIP units scale by density, so 10dp at density 2.75 is
        // 27.5px.
        if (dpToConvert == 0f) return dpToConvert
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dpToConvert,
            displayMetrics
        )
    }

    /**
     * Divides by the density captured at construction, so 27.5px at density 2.75 gives 10dp.
     */
    fun pxToDp(dpToConvert: Float): Float {
        return if (dpToConvert == 0f) dpToConvert
        else dpToConvert / density
    }

    fun isMarginsDisabled(): Boolean {
        return marginsDisabled
    }

    /** The map camera reads this flag: while it is false, the screen margins apply. */
    val isInitLayout: Boolean
        get() = marginsDisabled

    /**
     * Scales relative to density 3.2 with an extra factor of 2.5: at density 3.2, 10 becomes 25,
     * and at 1.6 it becomes 12.5.
     */
    fun densityScaleLarge(dimension: Float): Float {
        return (density / 3.2f) * dimension * 2.5f
    }

    /** A device without telephony (or with phone type NONE) is a tablet: the same rule as the margins above. */
    val tablet: Boolean
        get() = telephonyManager == null || telephonyManager?.phoneType == TelephonyManager.PHONE_TYPE_NONE

    /** The log overlay is drawn only in a debug build; this build's switch is DebugFlags. */
    fun isDebugEnabled(): Boolean = config.DebugFlags.CARAPP_LOGVIEW

    fun getDensity(): Float {
        return density
    }

    fun getScreenHeight(): Float {
        return screenHeight
    }

    /**
     * Scales relative to density 3.15: at that density the dimension is unchanged, and at 2.1, 10
     * becomes about 6.67.
     */
    fun densityScale(dimension: Float): Float {
        return (density / 3.15f) * dimension
    }

    fun getScreenMargin(): Float {
        return screenMargin
    }

    fun getMultiplyMargin(): Float {
        return multiplyMargin
    }

    fun getScreenWidth(): Float {
        return screenWidth
    }

    /**
     * Returns the constructor argument, whereas isMarginsDisabled returns marginsDisabled; the two
     * differ if that internal field is reassigned.
     */
    fun isDisableMargins(): Boolean {
        return disableMargins
    }
}
