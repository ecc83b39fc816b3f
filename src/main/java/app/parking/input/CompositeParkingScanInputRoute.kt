/*
 * Shows a screen for typing a parking barcode by hand and sending it to
 * ParkingViewModel.processBarcode. The route keeps the typed text as saveable state and caps it at
 * 40 characters. It focuses the field on entry and calls hideIme on the host view when it leaves
 * composition. The stateless screen composable receives the text and callbacks, and both its
 * button and the keyboard Send action call the route's sendRequest, which also logs an analytics
 * click. The length rule in isBarcodeLengthValid sets both the field's error state and whether the
 * button is enabled.
 */
package app.parking.input

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.toast.hideIme
import com.brisavik.navi.vertical.composite.presentation.ui.parking.ParkingViewModel
import analytics.AnalyticsLogger
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignTheme
import app.design.typography.body2Regular
import compositeres.CompositeStringIds as ContentDescriptionIds
import ui.compose.screen.PositiveButton
import vertical.common.compose.singleClickable
import app.design.DrawableResources
import app.navigation2.DrawableIds
import app.navigation2.NaviVerticalStringIds

/**
 * Owns all state for the screen and wires it into the stateless CompositeParkingScanInputScreen;
 * the caller supplies the view model and the back action.
 */
@Composable
fun CompositeParkingScanInputRoute(viewModel: ParkingViewModel, onClickBack:()->Unit) {
    // Saveable, so the typed barcode survives configuration changes such as rotation.
    var text by rememberSaveable { mutableStateOf("") }

    // Reads text when it is invoked, so it sends whatever the field holds at the moment the button
    // or the keyboard Send action fires, then records the click in analytics.
    val sendRequest: () -> Unit = {
        viewModel.processBarcode(text)
        AnalyticsLogger.sendClickInputBarcodeDirectYes()
    }

    // Remembered so the same requester stays attached to the text field across recompositions.
    val focusRequester = remember { FocusRequester() }

    // Runs once when the route enters composition; effects run after composition, so the requester
    // is already attached to the field through its modifier when focus is requested.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }

    val view = LocalView.current
    // With the Unit key the dispose block runs only when the route leaves composition, not on
    // every recomposition.
    DisposableEffect(Unit) {
        onDispose {
            view.hideIme()
        }
    }

    CompositeParkingScanInputScreen(
        text = text,
        focusRequester = focusRequester,
        onTextChange = { str: String ->
            if (str.length <= 40) {
                // Edits that would go past 40 characters are dropped whole rather than truncated:
                // pasting 45 digits into an empty field leaves it empty, while typing a 40th digit
                // is accepted.
                text = str
            }
        },
        onRequestClick = sendRequest,
        onClickBack = onClickBack,
        onClearClick = {
            text = ""
        })
}

/**
 * True for 10 or more characters: "123456789" (9) fails and "1234567890" (10) passes, and the
 * empty string fails, so a fresh screen starts in the error state.
 */
private fun isBarcodeLengthValid(barcodeText: String): Boolean = barcodeText.length > 9

/**
 * Renders the screen with empty text and no-op callbacks, so it shows the field in its error state
 * and the button disabled.
 */
@Preview(showBackground = true)
@Composable
fun PreviewCompositeParkingScanInputScreen() {
    TDesignTheme {
        CompositeParkingScanInputScreen(
            text = "",
            focusRequester = androidx.compose.ui.focus.FocusRequester.Default,
            onTextChange = {},
            onRequestClick = {},
            onClickBack = {},
            onClearClick = {})
    }
}

/**
 * Clear button for the field's trailing slot; the click goes through singleClickable before
 * reaching onClick.
 */
@Composable
private fun clearTextIcon(onClick: () -> Unit) {
    Icon(
        painter = painterResource(DrawableIds.navi_ic_24_delete_circle),
        contentDescription = stringResource(ContentDescriptionIds.composite_content_description_clear_text),
        modifier = Modifier.singleClickable(onClick = { onClick() })
    )
}

