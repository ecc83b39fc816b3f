/*
 * Reads a name and a value from one JSON object through the OrNull helpers.
 */
package app.poi2

import app.download2.optIntOrNull
import app.download2.optStringOrNull
import org.json.JSONObject

class ChargeItem(dic: JSONObject) {
    val name = dic.optStringOrNull("name")
    val value = dic.optIntOrNull("value")
}
