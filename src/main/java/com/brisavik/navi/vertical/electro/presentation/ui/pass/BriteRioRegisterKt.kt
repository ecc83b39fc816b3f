package com.brisavik.navi.vertical.electro.presentation.ui.pass

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.body1Bold
import app.design.typography.body1Regular
import app.design.typography.body2Regular
import app.resources6.StringIds
import vertical.common.compose.Toolbar
import vertical.common.compose.singleClickable

/**
 * Bridges the view model to the stateless register screen. The register button asks for the PIN
 * check; the activity registers once the PIN screen returns success.
 */
@Composable
internal fun BriteRioRegisterRoute(
    viewModel: PassRegisterViewModel,
    onPaymentClick: () -> Unit,
    onConnectorClick: () -> Unit,
    onCarClick: () -> Unit,
    onRegistClick: () -> Unit,
    onPinCheck: () -> Unit,
) {
    BriteRioRegisterScreen(
        uiState = viewModel.uiState,
        onPaymentClick = onPaymentClick,
        onConnectorClick = onConnectorClick,
        onCarClick = onCarClick,
        onBackClick = onRegistClick,
        onApplyClick = onPinCheck,
    )
}

@Composable
internal fun BriteRioRegisterScreen(
    uiState: PassRegisterViewModel.PassRegisterUiState,
    onPaymentClick: () -> Unit,
    onConnectorClick: () -> Unit,
    onCarClick: () -> Unit,
    onBackClick: () -> Unit,
    onApplyClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(DesignColorPalette.primary2)
            .statusBarsPadding()
    ) {
        Toolbar(
            title = stringResource(id = StringIds.electro_pass_register_title),
            onBackClick = onBackClick
        )
        Spacer(modifier = Modifier.height(26.dp))
        RegisterRow(
            label = stringResource(id = StringIds.electro_pass_register_car),
            value = uiState.selectedCar?.number
                ?: stringResource(id = StringIds.electro_pass_register_car_none),
            onClick = onCarClick
        )
        RegisterRow(
            label = stringResource(id = StringIds.electro_pass_register_rapid),
            value = uiState.selectedRapidConnector?.name
                ?: stringResource(id = StringIds.electro_pass_register_rapid_none),
            onClick = onConnectorClick
        )
        // Every pass takes the AC slow connector, so this row only shows it.
        RegisterRow(
            label = stringResource(id = StringIds.electro_pass_register_slow),
            value = stringResource(id = StringIds.electro_pass_register_slow_ac),
            onClick = null
        )
        RegisterRow(
            label = stringResource(id = StringIds.electro_pass_register_payment),
            value = uiState.selectedPayment?.name?.toString()
                ?: stringResource(id = StringIds.electro_pass_register_payment_none),
            onClick = onPaymentClick
        )
        Spacer(modifier = Modifier.weight(1f))
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(30.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(if (uiState.canRegister) DesignColorPalette.primary1 else DesignColorPalette.neutral6)
                .height(56.dp)
                .singleClickable { if (uiState.canRegister) onApplyClick() },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(id = StringIds.electro_pass_register_apply),
                color = if (uiState.canRegister) DesignColorPalette.primary2 else DesignColorPalette.neutral4,
                style = body1Bold
            )
        }
    }
}

@Composable
private fun RegisterRow(label: String, value: String, onClick: (() -> Unit)?) {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(start = 30.dp, end = 30.dp, bottom = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            modifier = Modifier
                .width(80.dp)
                .padding(end = 24.dp),
            text = label,
            color = DesignColorPalette.neutral2,
            style = body2Regular
        )
        Box(
            modifier = Modifier
                .weight(1f)
                .height(56.dp)
                .border(width = 1.dp, color = DesignColorPalette.neutral6, shape = RoundedCornerShape(4.dp))
                .clip(RoundedCornerShape(4.dp))
                .background(DesignColorPalette.bg2)
                .singleClickable { onClick?.invoke() }
                .padding(start = 16.dp, end = 20.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            Text(
                text = value,
                color = DesignColorPalette.neutral1,
                style = body1Regular,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}
