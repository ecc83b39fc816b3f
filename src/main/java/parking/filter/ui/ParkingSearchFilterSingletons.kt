/*
 * Holds fixed composable lambdas for the parking search filter: three spacers that run in a lazy
 * list's item scope and one full-size box holding the filter card. Each lambda is built once, when
 * the object is first accessed, and that same instance is returned every time.
 */
package parking.filter.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.parking.filter.FilterOption.FilterScreenState

internal object ParkingSearchFilterSingletons {
    /**
     * Sets only a width of 14 dp and no height.
     */
    val lambda1: @Composable LazyItemScope.() -> Unit = { -> 
        Spacer(modifier = Modifier.width(14.dp))
    }
    /**
     * The 6 dp padding comes before width and background, so the drawn line is 1 dp by 24 dp. The
     * slot it takes is 13 dp wide: 6 + 1 + 6.
     */
    val lambda2: @Composable LazyItemScope.() -> Unit = { -> 
        Spacer(
            modifier = Modifier
                .padding(horizontal = 6.dp, vertical = 0.dp)
                .width(1.dp)
                .height(24.dp)
                .background(DesignColorPalette.neutral6)
        ) 
    }
    /**
     * Sets only a width of 50 dp, much wider than the 14 dp spacer above.
     */
    val lambda3: @Composable LazyItemScope.() -> Unit = { -> 
        Spacer(modifier = Modifier.width(50.dp))
    }
    val lambda4: @Composable () -> Unit = { -> 
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) { 
            // The card uses FilterScreenState.mock() and empty click handlers, so every tap does
            // nothing. It sits at the top start of a box that fills all available space.
            ParkingSearchFilterCard(
                cardModifier = Modifier.fillMaxWidth(),
                cornerRadius = RoundedCornerShape(16.dp),
                borderWidth = 3.dp,
                borderColor = DesignColorPalette.primary2,
                state = FilterScreenState.mock(),
                isOrganizationSelected = false,
                onSearchClick = { },
                onMyCarClick = { },
                onTodayRangeClick = { },
                onRangeClick = { },
                onOrganizationClick = { },
                onIntervalClick = { },
                onRangeTypeClick = { },
            )
        }
    }
}
