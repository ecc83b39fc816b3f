/*
 * Shows a bottom sheet listing searchable indoor places and gates for the current floor, and
 * reports the user's pick with that floor's name. IndoorSearchListScreen only sizes the sheet and
 * passes it on. IndoorSearchSheetContent holds the selection state and lays out the current-floor
 * row, two titled horizontal lists and a close/confirm button. Each list is an
 * IndoorSearchSheetListLayout of IndoorSearchSheetItemLayout chips, which report their measured
 * widths so the list can scroll the selected chip toward its centre. Choosing a place clears the
 * gate and choosing a gate clears the place, so at most one is highlighted; a floor change clears
 * both.
 */
package indoor

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import app.bottomsheet.LocalDriveUIMode
import app.design.typography.DesignColorPalette
import app.drive.theme.navi_13B
import app.drive.theme.navi_14B
import app.drive.theme.navi_14R
import app.drive.theme.navi_16B
import app.drive.theme.navi_16R
import app.drive.theme.navi_white
import app.indoor2.IndoorPlace
import app.parking.state3.FloorState
import app.res.theme.R
import app.toast.toPx
import drive.viewmodel.R.drawable
import drive.viewmodel.R.string.label_close
import drive.viewmodel.R.string.label_confirm

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun IndoorSearchListScreen(
    modifier: Modifier,
    stateHolder: IndoorSearchListStateHolder,
    onClickPlace: (IndoorPlace, String) -> Unit,
    onClickGate: (IndoorPlace, String) -> Unit,
    onClose: () -> Unit,
) {
    // Reading the state's value here makes this composable recompose whenever the holder publishes
    // a new FloorState.
    val uiModel = stateHolder.uiModel.value
    val configuration = LocalDriveUIMode.current
    val isPortrait = configuration.isPortrait
    // Portrait stretches the sheet to full width; any other mode fixes it at 360.dp. Both wrap
    // their content vertically.
    val modifier2 = if (isPortrait) {
        modifier
            .fillMaxWidth()
            .wrapContentHeight()
    } else {
        modifier
            .width(360.dp)
            .wrapContentHeight()
    }
    IndoorSearchSheetContent(
        uiModel = uiModel,
        stateHolder = stateHolder,
        modifier = modifier2,
        onClickPlace = onClickPlace,
        onClickGate = onClickGate,
        onClose = onClose
    )
}

@Composable
fun IndoorSearchSheetCloseLayout(
    night: Boolean,
    gateChosen: Boolean,
    onClose: () -> Unit
) {
    val shape = RoundedCornerShape(4.dp)
    // The branches are checked in order, so a chosen item takes the primary stroke even at night,
    // and night only matters when nothing is chosen.
    val strokeColor = when {
        gateChosen -> DesignColorPalette.primary1
        night -> DesignColorPalette.neutral5_dark
        else -> DesignColorPalette.neutral5
    }
    // Before any choice the button is an outlined, see-through box; after one it is filled with
    // the primary colour.
    val backgroundId = if (gateChosen) R.color.primary1 else app.res.common.R.color.transparent
    val interactionSource = remember { MutableInteractionSource() }
    // Modifier order matters: the outer padding sits outside the border and background, and
    // clipping before clickable keeps the ripple inside the rounded 4.dp corners.
    val individualModifier = Modifier
        .padding(horizontal = 20.dp, vertical = 0.dp)
        .fillMaxWidth()
        .height(52.dp)
        .border(1.dp, strokeColor, shape)
        .background(colorResource(backgroundId), shape)
        .clip(shape)
        .clickable(
            interactionSource = interactionSource,
            indication = ripple(),
            onClick = onClose
        )

    Box(modifier = individualModifier, contentAlignment = Alignment.TopStart) {
        // The label switches to confirm once something is chosen, but the click still calls the
        // same onClose either way.
        val labelId = if (gateChosen) label_confirm else label_close
        Text(
            text = stringResource(labelId),
            modifier = Modifier.align(Alignment.Center),
            color = colorResource(
                if (gateChosen) R.color.white else (if (night) R.color.white else R.color.neutral1)
            ),
            style = navi_16R
        )
    }
}


