package compose.slider

/**
 * The layout ids of the four parts that CustomSlider's measure policy places.
 */
internal enum class SliderLayoutId {
    SLIDER,
    LABEL,
    INDICATOR,
    THUMB
}
