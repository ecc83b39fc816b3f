package app.design.typography

/*
 * The design system's values under the other names its screens import them by.
 */

/** The palette object, as TDesignColor.neutral1 and so on. */
typealias TDesignColor = DesignColorPalette

val LightColors get() = lightColors
val DarkColors get() = darkColors
val Primary1 get() = primary1
val Primary2 get() = primary2
val TDesignTypography get() = tDesignTypography

/** The text styles object, as DesignTypography.body1Regular and Typography.body1Bold. */
typealias DesignTypography = TypographyKt
typealias Typography = TypographyKt