@OptIn(ExperimentalMaterialApi::class)
@Composable
fun IndoorSearchSheetContent(
    uiModel: FloorState,
    stateHolder: IndoorSearchListStateHolder,
    modifier: Modifier,
    onClickPlace: (IndoorPlace, String) -> Unit,
    onClickGate: (IndoorPlace, String) -> Unit,
    onClose: () -> Unit,
) {
    val density = LocalDensity.current
    // The sheet starts hidden and is then shown from the visible effect below. isSkipHalfExpanded
    // together with rejecting HalfExpanded in confirmValueChange means the sheet only settles
    // fully expanded or hidden.
    val modalState = remember {
        mutableStateOf(
            ModalBottomSheetState(
                initialValue = ModalBottomSheetValue.Hidden,
                density = density,
                isSkipHalfExpanded = true,
                confirmValueChange = { newValue ->
                if (newValue == ModalBottomSheetValue.Hidden) {
                    onClose()
                }
                newValue != ModalBottomSheetValue.HalfExpanded
            })
        )
    }

    val isNight = stateHolder.isNight.value
    val visible = stateHolder.visible.value
    // remember is keyed on floorName, so this follows the current floor. The effect below is keyed
    // on it.
    val uiFloorNameState = remember(uiModel.floorName) { mutableStateOf(uiModel.floorName) }
    // True once the user picks either a place or a gate; it drives the close button's confirm
    // styling.
    val gateChosen = remember { mutableStateOf(false) }
    val selectedPlace = remember { mutableStateOf<IndoorPlace?>(null) }
    val selectedGate = remember { mutableStateOf<IndoorPlace?>(null) }
    // Whenever the floor name changes, this clears the highlight and resets the button, so a
    // selection from an old floor never carries over.
    LaunchedEffect(uiFloorNameState.value) {
        gateChosen.value = false
        selectedPlace.value = null
        selectedGate.value = null
    }

    // All state above is created before this return, so it survives while the sheet is not
    // visible.
    if (visible.not()) {
        return
    }

    LaunchedEffect(visible) {
        if (visible) {
            modalState.value.show()
        } else {
            modalState.value.hide()
        }
    }

    val sheetShape = RoundedCornerShape(8.dp, 8.dp, 0.dp, 0.dp)
    ModalBottomSheetLayout(
        sheetContent = {
            val modifier2 = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(start = 0.dp, top = 24.dp, end = 0.dp, bottom = 20.dp)
            Column(
                modifier = modifier2,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Aligns the current-floor row to the column's end edge; the rows below start at
                // the left.
                val modifier1 = Modifier.align(alignment = Alignment.End)
                IndoorSearchSheetCurrentLayout(modifier1, isNight, uiModel.floorName)
                IndoorSearchSheetWhereGoalTitleLayout(isNight)
                val searchPlaces = uiModel.searchPlaces
                IndoorSearchSheetListLayout(
                    isNight,
                    searchPlaces,
                    selectedPlace.value
                ) { selectedPlace1 ->
                    selectedPlace.value = selectedPlace1
                    selectedGate.value = null
                    onClickPlace(selectedPlace1, uiModel.floorName)
                    gateChosen.value = true
                }
                IndoorSearchSheetWhichGateTitleLayout(isNight)
                IndoorSearchSheetListLayout(
                    isNight,
                    uiModel.searchGates,
                    selectedGate.value
                ) { selectedGate1 ->
                    selectedPlace.value = null
                    selectedGate.value = selectedGate1
                    onClickGate(selectedGate1, uiModel.floorName)
                    gateChosen.value = true
                }
                IndoorSearchSheetCloseLayout(isNight, gateChosen.value, onClose)
            }
        },
        modifier = modifier,
        sheetState = modalState.value,
        sheetShape = sheetShape,
        sheetElevation = 4.dp,
        sheetBackgroundColor = if (isNight) {
            DesignColorPalette.primary2_dark
        } else {
            navi_white
        },
        scrimColor = Color.Transparent
    ) {
    }
}

@Composable
fun IndoorSearchSheetCurrentLayout(modifier: Modifier, night: Boolean, floorName: String) {
    // The 20.dp end padding keeps the row in line with the 20.dp insets used by the lists and the
    // close button.
    val modifier1 = modifier
        .padding(end = 20.dp)
    Row(
        modifier = modifier1,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The pin icon and both texts switch to their white forms at night so they stay readable
        // on the dark sheet.
        val dotId =
            if (night) drawable.ic_map_location_white else drawable.ic_map_location
        androidx.compose.foundation.Image(
            painter = painterResource(dotId),
            contentDescription = "",
            modifier = Modifier.size(16.dp)
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = "내위치 :",
            color = colorResource(if (night) R.color.white else R.color.black),
            style = navi_14R
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = floorName,
            color = colorResource(if (night) R.color.white else R.color.black),
            style = navi_16B
        )
    }
}

@Composable
fun IndoorSearchSheetItemLayout(
    night: Boolean,
    first: Boolean,
    last: Boolean,
    selectedItem: Boolean,
    place: IndoorPlace,
    onClick: (IndoorPlace) -> Unit,
    onSizeChanged: (IntSize) -> Unit) {
    val interactionSource = remember { MutableInteractionSource() }
    val shape = RoundedCornerShape(20.dp)
    // The outer padding is outside the background, so it leaves gaps between chips: first and last
    // chips get a 20.dp screen-edge inset, inner neighbours 4.dp each, giving 8.dp between chips.
    val modifier0 = Modifier
        .padding(
            start = if (first) 20.dp else 4.dp,
            top = 12.dp,
            end = if (last) 20.dp else 4.dp,
            bottom = 20.dp
        )
        .background(
            colorResource(if (night) R.color.gray_800 else R.color.blue_gray_100),
            shape
        )

    // The border is drawn only around the selected chip, inside the outer padding.
    val modifier1 = if (selectedItem) {
        modifier0.border(
            1.dp,
            colorResource(if (night) R.color.white else R.color.black),
            shape
        )
    } else {
        modifier0
    }

    // onSizeChanged comes after the inner padding, so the reported width covers the chip's visible
    // pill (text plus 16.dp each side) but not its outer gaps.
    val modifier2 = modifier1
        .clip(shape)
        .clickable(
            interactionSource = interactionSource,
            indication = ripple(),
            onClick = { onClick(place) }
        )
        .padding(horizontal = 16.dp, vertical = 8.dp)
        .onSizeChanged(onSizeChanged)

    Text(
        text = place.placeName,
        modifier = modifier2,
        color = colorResource(
            if (selectedItem) {
                if (night) R.color.white else R.color.black
            } else {
                if (night) R.color.gray_200 else R.color.gray_700
            }
        ),
        style = if (selectedItem) navi_16B else navi_16R
    )

}

