/*
 * Holds reusable composable lambdas for a car ranking list: a footer caption, a loading item, a
 * white label, and two Surface-wrapped lists. lambda5 and lambda7 each show a full-width
 * LazyColumn of ranking content, one with mock data and one in the loading state, with the filter
 * expanded and every callback doing nothing. As vals on an object, each lambda is created once and
 * shared.
 */
package app.carowner.banner

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.UiComposable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.TypographyKt as DesignTypography
import app.carinsurance.CarRankingTabState

internal object CarOwnerLanreNiaRankingSingletons {
    /**
     * Adds a 16dp gap, then a full-width neutral caption aligned to the end, with 20dp side
     * padding.
     */
    val lambda1: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier =
                Modifier.height(16.dp),
        )
        Text(
            text = "정보제공: 카이즈유 데이터 연구소",
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
            color = DesignColorPalette.neutral3,
            textAlign = TextAlign.End,
            style = DesignTypography.caption1Regular,
        )
    }

    val lambda2: @Composable LazyItemScope.() -> Unit = {
        LanreNiaRankingLoadingContent()
    }

    /**
     * Sets no background, so its contrast depends on the container that draws it.
     */
    val lambda3: @Composable @UiComposable () -> Unit = {
        Text(
            text = "보조금조회",
            modifier =
                Modifier.padding(
                    horizontal = 8.dp,
                    vertical = 6.dp,
                ),
            color = Color.White,
            style = DesignTypography.caption1Regular,
        )
    }

    val lambda4: @Composable @UiComposable () -> Unit = {
        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
        ) {
            // Called inside the LazyColumn builder, so it adds list items instead of drawing
            // composables directly.
            CarOwnerLanreNiaRankingContent(
                state = CarRankingTabState.MockData,
                isFilterExpanded = true,
                onNavigateToCarMarketTop = { },
                onSelectTabProvider = { _, _ -> },
                onToggleFilter = { },
                onCompleteShimmer = { },
            )
        }
    }

    /**
     * Object vals initialize in declaration order, so lambda4 is already set when this refers to
     * it.
     */
    val lambda5: @Composable @UiComposable () -> Unit = {
        Surface(
            content = lambda4,
        )
    }

    val lambda6: @Composable @UiComposable () -> Unit = {
        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
        ) {
            // Same flags as lambda4 but with the Loading state.
            CarOwnerLanreNiaRankingContent(
                state = CarRankingTabState.Loading,
                isFilterExpanded = true,
                onNavigateToCarMarketTop = { },
                onSelectTabProvider = { _, _ -> },
                onToggleFilter = { },
                onCompleteShimmer = { },
            )
        }
    }

    val lambda7: @Composable @UiComposable () -> Unit = {
        Surface(
            content = lambda6,
        )
    }
}
