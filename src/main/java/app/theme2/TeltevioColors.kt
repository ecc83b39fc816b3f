package app.theme2

import androidx.compose.ui.graphics.Color

val TeltevioBg = Color(0xFF12223C)
/**
 * This has the same RGB as TeltevioBg, with alpha 0xFA (250 of 255).
 */
val TeltevioFloatingBg = Color(0xFA12223C)
val TeltevioRipple = Color(0xFF0C1D30)