@Composable
fun IndoorSearchSheetListLayout(
    night: Boolean,
    places: List<IndoorPlace>,
    selectedPlace: IndoorPlace?,
    onClick: (IndoorPlace) -> Unit
) {
    // An empty list draws nothing, not even an empty row, and starts no scroll.
    if (places.isNotEmpty()) {
        // Both defaults are pixel values used until real sizes are measured: the row width until
        // onSizeChanged fires, and a chip width for any index not yet reported.
        val defaultWidth = 360.dp.toPx().toInt()
        val defaultItemWidth = 100.dp.toPx().toInt()
        val listWidth = remember { mutableStateOf(defaultWidth) }
        // Remembered for the current list, so the map fills as items report their width. Missing
        // indexes fall back to defaultItemWidth.
        val sizes = remember(places) { mutableMapOf<Int, Int>() }
        // Selection is matched by placeName, so if two places share a name the first is
        // highlighted; -1 means nothing in this list matches.
        val selectedIndex = places.indexOfFirst { it.placeName == selectedPlace?.placeName }
        val gatesState = rememberLazyListState()
        val modifier0 = Modifier.onSizeChanged { size ->
            listWidth.value = size.width
        }

        // Converted to pixels with the current density so it can be added to the pixel-based
        // scroll offset below.
        val padding = with(LocalDensity.current) { 16.dp.toPx().toInt() }
        LazyRow(modifier = modifier0, state = gatesState) {

            // Each chip writes its measured width into sizes by index; this map is not observable
            // state, so these writes never cause a recomposition by themselves.
            items(places.size) { i ->
                IndoorSearchSheetItemLayout(night, i == 0, i == places.lastIndex, i == selectedIndex,
                    places[i],
                    onClick
                ) { size ->
                    sizes[i] = size.width
                }
            }
        }

        // Scroll so that the selected item (or the first one when nothing is selected) is centered
        LaunchedEffect(selectedIndex) {
            // With no match the first chip is used as the target.
            var indexToChoose = selectedIndex
            if (indexToChoose == -1) {
                indexToChoose = 0
            }
            // Example: a 1080 px row, a 300 px chip and padding 48 px give centerOfScreen 540,
            // itemOffset 150 and offset -(540 - 150) + 48 = -342.
            val centerOfScreen = listWidth.value / 2
            // Widths are read when the effect starts; it reruns only when selectedIndex changes,
            // so later size reports do not shift the scroll.
            val itemWidth = sizes[indexToChoose] ?: defaultItemWidth
            val itemOffset = itemWidth / 2
            val offset = (centerOfScreen - itemOffset) * -1 + padding
            gatesState.animateScrollToItem(indexToChoose, offset)
        }
    }
}

@Composable
fun IndoorSearchSheetWhereGoalTitleLayout(night: Boolean) {
    val modifier1 = Modifier
        .padding(start = 20.dp)
    Row(
        modifier = modifier1,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The marker is built from a code point at runtime and given a trailing space as a
        // separator from the title.
        val pinIcon = String(Character.toChars(0x1F4CD))
        // No colour is set here, so this text takes its colour only from the navi_13B style and
        // the defaults.
        Text(
            text = "$pinIcon ",
            style = navi_13B
        )
        Text(
            text = "어디를 찾아오셨나요?",
            color = colorResource(if (night) R.color.white else R.color.black),
            style = navi_14B
        )
    }
}

@Composable
fun IndoorSearchSheetWhichGateTitleLayout(night: Boolean) {
    // Same structure as the place title, but its row aligns children to the top instead of the
    // centre.
    val modifier1 = Modifier
        .padding(start = 20.dp)
    Row(
        modifier = modifier1,
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // Like the place title's marker, this one is created from a code point and shown with the
        // bold 13 style.
        val onPassenger = String(Character.toChars(0x1F697))
        Text(
            text = "$onPassenger ",
            style = navi_13B
        )
        Text(
            text = "어디로 이동하시나요?",
            color = colorResource(if (night) R.color.white else R.color.black),
            style = navi_14B
        )
    }
}
