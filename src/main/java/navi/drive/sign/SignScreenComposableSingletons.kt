/*
 * Holds six fixed composable lambdas, each placing one sign-screen composable inside a Box at the
 * top-start corner with hard-coded sample arguments. The lambdas share no state and do not call
 * each other, so each can be invoked on its own and in any order.
 */
package navi.drive.sign

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.guide.model.SafetyCode.SafetyCodeHeightLimitPos
import app.guide.model.SafetyCode.SafetyCodeSpeedViolationSection
import app.guide.model.SafetyCode.SafetyCodeWeightLimitPos
import app.navigation.model.GuideItem
import signmodel.SignUiModel

object SignScreenComposableSingletons {
    /**
     * The 200dp Box caps the layout, and wrapContentSize lets it take its own measured size inside
     * that bound.
     */
    internal val lambda1: @Composable () -> Unit = {
        Box(
            modifier = Modifier.size(200.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Builds an inactive model with a single speed-violation section item 100 m away; the
            // remaining positional arguments are passed through unchanged.
            SignScreenLayout(
                modifier = Modifier.wrapContentSize(),
                model = SignUiModel.Active(
                    active = false,
                    items = listOf(
                        GuideItem.SectionItem(
                            safetyCodeSection = SafetyCodeSpeedViolationSection,
                            distanceM = 100,
                            false,
                            77,
                            506,
                            1320
                        )
                    )
                )
            )
        }
    }
    /**
     * The main sign is given the label "100" as plain text.
     */
    internal val lambda2: @Composable () -> Unit = {
        Box(
            modifier = Modifier.size(100.dp),
            contentAlignment = Alignment.TopStart
        ) {
            MainSignContent(
                sign = SafetyCodeSpeedViolationSection,
                label = "100"
            )
        }
    }
    /**
     * Padding is applied after size, so the Box stays 100dp square and the sub sign gets a
     * 100×70dp area starting 30dp down.
     */
    internal val lambda3: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .size(100.dp)
                .padding(top = 30.dp),
            contentAlignment = Alignment.TopStart
        ) {
            SubSignContent(
                sign = SafetyCodeSpeedViolationSection,
                distanceM = 99
            )
        }
    }
    /**
     * Padding of 20dp on every side leaves a 110×110dp area inside the 150dp Box.
     */
    internal val lambda4: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .size(150.dp)
                .padding(20.dp),
            contentAlignment = Alignment.TopStart
        ) {
            AuxiliaryContent(
                distanceM = 30,
                countdownM = 300
            )
        }
    }
    /**
     * This Box has no size modifier, so it wraps the main sign for the height limit with label
     * "4.2m".
     */
    internal val lambda5: @Composable () -> Unit = {
        Box(contentAlignment = Alignment.TopStart) {
            MainSignContent(
                sign = SafetyCodeHeightLimitPos,
                label = "4.2m"
            )
        }
    }
    /**
     * Same unsized layout as above, showing the weight-limit sign with label "40t".
     */
    internal val lambda6: @Composable () -> Unit = {
        Box(contentAlignment = Alignment.TopStart) {
            MainSignContent(
                sign = SafetyCodeWeightLimitPos,
                label = "40t"
            )
        }
    }
}
