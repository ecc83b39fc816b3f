/*
 * Draws two PIN entry keypads in Compose. Each stacks a 76dp gradient band at the top of a Box and
 * a 278dp white panel with rounded top corners pinned to its bottom. The panel holds four rows of
 * three equal-width card buttons. PinKeypad draws its keys from bitmaps supplied in a KeypadInfo
 * and can show a checkbox over the band, while PinFamilyKeypad writes the digits 0 to 9 as text.
 * Both send a key press as a string to onKeyClick and the delete key to onDeleteClick, and the
 * three private button helpers share the same card sizing and differ only in their content.
 */
package app.pin.keypad

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import checkbox.RenbezaCheckboxs
import app.keypad.KeypadInfo
import app.resources2.DrawableIds
import unnamed.ThemeTokens

/**
 * Once keypadInfo is non-null, keypad.keys must hold at least twelve entries or indexing throws.
 * Each entry's first value is the string sent to onKeyClick and its second is the bitmap drawn, so
 * where each digit sits depends only on the order of keys.
 */
@Composable
fun PinKeypad(modifier: Modifier = Modifier, showCheckbox: Boolean = false, checked: Boolean = false, onCheckedChange: (Boolean) -> Unit = {}, keypadInfo: KeypadInfo? = null, onKeyClick: (String) -> Unit = {}, onDeleteClick: () -> Unit = {}) {
    Box(modifier, contentAlignment = Alignment.TopStart) {
        // Drawn first so the checkbox and the white panel paint over it. When the Box is taller
        // than the panel, the gradient shows above the panel, shading from primary2 down to bg.
        Spacer(
            Modifier
                .align(Alignment.TopCenter)
                .height(76.dp)
                .fillMaxWidth()
                .background(Brush.verticalGradient(0f to ThemeTokens.colors.primary2, 1f to ThemeTokens.colors.bg))
        )
        if (showCheckbox) {
            // Sits in the same top area as the gradient, 8dp below its top edge. It only shows
            // checked and forwards changes, so the caller must hold the state.
            RenbezaCheckboxs.Blue(checked = checked, onCheckedChange = onCheckedChange, modifier = Modifier.align(Alignment.TopCenter).padding(top = 8.dp))
        }
        // The 278dp height fits the content exactly: 32 + 24 of padding, four 48dp rows and three
        // 10dp gaps give 56 + 192 + 30 = 278.
        Column(
            Modifier
                .background(color = Color.White, shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                .fillMaxWidth()
                .height(278.dp)
                .align(Alignment.BottomCenter)
                .padding(start = 20.dp, top = 32.dp, end = 20.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // With a null keypadInfo the white panel is still drawn, but it has no keys.
            keypadInfo?.let { keypad ->
                repeat(3) {
                    Row(
                        Modifier.height(48.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Index it * 3 + col walks keys 0 to 8 in reading order, so row 1, col 2
                        // reads keys[5].
                        repeat(3) { col ->
                            val keyInfo = keypad.keys[it * 3 + col]
                            KeypadBitmapButton(bitmap = keyInfo.second) { onKeyClick(keyInfo.first) }
                        }
                    }
                }
                Row(
                    Modifier.height(48.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // A card with no text and a no-op click fills the left cell, so the weights
                    // still split the row into thirds.
                    KeypadTextButton(modifier = Modifier, text = "", onClick = {})
                    // The bottom middle key comes from keys[10], and its string goes to onKeyClick
                    // like the grid keys.
                    KeypadBitmapButton(bitmap = keypad.keys[10].second) { onKeyClick(keypad.keys[10].first) }
                    // The twelfth key image is the delete key
                    KeypadBitmapButton(bitmap = keypad.keys[11].second) { onDeleteClick() }
                }
            }
        }
    }
}

@Composable
fun PinFamilyKeypad(modifier: Modifier = Modifier, onKeyClick: (String) -> Unit = {}, onDeleteClick: () -> Unit = {}) {
    Box(modifier, contentAlignment = Alignment.TopStart) {
        Spacer(
            Modifier
                .align(Alignment.TopCenter)
                .height(76.dp)
                .fillMaxWidth()
                .background(Brush.verticalGradient(0f to ThemeTokens.colors.primary2, 1f to ThemeTokens.colors.bg))
        )
        Column(
            Modifier
                .background(color = Color.White, shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                .fillMaxWidth()
                .height(278.dp)
                .align(Alignment.BottomCenter)
                .padding(start = 20.dp, top = 32.dp, end = 20.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // digit = row * 3 + col + 1 turns row 0 into 1 to 3 and row 2, col 2 into 9, giving a
            // 1 to 9 grid read left to right.
            repeat(3) { row ->
                Row(
                    Modifier.height(48.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    repeat(3) { col ->
                        val digit = row * 3 + col + 1
                        KeypadTextButton(text = "$digit", onClick = { onKeyClick("$digit") })
                    }
                }
            }
            Row(
                Modifier.height(48.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Empty cell keeps "0" in the middle column
                KeypadTextButton()
                KeypadTextButton(text = "0", onClick = { onKeyClick("0") })
                // Delete uses a drawable resource instead of text and calls onDeleteClick, never
                // onKeyClick.
                KeypadIconButton(iconRes = DrawableIds.ic_24_delete_keypad) { onDeleteClick() }
            }
        }
    }
}

/**
 * All three helpers extend RowScope because weight(1f) needs a Row. Each cell gets an equal share
 * of the width left after the two 8dp gaps, and fillMaxHeight fills the 48dp row.
 */
@Composable
private fun RowScope.KeypadIconButton(iconRes: Int, modifier: Modifier = Modifier, onClick: () -> Unit = {}) {
    Card(
        onClick,
        modifier
            .fillMaxHeight()
            .weight(1f),
        shape = ThemeTokens.shapes.card,
        elevation = 0.dp
    ) {
        // Passing null as the content description gives the icon no text for accessibility
        // services.
        Image(
            painterResource(iconRes),
            null,
            modifier = Modifier.wrapContentHeight(Alignment.CenterVertically),
        )
    }
}

@Composable
private fun RowScope.KeypadBitmapButton(bitmap: Bitmap, modifier: Modifier = Modifier, onClick: () -> Unit = {}) {
    Card(
        onClick,
        modifier
            .fillMaxHeight()
            .weight(1f),
        shape = ThemeTokens.shapes.card,
        elevation = 0.dp
    ) {
        // The Bitmap is wrapped as an ImageBitmap on each recomposition and drawn at the card's
        // full height.
        Image(bitmap.asImageBitmap(), null, Modifier.fillMaxHeight())
    }
}

@Composable
private fun RowScope.KeypadTextButton(modifier: Modifier = Modifier, text: String = "", onClick: () -> Unit = {}) {
    Card(
        onClick,
        modifier
            .fillMaxHeight()
            .weight(1f),
        shape = ThemeTokens.shapes.card,
        elevation = 0.dp
    ) {
        // wrapContentHeight with CenterVertically centres the text in the card's height. An empty
        // string gives a blank card that still takes clicks.
        Text(
            text,
            Modifier.wrapContentHeight(Alignment.CenterVertically),
            color = ThemeTokens.colors.neutral1,
            textAlign = TextAlign.Center,
            style = ThemeTokens.typography.title1
        )
    }
}
