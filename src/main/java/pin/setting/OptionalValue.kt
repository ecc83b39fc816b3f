package pin.setting

/**
 * The reset screen's scene: nothing yet, or the reset done.
 */
sealed class OptionalValue {

    data object None : OptionalValue()

    data object Success : OptionalValue()
}
