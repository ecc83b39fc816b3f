/*
 * Pairs an integer code with a double value, both read from same-named JSON keys and defaulting to
 * zero.
 */
package app.config2

import com.google.gson.annotations.SerializedName

data class Feature(
    @SerializedName("code")
    var code: Int = 0,
    @SerializedName("value")
    var value: Double = 0.0,
){
    override fun toString(): String {
        return "Feature(" +
                "code=$code, " +
                "value=$value" +
                ")"
    }
}