/**
 * Stateless layout: everything shown comes from the parameters, so the same screen can be driven
 * by the route or by the preview.
 */
@Composable
private fun CompositeParkingScanInputScreen(
    text: String,
    focusRequester: FocusRequester,
    onTextChange: (String) -> Unit,
    onRequestClick: () -> Unit,
    onClickBack:()-> Unit,
    onClearClick:() -> Unit) {

    // The outer Box stacks two layers: the Column with toolbar, field and hint at the top, and a
    // second Box aligned to the bottom centre that holds the button.
    Surface(modifier = Modifier.fillMaxSize().background(DesignColorPalette.primary2)) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                ParkingScanInputToolbar(onBackClick = onClickBack)
                Spacer(modifier = Modifier.padding(top = 6.dp))
                // The clear icon appears only while text is non-empty. Because errorBorderColor is
                // neutral6, an invalid length keeps a neutral6 border even while focused; at 10
                // characters the error clears and the focused border switches to primary1.
                OutlinedTextField(
                    value = text,
                    onValueChange = onTextChange,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                        .focusRequester(focusRequester),
                    trailingIcon = if (text.isNotEmpty()) {
                        {
                            clearTextIcon(onClick = onClearClick)
                        }
                    } else null,
                    isError = !isBarcodeLengthValid(text),

                    keyboardOptions = KeyboardOptions.Default.copy(
                        keyboardType = KeyboardType.Number,
                        imeAction = ImeAction.Send
                    ),
                    keyboardActions = KeyboardActions(onSend = { onRequestClick.invoke() }),
                    singleLine = true,
                    colors = TextFieldDefaults.outlinedTextFieldColors(
                        backgroundColor = DesignColorPalette.bg2,
                        errorCursorColor = DesignColorPalette.neutral3,
                        focusedBorderColor = DesignColorPalette.primary1,
                        unfocusedBorderColor = DesignColorPalette.neutral6,
                        errorBorderColor = DesignColorPalette.neutral6,
                        errorTrailingIconColor = MaterialTheme.colors.onSurface.copy(alpha = 0.54f)
                    )
                )

                Spacer(modifier = Modifier.padding(top = 6.dp))
                // Hint text shown under the field across its full width.
                Text(
                    text = stringResource(NaviVerticalStringIds.navi_vertical_composite_booking_parking_scan_barcode_input_barcode_desc),
                    modifier = Modifier.fillMaxWidth(),
                    style = body2Regular
                )

            }

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 15.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // Enabled only when isBarcodeLengthValid passes; it calls the same onRequestClick
                // that the keyboard Send action uses.
                PositiveButton(
                    onClick = onRequestClick,
                    text = stringResource(NaviVerticalStringIds.navi_vertical_composite_booking_parking_scan_request_code),
                    enabled = isBarcodeLengthValid(text)
                )
            }
        }
    }
}

/**
 * Fixed 56dp row holding the back icon and the screen title, centred vertically.
 */
@Composable
private fun ParkingScanInputToolbar(onBackClick:()->Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp),
        horizontalArrangement=Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 24dp back icon is the only clickable element in the toolbar; it calls onBackClick
        // through singleClickable.
        Image(
            painter = painterResource(id = DrawableResources.navi_ic_24_back_black),
            contentDescription = stringResource(id = ContentDescriptionIds.composite_content_description_toolbar_back),
            modifier = Modifier
                .size(24.dp)
                .singleClickable(onClick = { onBackClick() }),
            contentScale = ContentScale.Inside
        )
        // Fixed 35dp gap between the back icon and the title.
        Spacer(modifier = Modifier.width(35.dp))
        Text(
            text = stringResource(NaviVerticalStringIds.navi_vertical_composite_booking_parking_scan_barcode_input_barcode_title),
            color = DesignColorPalette.neutral1,
            fontSize = 19.sp
        )

    }
}
