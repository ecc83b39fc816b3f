/*
 * Builds a developer test panel for the drive screen in Compose. DriveTestView draws a translucent
 * rounded panel with three buttons and, based on testViewStateHolder.testPage, shows either
 * TestPageDefault or TestPageCamera. TestPageDefault prints trip, route and location details from
 * the injected NaviEngine and offers clickable texts that flip NaviSettings flags, a theme picker
 * and a simulation-mode toggle; route cancellation and theme choice are passed out through
 * driveAction instead of being applied here. TestPageCamera prints MapCameraState values and lays
 * out one TestScrollItem slider per map-scale table cell, writing each result back into the table
 * for the current highway flag. The private helpers at the end turn car limits, car types and
 * themes into display text.
 */
package drive.view.dialog

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.bottomsheet.DriveSlider
import app.bottomsheet.LocalDriveScreenSize
import app.bottomsheet.LocalDriveUIMode
import app.bottomsheet.Step2
import app.bottomsheet.ThumbStyle
import app.bottomsheet.TrackInfo
import app.design.typography.DesignColorPalette
import app.design.typography.body2Bold
import app.design.typography.body2Regular
import app.drive.model.ScreenAction
import app.drive.theme.NaviColors
import app.common3.NaviEngine
import app.guidance.image.UiMode
import app.guide.model.CarType
import app.guide.model.MapSeasonTheme
import app.map.MapCameraState
import app.navi.route.NaviSettings
import app.navi.route.NaviSettings.VisibleType
import app.navi.route.NaviSettings.VisibleType.CLUSTERING
import app.navi.settings4.NaviSettingManager
import app.navi.settings2.NaviSettingRepository
import app.test.ui.TestPage
import app.test.ui.TestViewStateHolder
import app.theme.ThemeType
import app.toast.toDp
import org.koin.compose.koinInject
import ui.compose.screen.FlowRow

/**
 * Hosts the whole test panel. The caller supplies the current theme, camera state and holder, and
 * receives theme and route actions through driveAction rather than having this code change them;
 * the panel margins depend on the portrait or landscape drive UI mode.
 */
@Composable
fun DriveTestView(
    modifier: Modifier,
    selectedThemeType: ThemeType,
    mapCameraState: MapCameraState,
    testViewStateHolder: TestViewStateHolder,
    driveAction: (ScreenAction.ThemeAction) -> Unit
) {
    // rememberUpdatedState keeps driveUIMode on the latest LocalDriveUIMode value, so a mode
    // change re-picks the padding below.
    val driveUIMode by rememberUpdatedState(LocalDriveUIMode.current)
    // Every Text inside inherits white body2Regular unless it passes its own color or style.
    CompositionLocalProvider(LocalTextStyle provides body2Regular.copy(color = NaviColors.navi_white)) {
        // Modifier order matters: the outer padding sets the margin, clip and background then
        // paint the rounded translucent panel inside it, the 10dp padding insets the content, and
        // verticalScroll comes last so the content scrolls while the panel stays fixed.
        Column(
            modifier = modifier
                .fillMaxSize()
                .then(
                    if (driveUIMode == UiMode.PORTRAIT) {
                        Modifier.padding(horizontal = 20.dp, vertical = 120.dp)
                    } else {
                        Modifier.padding(horizontal = 80.dp, vertical = 40.dp)
                    }
                )
                .clip(RoundedCornerShape(8.dp))
                .background(DesignColorPalette.primary1.copy(alpha = 0.75f))
                .padding(10.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Top row of page buttons, spread evenly across the width.
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top
            ) {
                // Sends OnCancelRoute to the caller; TestPageDefault offers the same action with
                // its own button.
                Button(
                    onClick = { driveAction(ScreenAction.ThemeAction.OnCancelRoute) },
                    colors = ButtonDefaults.buttonColors(Color.White)
                ) {

                }

                // This button and the next only switch testPage; the when below picks the page
                // content from it.
                Button(
                    onClick = { testViewStateHolder.testPage.value = TestPage.DEFAULT },
                    colors = ButtonDefaults.buttonColors(backgroundColor = Color.White)
                ) {

                }
                Button(
                    onClick = { testViewStateHolder.testPage.value = TestPage.CAMERA },
                    colors = ButtonDefaults.buttonColors(backgroundColor = Color.White)
                ) {

                }
            }

            // Only DEFAULT and CAMERA render anything; any other testPage value leaves the area
            // under the buttons empty.
            when (testViewStateHolder.testPage.value) {
                TestPage.DEFAULT -> {
                    TestPageDefault(
                        selectedThemeType = selectedThemeType,
                        testViewStateHolder = testViewStateHolder,
                        driveAction = driveAction
                    )
                }
                TestPage.CAMERA -> {
                    TestPageCamera(
                        testViewStateHolder = testViewStateHolder,
                        mapCameraState = mapCameraState
                    )
                }
                else -> {}
            }
        }
    }
}

