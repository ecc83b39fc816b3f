package app.drive.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle

// The check-in popup's names for the navi_* styles. A file of its own: on the JVM these getters
// share their names with the navi_* ones in TypographyKt.kt.
val Navi_12B: TextStyle
    @Composable
    get() = navi_12B

val Navi_14M: TextStyle
    @Composable
    get() = navi_14M

val Navi_14R: TextStyle
    @Composable
    get() = navi_14R

val Navi_16B: TextStyle
    @Composable
    get() = navi_16B

val Navi_20B: TextStyle
    @Composable
    get() = navi_20B
