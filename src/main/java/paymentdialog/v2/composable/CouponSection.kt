/*
 * Shows a one-line coupon code field with a register button inside it and an error line below it.
 * Typing updates the local text and clears the error. Pressing the keyboard's Done action or the
 * button passes the current text to onAddCouponClick, and Done also hides the keyboard. The error
 * is reset to initialText whenever the caller passes a new value, and the typed text is cleared
 * whenever the coupons list changes.
 */
package paymentdialog.v2.composable

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import app.compose.textfield.RenbezaTextField
import app.compose.textfield.RenbezaTextFieldDefaults
import renbeza.button.RenbezaButtons
import payment3.Coupon

@Composable
internal fun AddCouponSection(
    coupons: List<Coupon>,
    onAddCouponClick: (String) -> Unit,
    initialText: String?,
    modifier: Modifier = Modifier,
) {
    val keyboardController = LocalSoftwareKeyboardController.current

    // Keyed on initialText, so a new error from the caller shows again even after typing had
    // cleared the previous one.
    var errorMessage by remember(initialText) { mutableStateOf(initialText) }
    // Keyed on coupons, so a different coupon list resets the field to empty.
    var inputText by remember(coupons) { mutableStateOf("") }

    val keyboardOptions = KeyboardOptions.Default.copy(
        imeAction = ImeAction.Done
    )
    // Done submits without checking the text, unlike the button, which is disabled while the text
    // is blank.
    val keyboardActions = KeyboardActions(
        onDone = {
            onAddCouponClick(inputText)
            keyboardController?.hide()
        }
    )
    // Error styling is on only while errorMessage is non-blank, and it turns off on the first
    // keystroke because onValueChange sets the message to null.
    RenbezaTextField(
        value = inputText,
        onValueChange = {
            inputText = it
            errorMessage = null
        },
        modifier = modifier,
        singleLine = true,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        isError = !errorMessage.isNullOrBlank(),
        showClearButton = true,
        supportingText = {
            errorMessage?.let {
                // Shown only while errorMessage is non-null.
                Text(
                    text = it,
                )
            }
        },
        paddingValues = RenbezaTextFieldDefaults.paddingValues(
            inputFieldPadding = PaddingValues(horizontal = 20.dp, vertical = 4.dp),
        ),
        leadingIcon = {
        },
        trailingIcon = {
            RenbezaButtons.PrimaryH36(
                content = {
                    Text(
                        text = "쿠폰등록",
                    )
                },
                onClick = { onAddCouponClick(inputText) },
                modifier = Modifier.semantics {
                    // Gives the trailing control the button role for accessibility services.
                    role = Role.Button
                },
                enabled = inputText.isNotBlank()
            )
        },
    )
}