/**
 * Shows live camera values from MapCameraState and a grid of sliders for tuning the map scale
 * table. The table edited is chosen by isHighway, so the same 28 sliders write to the highway or
 * non-highway table depending on the camera's current flag.
 */
@Composable
fun TestPageCamera(
    testViewStateHolder: TestViewStateHolder,
    mapCameraState: MapCameraState
) {
    val katec = mapCameraState.katec
    val bearing = mapCameraState.bearing
    val tilt = mapCameraState.tilt
    val zoom = mapCameraState.zoom
    val scaleIndex = mapCameraState.scaleIndex
    val cameraIndex = mapCameraState.cameraIndex
    val isHighway = mapCameraState.isHighway

    // Joins a camera label for cameraIndex 0..3 with a one-based label for scaleIndex 0..6; values
    // outside those ranges give "Unknown". Example: cameraIndex 3 and scaleIndex 4 give the label
    // for 3 followed by "index 5".
    val scaleIndexText = when (cameraIndex) {
        0 -> "세로 Top"
        1 -> "가로 Top"
        2 -> "세로 Bird"
        3 -> "가로 Bird"
        else -> "Unknown"
    } + " " + when (scaleIndex) {
        0 -> "index 1"
        1 -> "index 2"
        2 -> "index 3"
        3 -> "index 4"
        4 -> "index 5"
        5 -> "index 6"
        6 -> "index 7"
        else -> "Unknown"
    }

    Column(
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Screen size comes from LocalDriveScreenSize and is converted with toDp for display.
        Text(text = "화면 너비 : ${LocalDriveScreenSize.current.width.toDp().toString()}\n화면 높이 : ${LocalDriveScreenSize.current.height.toDp().toString()}")
        Text(text = "PosX : ${katec.x}, PosY : ${katec.y}")
        Text(text = "Bearing(angle) : $bearing")
        Text(text = "Tilt(pitch) : $tilt")
        Text(text = "Zoom(scale) : $zoom", fontWeight = FontWeight.Bold)
        Text(text = "Scale Index : $scaleIndexText", fontWeight = FontWeight.Bold)
        Text(text = "isHighway : $isHighway")

        // Clicking asks the holder to reset the map scale tables. Each TestScrollItem sets its
        // slider position from the first value it received.
        Text(
            text = "지도 스케일 리셋",
            modifier = Modifier.clickable { testViewStateHolder.resetMapScaleTable() }
        )
        // Four rows by seven columns, one slider per cell, so both mapScaleTitleTable and the
        // table from getMapScaleTable need at least 4 rows of 7 entries or indexing throws.
        for(i in 0 until 4)
            for(j in 0 until 7) {
                // Each slider covers 0..6 in 60 steps; the update lambda writes into row i, column
                // j of the table that getMapScaleTable returns for the current isHighway.
                TestScrollItem(
                    title = testViewStateHolder.mapScaleTitleTable[i][j],
                    value = testViewStateHolder.getMapScaleTable(isHighway).get(i)[j],
                    maxValue = 6f,
                    steps = 60,
                    update = { updateValue ->
                        testViewStateHolder.getMapScaleTable(isHighway).get(i)[j] = updateValue
                    }
                )
            }
    }
}

/**
 * Debug page showing trip, route and location data from NaviEngine, plus clickable texts and
 * controls that toggle NaviSettings values, pick a theme or cancel the route.
 */
