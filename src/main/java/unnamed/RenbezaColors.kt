package unnamed

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * The Renbeza palette, in the order that lightColors and darkColors list their colours.
 */
@Immutable
class RenbezaColors(
    val primary1: Color,
    val primary1_2: Color,
    val primary1_3: Color,
    val primary2: Color,
    val primary3: Color,
    val primary4: Color,
    val primary5: Color,
    val primary5_1: Color,
    val primary5_2: Color,
    val primary6: Color,
    val primary6_1: Color,
    val primary7: Color,
    val primary8: Color,
    val neutral1: Color,
    val neutral2: Color,
    val neutral3: Color,
    val neutral4: Color,
    val neutral5: Color,
    val neutral6: Color,
    val grayN5: Color,
    val grayN6: Color,
    val black1: Color,
    val base0: Color,
    val white1: Color,
    val white2: Color,
    val white3: Color,
    val white4: Color,
    val white5: Color,
    val white6: Color,
    val bg: Color,
    val bg2: Color,
    val message: Color,
    val toast: Color,
    val pageDimBg: Color,
) {
    val transparent: Color = Color.Transparent
}
