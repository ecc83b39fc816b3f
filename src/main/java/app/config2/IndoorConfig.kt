package app.config2

import com.google.gson.annotations.SerializedName

/**
 * this is the data holding object for indoor config
 * */
data class IndoorConfig(
    @SerializedName("stopAccuracyThreshold")
    var stopAccuracyThreshold: Float = 20f
)
