/*
 * The plain opt reads give an empty name and a zero value when keys are missing.
 */
package app.poi2

import org.json.JSONObject

class NameValue(dic: JSONObject) {
    val name = dic.optString("name")
    val value = dic.optInt("value")
}
