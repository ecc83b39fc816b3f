/*
 * Maps guide image types to and from guidance.GuideImgType by integer value. An unmatched value
 * becomes the day-large variant in both directions.
 */
package app.guide.model

fun GuideImgType.toKNGuideImgType(): guidance.GuideImgType =
    guidance.GuideImgType.values().firstOrNull {
        it.value == this.value
    } ?: guidance.GuideImgType.KNGuideImgType_DayLarge


fun guidance.GuideImgType.toNPGuideImgType(): GuideImgType =
    GuideImgType.values().firstOrNull {
        it.value == this.value
    } ?: GuideImgType.GuideImgTypeDayLarge
