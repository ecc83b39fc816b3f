/*
 * Three report stages; Gson writes and reads each one under its own name.
 */
package app.melneno

import com.google.gson.annotations.SerializedName

enum class MelneNoReportStage {
    @SerializedName("START")
    START,

    @SerializedName("END")
    END,

    @SerializedName("REPORT")
    REPORT,
}
