/*
 * Integer codes 0 to 3 for guide images, covering day or night and large or small.
 */
package guidance

public enum class GuideImgType(public val value: Int) {
    KNGuideImgType_DayLarge(0),
    KNGuideImgType_DaySmall(1),
    KNGuideImgType_NightLarge(2),
    KNGuideImgType_NightSmall(3)
}