@Composable
fun TestPageDefault(
    selectedThemeType: ThemeType,
    testViewStateHolder: TestViewStateHolder,
    driveAction: (ScreenAction.ThemeAction) -> Unit
) {
    // Dependencies come from Koin; the repository backs the GPS logging toggle and the engine
    // supplies the values printed below.
    val navSettingRepository: NaviSettingRepository = koinInject()
    val npEngine = koinInject<NaviEngine>()
    val naviSettingManager = koinInject<NaviSettingManager>()

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // trip may be null; each car line falls back to the "없음" text when trip, its config or the
        // car type is missing.
        val trip = npEngine.trip
        Text("차종 - ${trip?.config?.carType?.toCarTypeText() ?: "없음"}")
        // Height and weight go through carHeightText and carWeightText, which handle the negative
        // no-limit case.
        Text(text = "차량 높이 - ${trip?.config?.let { carHeightText(it.carHeight) } ?: "없음"}")
        Text(text = "차량 중량 - ${trip?.config?.let { carWeightText(it.carWeight) } ?: "없음"}")

        // With no current route these print "null" through the string template.
        Text(text = "avoid ${npEngine.currentRoute?.avoidSet}")
        Text(text = "priority ${npEngine.currentRoute?.priority}")

        // Each long debug line sits in its own horizontally scrollable Box with its own scroll
        // state, so long toString output can be scrolled sideways.
        Box(modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState())) {
            Text(
                text = "sdk trip ${npEngine.trip}",
                modifier = Modifier.fillMaxWidth(),
                color = NaviColors.navi_white,
                style = body2Bold
            )
        }
        // This box and the next two print x, y and the full object for location, gpsMatched and
        // gpsOrigin; any null link in the chain prints "null".
        Box(modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState())) {
            Text(
                text = "sdk location x = ${npEngine.locationGuide?.location?.pos?.x}, y= ${npEngine.locationGuide?.location?.pos?.y} / detail = ${npEngine.locationGuide?.location}",
                modifier = Modifier.fillMaxWidth(),
                color = NaviColors.navi_white,
                style = body2Bold
            )
        }
        Box(modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState())) {
            Text(
                text = "sdk gpsMatched x = ${npEngine.locationGuide?.gpsMatched?.pos?.x}, y= ${npEngine.locationGuide?.gpsMatched?.pos?.y} / detail = ${npEngine.locationGuide?.gpsMatched}",
                modifier = Modifier.fillMaxWidth(),
                color = NaviColors.navi_white,
                style = body2Bold
            )
        }
        Box(modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState())) {
            Text(
                text = "sdk gpsOrigin x = ${npEngine.locationGuide?.gpsOrigin?.pos?.x}, y= ${npEngine.locationGuide?.gpsOrigin?.pos?.y} / detail = ${npEngine.locationGuide?.gpsOrigin}",
                modifier = Modifier.fillMaxWidth(),
                color = NaviColors.navi_white,
                style = body2Bold
            )
        }

        // Only SNOW and BLOSSOM have their own labels; null and any other season fall to the else
        // label.
        val seasonalText = when (NaviSettings.seasonalType.value) {
            MapSeasonTheme.SNOW -> "눈"
            MapSeasonTheme.BLOSSOM -> "벚꽃"
            else -> "없음"
        }
        Text(
            text = "시즈널 - $seasonalText",
            modifier = Modifier.clickable {
                // Cycles through none, snow and blossom
                NaviSettings.seasonalType.value = when (NaviSettings.seasonalType.value) {
                    // Any season other than null or SNOW, BLOSSOM included, resets to null.
                    null -> MapSeasonTheme.SNOW
                    MapSeasonTheme.SNOW -> MapSeasonTheme.BLOSSOM
                    else -> null
                }
            }
        )

        // The label when and the click when both list all three VisibleType values with no else,
        // so a new VisibleType value must be added to both before this compiles.
        Text(
            text = when (NaviSettings.visibleType) {
                VisibleType.NONE -> "하단바 - 경로 원본"
                CLUSTERING -> "하단바 - 경로 안합치고 클러스터링"
                VisibleType.MERGE_AND_CLUSTERING -> "하단바 - 경로 합치고 클러스터링"
            },
            modifier = Modifier.clickable {
                // Each click advances NONE to CLUSTERING to MERGE_AND_CLUSTERING and back to NONE.
                NaviSettings.visibleType = when (NaviSettings.visibleType) {
                    VisibleType.NONE -> CLUSTERING
                    CLUSTERING -> VisibleType.MERGE_AND_CLUSTERING
                    VisibleType.MERGE_AND_CLUSTERING -> VisibleType.NONE
                }
            }
        )
        // Each click flips isRouteTestMode; the label reads the same flag.
        Text(
            text = "하단바 테스트 모드 ${if (NaviSettings.isRouteTestMode) "활성" else "비활성"}",
            modifier = Modifier.clickable { NaviSettings.isRouteTestMode = !NaviSettings.isRouteTestMode }
        )
        Text(
            text = "화면 너비 : ${LocalDriveScreenSize.current.width.toDp().toString()}\n화면 높이 : ${LocalDriveScreenSize.current.height.toDp().toString()}"
        )
        // The label reads NaviSettings.isGpsLogging while the click writes the negated value to
        // navSettingRepository.gpsLogging, so the value shown and the value written are separate
        // properties.
        Text(
            text = "gps 로깅 ${if (NaviSettings.isGpsLogging) "활성화" else "비 활성화"} (앱 재 실행시 적용)",
            modifier = Modifier.clickable {
                navSettingRepository.gpsLogging = !NaviSettings.isGpsLogging
            }
        )

        // FlowRow wraps the theme options onto new lines when they do not fit the width.
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
        ) {
            ThemeType.defaultValues.forEach { themeType ->
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Selected only for the theme the caller passed in; clicking sends
                    // OnSelectTheme, and the highlight moves once the caller recomposes with the
                    // new selectedThemeType.
                    RadioButton(
                        selected = themeType == selectedThemeType,
                        onClick = { driveAction(ScreenAction.ThemeAction.OnSelectTheme(themeType)) }
                    )
                    Text(
                        text = themeType.toThemeName()
                    )
                }
            }
        }

        // Toggles syncDriveAndRouteTheme; the label shows On or Off from the same value.
        Text(
            text = "경로색 테마와 동일하게 적용 ${if (NaviSettings.syncDriveAndRouteTheme.value) "On" else "Off"}",
            modifier = Modifier.clickable {
                NaviSettings.syncDriveAndRouteTheme.value = !NaviSettings.syncDriveAndRouteTheme.value
            }
        )

        // Same OnCancelRoute action as the first button of DriveTestView.
        Button(
            onClick = { driveAction(ScreenAction.ThemeAction.OnCancelRoute) }
        ) {

        }

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "시뮬 모드 설정",
                modifier = Modifier.padding(end = 8.dp)
            )
            // Used as a toggle: every click calls toggleSimulMode, so clicking while selected
            // turns simulation mode off, unlike a normal radio button.
            RadioButton(
                selected = testViewStateHolder.isSimulModeOn.value,
                onClick = {
                    testViewStateHolder.toggleSimulMode()
                },
                colors = RadioButtonDefaults.colors(
                    selectedColor = Color.White,
                    unselectedColor = Color(0xF7636870)
                )
            )
        }
        // Toggles isShowAnchorDim; the label is chosen from the same value.
        Text(
            text = "${if (NaviSettings.isShowAnchorDim.value) "앵커뷰 딤 on" else "앵커뷰 딤 off"}",
            modifier = Modifier.clickable {
                NaviSettings.isShowAnchorDim.value = !NaviSettings.isShowAnchorDim.value
            }
        )
    }
}


