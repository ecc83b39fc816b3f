package compose.slider

/**
 * Private, so these four parts are visible only within this file.
 */
private enum class SliderPart {
    SLIDER,
    LABEL,
    INDICATOR,
    THUMB
}
