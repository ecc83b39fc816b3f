/*
 * Holds ready-made composable lambdas for the parking pass register UI as fields of one object, so
 * each is created once and reused. One draws the whole register screen from mock state, with all
 * passed callbacks empty. Three draw the same full-width 8dp divider inside lazy list items. One
 * draws a centered label followed by a right arrow. The lambdas share no state and can be called
 * in any order within a composition.
 */
package com.brisavik.navi.vertical.parking.presentation.ui.register

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.navigation2.DrawableIds
import app.navigation2.NaviVerticalStringIds

internal object ParkingPassRegisterSingletons {
    /**
     * Every handler is empty, so dismiss, register, history and delete actions do nothing, and the
     * screen shows only what mockData on a fresh RegisterPassUiState holds.
     */
    internal val lambda1: @Composable () -> Unit = {
        ParkingPassRegisterScreen(
            state = RegisterPassViewModel.RegisterPassUiState().mockData,
            onDismiss = {},
            navigateHistoryPass = {}, onRegister = {},
            initIsShowGuideLineLimitPopup = {},
            updateIsEnablePassRegisterButton = {},
            onDeletePassHoldingTime = {},
            onDeletePassHoldingTimeGuideLine = {},
        )
    }

    /**
     * The LazyItemScope receiver means this runs only as a lazy list item body, and the 8dp band
     * in the background colour draws a thick gap rather than a hairline.
     */
    internal val lambda2: @Composable LazyItemScope.() -> Unit = {
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(8.dp),
            color = DesignColorPalette.bg,
        )
    }


    /**
     * This is identical to lambda2 and lambda4, so a change to the gap's look must be made in all
     * three.
     */
    internal val lambda3: @Composable LazyItemScope.() -> Unit = {
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(8.dp),
            color = DesignColorPalette.bg,
        )
    }

    internal val lambda4: @Composable LazyItemScope.() -> Unit = {
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(8.dp),
            color = DesignColorPalette.bg,
        )
    }

    /**
     * The Row fills all the space it is given, so the label and arrow stay centred as one group
     * both across and down.
     */
    internal val lambda5: @Composable () -> Unit = {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Center, // 중앙 가로
            verticalAlignment = Alignment.CenterVertically // 중앙 세로
        ) {
            Text(
                stringResource(NaviVerticalStringIds.navi_vertical_parking_register_id2),
                color = DesignColorPalette.primary2,
                textAlign = TextAlign.Center
            )

            // The null contentDescription leaves the arrow out of accessibility, the start padding
            // spaces it from the text, and the top padding nudges it down.
            Image(
                painter = painterResource(id = DrawableIds.navi_ic_16_arrow_right_white),  // 이미지 리소스 ID
                contentDescription = null,
                modifier = Modifier.padding(start = 4.5.dp, top = 2.dp) // 간격조정
            )

        }
    }
}
