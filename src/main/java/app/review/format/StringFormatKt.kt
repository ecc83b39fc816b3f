package app.review.format

import android.content.Context
import java.text.DecimalFormat

/**
 * Reads the string resource and fills each named placeholder, written as {name} in the text, with
 * the value paired to that name. A placeholder with no pair is left as written.
 */
fun Int.formatCustom(context: Context, vararg args: Pair<String, Any?>): String {
    var text = context.getString(this)
    args.forEach { (name, value) ->
        text = text.replace("{$name}", value.toString())
    }
    return text
}

/**
 * A coupon's discount rate as a percentage; a whole rate drops its decimal, so 10.0 gives "10%".
 */
fun Float.toCouponRateString(context: Context): String = DecimalFormat("#.#").format(this) + "%"
