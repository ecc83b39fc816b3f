package app.theme2

import androidx.compose.ui.graphics.Color

val TeltevioBg = Color(0xFF12223C)
/**
 * This has the same RGB as TeltevioBg, with alpha 0xFA (250 of 255).
 */
val TeltevioFloatingBg = Color(0xFA12223C)
val TeltevioRipple = Color(0xFF0C1D30)

/** The colours above, for the player screens that read them from one holder. */
object TeltevioColors {
    val teltevioBg = TeltevioBg
    val teltevioFloatingBg = TeltevioFloatingBg
    val teltevioRipple = TeltevioRipple
}

/** The voice assistant's media bar shares the player's colours. */
typealias AssistantColors = TeltevioColors
