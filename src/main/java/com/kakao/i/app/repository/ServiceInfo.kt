/*
 * Builds service identity from three Favor keys, each defaulting to an empty string, so
 * isIncomplete is true whenever any key is missing or empty.
 */
package com.kakao.i.app.repository

import com.kakao.i.system.Favor

data class ServiceInfo(
    val name: String,
    val id: String,
    val displayName: String
) {
    companion object {
        fun createFromFavor(favor: Favor) = ServiceInfo(
            name = favor.get("SERVICE_NAME", ""),
            id = favor.get("SERVICE_ID", ""),
            displayName = favor.get("SERVICE_DISPLAY_NAME", "")
        )
    }

    fun isIncomplete() = name.isEmpty() || id.isEmpty() || displayName.isEmpty()
}
