/*
 * Gson request body carrying one barcode string under JSON key "barcode".
 */
package app.parking4

import com.google.gson.annotations.SerializedName

data class RegisterParkingBarcodeRequest(
    @SerializedName("barcode")
    val barcode: String,
)
