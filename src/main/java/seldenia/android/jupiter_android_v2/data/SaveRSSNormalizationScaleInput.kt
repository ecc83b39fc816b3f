package seldenia.android.jupiter_android_v2.data

import androidx.annotation.Keep

/** The body of /ns: the RSS normalization scale found for a device model in a sector. */
@Keep
data class SaveRSSNormalizationScaleInput(
    val sector_id: Int,
    val device_model: String,
    val os_version: Int,
    val normalization_scale: Float
)
