/*
 * Holds the Compose state for a description shown beside the car icon: whether it is visible, the
 * description model that rotates over time, and the icon's size and screen position. Derived
 * values read the State objects passed in, so they recompute when those change. The rotation flow
 * writes a new description on each tick, but only while something collects it.
 * rememberMapAnchorStateHolder builds the holder and supplies the current context, coroutine scope
 * and density.
 */
package navi.drive.view

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import app.drive.model.DriveUIModel
import app.navi.route.tickerFlow
import app.toast.toPx
import androidx.compose.ui.geometry.Size
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.onEach
import nav.caricon.CarIconState
import navi.drive.view.CarIconDescModel as CarDescModel

class CarDescriptionState(
    uiModel: State<CarIconState>,
    private val context: Context,
    private val scope: CoroutineScope,
    private val density: Density,
    val isLowVision: State<Boolean>,
    private val rgFocusIndex: State<Int>,
    private val screenSize: State<Size>,
    private val isPortrait: State<Boolean>,
    private val type: State<DriveUIModel.Type2>,
) {
    private val descGenerator = AddressHintSelector()
    /**
     * Hidden whenever the focus index is above zero; otherwise shown only for the drive and safety
     * default types. For example, index 0 with DriveDefault gives true, and index 2 gives false
     * whatever the type.
     */
    val isVisible = derivedStateOf {
        if (rgFocusIndex.value > 0) {
            false
        } else {
            when (type.value) {
                is DriveUIModel.Type2.Drive.DriveDefault -> true
                is DriveUIModel.Type2.Safety.SafetyDefault -> true
                else -> false
            }
        }
    }
    val descModel = mutableStateOf<CarDescModel?>(null)
    /**
     * Mirrors the icon's vertical offset taken from the icon state.
     */
    val gap = derivedStateOf { uiModel.value.carIconOffsetY }
    // Picks the next description every three seconds.
    val carDescRotationFlow = tickerFlow(3.seconds).onEach {
        // Each tick picks from the icon state and low-vision flag as they are at that moment, not
        // as they were when the flow was built.
        descModel.value = descGenerator.next(uiModel.value, context, isLowVision.value)
    }
    val isFixedDirection = derivedStateOf {
        // Any other icon state yields null, so readers must handle true, false and null.
        when (val carIcon = uiModel.value) {
            is CarIconState.CarIconContent -> carIcon.isFixedDirection
            is CarIconState.CarIconInvalid -> carIcon.isFixedDirection
            else -> null
        }
    }
    internal var carIconWidth = derivedStateOf {
        Dp(uiModel.value.carIconWidthDp)
    }
    internal var carIconHeight = derivedStateOf {
        Dp(uiModel.value.carIconHeightDp)
    }
    /**
     * Left and top edges in pixels, set from outside; both start at 0 until then.
     */
    internal var carIconXByScreen = mutableStateOf(0f)
    internal var carIconYByScreen = mutableStateOf(0f)
    /**
     * The width is converted to pixels with the stored density and halved, so an x of 100 and a
     * 40-pixel-wide icon give a centre of 120.
     */
    internal val carIconCenterXByScreen = derivedStateOf {
        carIconXByScreen.value + carIconWidth.value.toPx(density) / 2
    }
    internal val carIconCenterYByScreen = derivedStateOf {
        carIconYByScreen.value + carIconHeight.value.toPx(density) / 2
    }
}

/**
 * Remembers the car icon description state that anchors to the map. It is built once; later
 * values reach it only through the State objects given here.
 */
@Composable
internal fun rememberMapAnchorStateHolder(
    uiModel: State<CarIconState>,
    focusItemIndex: State<Int>,
    screenSize: State<Size>,
    isTesterTheme: State<Boolean>,
    isPortrait: State<Boolean>,
    type: State<DriveUIModel.Type2>,
): CarDescriptionState {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current
    // remember has no keys, so a later context, scope or density never reaches the holder built
    // here.
    return remember {
        CarDescriptionState(
            uiModel = uiModel,
            context = context,
            scope = scope,
            density = density,
            isLowVision = isTesterTheme,
            rgFocusIndex = focusItemIndex,
            screenSize = screenSize,
            isPortrait = isPortrait,
            type = type,
        )
    }
}
