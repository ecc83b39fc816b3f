package pinlogin

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.brisavik.navi.home.ui.intro.auth.pin.PinLoginViewModel.PinCodeState
import homeresources.R
import kotlinx.coroutines.flow.StateFlow

/**
 * The PIN side of the PIN login: the code shown on the other device is typed here and checked
 * with [onNextClick].
 */
@Composable
fun PinLoginPinScreen(
    state: StateFlow<PinCodeState>,
    onClickBack: () -> Unit,
    onNextClick: () -> Unit,
    onPinCodeChange: (String) -> Unit,
) {
    val pinCodeState by state.collectAsState()
    val canCheck = pinCodeState.pinCode.isNotBlank() && !pinCodeState.isChecking

    Column(modifier = Modifier.fillMaxSize()) {
        Row(modifier = Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = onClickBack) {
                Text(text = stringResource(R.string.label_browser_back))
            }
            Text(text = stringResource(R.string.navi_otp_login_pin_title), style = MaterialTheme.typography.h6)
        }
        OutlinedTextField(
            value = pinCodeState.pinCode,
            onValueChange = onPinCodeChange,
            label = { Text(text = stringResource(R.string.navi_otp_login_pin_hint)) },
            isError = pinCodeState.isError,
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword, imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { if (canCheck) onNextClick() }),
            modifier = Modifier.fillMaxWidth().padding(16.dp),
        )
        Button(onClick = onNextClick, enabled = canCheck, modifier = Modifier.fillMaxWidth().padding(16.dp)) {
            Text(text = stringResource(R.string.navi_otp_login_next))
        }
    }
}
