/*
 * Immutable record of texts and image and landing URLs; only productCode and enteredAt may be
 * null.
 */
package app.data

import java.util.Date

data class VerticalInUse(
    val title: String,
    val subTitle: String,
    val badgeTitle: String,
    val productCode: String?,
    val keyImgUrl: String,
    val landingUrl: String,
    val isLottie: Boolean,
    val enteredAt: Date?,
)