/**
 * One labelled step slider for a float in 0..maxValue. Slider positions are step numbers
 * 0..steps-1 and are converted back to the value range when a step changes or is released; only
 * those two callbacks report to update.
 */
@Composable
fun TestScrollItem(
    title: String,
    value: Float,
    maxValue: Float,
    steps: Int,
    update: (Float) -> Unit
) {
    // Initial slider position in step units: value 3.0 with maxValue 6 and steps 60 gives 30.
    // Because remember has no key, later values passed in do not move the slider.
    val currentValue = remember { mutableStateOf(value / maxValue * steps) }
    // Number shown next to the title; starts at value and is replaced only after a step change or
    // release.
    val distanceValue = remember { mutableStateOf(value) }
    // Creates steps Step2 entries with values 0..steps-1 and empty labels; with steps 60 the last
    // step is 59.
    val nearSteps = remember { mutableStateOf<List<Step2>>((1..steps).map { Step2((it - 1).toFloat(), "") }) }
    // Keeps the slider callbacks calling the newest update lambda, which matters because the
    // caller's lambda captures isHighway and so the table it writes to.
    val updatedUpdate by rememberUpdatedState(update)

    Column(
        modifier = Modifier.padding(top = 10.dp, bottom = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.padding(top = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = title,
                modifier = Modifier,
                color = DesignColorPalette.primary2,
                style = body2Bold
            )
            Text(
                text = ": ${distanceValue.value}",
                modifier = Modifier.padding(start = 10.dp),
                color = DesignColorPalette.primary2,
                style = body2Bold
            )
        }
        val thumbStyle = ThumbStyle(
            size = 12.dp,
            color = DesignColorPalette.primary2,
            outlineColor = NaviColors.navi_gray200,
            outlineSize = 0.5f.dp
        )
        val trackInfo = TrackInfo(
            height = 6.dp,
            border = BorderStroke(0.dp, DesignColorPalette.neutral5),
            shape = RoundedCornerShape(8.dp),
            selectedTrackBrush = Brush.linearGradient(
                0F to Color(0xFF066AEB),
                1F to Color(0xFF0D5BDC)
            ),
            unSelectedTrackColor = NaviColors.navi_gray150
        )
        // Dragging and value changes move only currentValue; onStepChange and onStepReleased also
        // recompute distanceValue from the step's position in nearSteps and pass it to update.
        // Example: index 30 gives 30 / 60 * 6 = 3.0, the last index 59 gives 5.9, so maxValue
        // itself is never reported. If nearStep is not in the list, indexOf returns -1 and -0.1 is
        // reported.
        DriveSlider(
            modifier = Modifier.padding(top = 10.dp),
            value = currentValue.value,
            thumbInfo = thumbStyle,
            trackInfo = trackInfo,
            steps = nearSteps.value,
            onStepChange = { sliderValue: Float, nearStep ->
                currentValue.value = nearStep.value
                nearSteps.value.indexOf(nearStep).let { index ->
                    distanceValue.value = index.toFloat() / steps * maxValue
                }
                updatedUpdate.invoke(distanceValue.value)
            },
            onValueChange = { sliderValue: Float ->
                currentValue.value = sliderValue
            },
            onDragging = { sliderValue: Float ->
                currentValue.value = sliderValue
            },
            onStepSelected = { nearStep: Step2 ->
                currentValue.value = nearStep.value
            },
            onStepReleased = { nearStep: Step2 ->
                currentValue.value = nearStep.value
                nearSteps.value.indexOf(nearStep).let { index ->
                    distanceValue.value = index.toFloat() / steps * maxValue
                }
                updatedUpdate.invoke(distanceValue.value)
            },
            enabled = true
        )
    }
}

