/*
 * Codes 0 to 3 for day or night guide images, each in large or small size.
 */
package app.guide.model

enum class GuideImgType(val value: Int) {
    GuideImgTypeDayLarge(0),
    GuideImgTypeDaySmall(1),
    GuideImgTypeNightLarge(2),
    GuideImgTypeNightSmall(3)
}
