/*
 * Guidance modes with integer codes: Init 0, route guidance 1, safety guidance 2.
 */
package guidance

public enum class GuideState(public val value: Int) {
    KNGuideState_Init(0),
    KNGuideState_OnRouteGuide(1),
    KNGuideState_OnSafetyGuide(2)
}
