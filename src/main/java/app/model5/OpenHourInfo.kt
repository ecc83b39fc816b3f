/*
 * Gson-mapped open-state flag and display text, used for hour information.
 */
package app.model5

import com.google.gson.annotations.SerializedName

data class OpenHourInfo(
    @SerializedName("is_open")
    val isOpen: Boolean = false,
    @SerializedName("info_disp")
    val infoDisp: String = ""
) {
    override fun toString(): String {
        // Replaces the generated data-class string with this fixed format.
        return "OpenhourInfo(isOpen=$isOpen, infoDisp=$infoDisp)"
    }
}