/**
 * Negative centimetres mean no limit; otherwise metres from Double division, e.g. 250 gives "2.5m"
 * and 0 gives "0.0m".
 */
private fun carHeightText(cm: Int): String = if (cm < 0) "제한없음" else "${cm / 100.0}m"

/**
 * Negative means no limit; otherwise the value is divided by 10 to give tonnes, e.g. 35 gives
 * "3.5t".
 */
private fun carWeightText(value: Int): String = if (value < 0) "제한없음" else "${value / 10.0}t"

/**
 * Exhaustive when with no else, so a new CarType value will not compile until it gets a label
 * here.
 */
private fun CarType.toCarTypeText(): String = when (this) {
    CarType.CarType1 -> "1종"
    CarType.CarType2 -> "2종"
    CarType.CarType3 -> "3종"
    CarType.CarType4 -> "4종"
    CarType.CarType5 -> "5종"
    CarType.CarType6 -> "경차(6종)"
    CarType.CarTypeBike -> "이륜차종"
}

/**
 * Uses is checks over the ThemeType hierarchy with no else, so each new subtype needs a display
 * name here before this compiles.
 */
private fun ThemeType.toThemeName(): String = when (this) {
    is ThemeType.ThemeTypeDefault -> "기본"
    is ThemeType.LowVision -> "잘보이기"
    is ThemeType.NaviBlack -> "내비블랙"
    is ThemeType.Character.Choonsik -> "춘식이"
    is ThemeType.Character.Apeach -> "어피치"
    is ThemeType.Character.Jordy -> "죠르디"
    is ThemeType.Gradient.Red -> "그라데이션 빨강"
    is ThemeType.Gradient.Blue -> "그라데이션 파랑"
    is ThemeType.Gradient.Green -> "그라데이션 초록"
    is ThemeType.Solid.Black -> "검정"
    is ThemeType.Solid.Purple -> "보라"
    is ThemeType.Solid.Green -> "초록"
    is ThemeType.Solid.Yellow -> "노랑"
    is ThemeType.Solid.Red -> "빨강"
    is ThemeType.Solid.Orange -> "주황"
}
