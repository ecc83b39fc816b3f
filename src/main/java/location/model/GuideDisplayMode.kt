/*
 * Lists when a guide is displayed: not used, while guiding, or always.
 */
package location.model

enum class GuideDisplayMode {
    NotUsed,
    WhenOnGuide,
    Always,
}
