package app.guide.model

/**
 * Language codes 0 to 3. The unknown entry reuses code 0, the same as Korean.
 */
enum class LanguageType(val value: Int) {
    LanguageTypeKOREAN(0),
    LanguageTypeENGLISH(1),
    LanguageTypeJAPANESE(2),
    LanguageTypeCHINESE(3),
    LanguageTypeUNKNOWN(LanguageTypeKOREAN.value)
}
