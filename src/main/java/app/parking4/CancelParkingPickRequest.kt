/*
 * Gson-serialized body carrying one non-null "reason" string for a cancellation.
 */
package app.parking4

import com.google.gson.annotations.SerializedName

data class CancelParkingPickRequest(
    @SerializedName("reason")
    val reason: String,
)
