/*
 * Holds a fixed composable sample that stacks three CheckableItemContent rows in a top-aligned
 * column, with only the first row checked, so both checked and unchecked states show side by side.
 */
package app.home.recentdest

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

public object CheckableItemContentSingletons {
    internal val lambda_1: @Composable () -> Unit = @Composable {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Modifier를 한 번만 생성
            val itemModifier = Modifier
                .fillMaxWidth()
                .height(54.dp)

            // Every row reuses the same 54 dp full-width modifier and gets an empty trailing
            // lambda, so interacting with a row does nothing and the checked flags never change.
            CheckableItemContent(
                checked = true,
                text = "강남역 센트럴푸르지오시티 주차장",
                modifier = itemModifier,
            ) { }

            CheckableItemContent(
                checked = false,
                text = "백현마을4단지아파트",
                modifier = itemModifier,
            ) { }

            CheckableItemContent(
                checked = false,
                text = "백현마을1단지",
                modifier = itemModifier,
            ) { }
        }
    }
}
