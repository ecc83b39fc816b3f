package app.model5

import com.google.gson.annotations.SerializedName as c_2

/**
 * Defaults make an instance with no arguments read as closed with empty display text.
 */
data class OpenHourInfo(
    @c_2("is_open")
    val isOpen: Boolean = false,
    @c_2("info_disp")
    val infoDisp: String = ""
) {
    override fun toString(): String {
        return "OpenhourInfo(isOpen=$isOpen, infoDisp=$infoDisp)"
    }
}
