package app.compose.textfield

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.TextFieldValue
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class RenbezaTextFieldDefaultsTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun anEnabledFieldWithoutErrorDrawsItsBorderAsEnabledAndWithoutError() {
        var border: Pair<Boolean, Boolean>? = null
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            val base = RenbezaTextFieldDefaults.colors()
            // The base colours, noting what the border is asked for.
            val colors = object : TextFieldColors by base {
                @Composable
                override fun indicatorColor(enabled: Boolean, isError: Boolean, interactionSource: InteractionSource): State<Color> {
                    border = enabled to isError
                    return base.indicatorColor(enabled, isError, interactionSource)
                }
            }
            RenbezaTextFieldDefaults.TextFieldDefaults(
                TextFieldValue("a"), MutableInteractionSource(), {}, true, Alignment.CenterVertically, colors = colors,
            )
        }
        ShadowLooper.idleMainLooper()

        assertEquals(true to false, border)
    }
}
