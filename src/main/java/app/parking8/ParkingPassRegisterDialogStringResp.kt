package app.parking8

import com.google.gson.annotations.SerializedName

/**
 * JSON keys are snake_case; subCopy is the only field typed nullable.
 */
data class ParkingPassRegisterDialogStringResp(
        @field:SerializedName("guide_type")
        val guideType: String,
        @field:SerializedName("main_copy")
        val mainCopy: String,
        @field:SerializedName("sub_copy")
        val subCopy: String?
)
