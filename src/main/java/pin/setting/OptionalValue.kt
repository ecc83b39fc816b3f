package pin.setting

/**
 * Only None is declared, so a when over it has one branch.
 */
sealed class OptionalValue {

    data object None : OptionalValue()
}
