package navi.drive.view

import android.Manifest
import android.graphics.Point
import android.hardware.camera2.CameraManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.lifecycleScope
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import app.drive3.DriveFacade
import app.common3.BlackBoxRecorder
import app.blackbox3.DriveGuideController
import app.common3.GuideController
import app.common3.NaviEngine
import app.navigation6.NPGpsData
import app.navigation6.NPGuideLocation
import app.navigation6.NPIndoorInfo
import app.route2.NPTrip
import app.route2.NppPoiLocation
import app.route8.RoutePlanner
import app.navi.settings2.AppSettings
import app.navi.settings2.NaviSettingRepository
import app.plugin.model.UserDriveTheme
import app.theme.ThemeMapper
import app.theme.ThemeType
import app.route2.NppPoi
import app.drive.model.DriveUIModel
import app.vertical.VerticalMelneNoApplyResult
import app.navigation.state.ToggleState
import com.brisavik.navi.drive.DriveActivity
import com.brisavik.navi.drive.DriveLauncher
import drive.viewmodel.DriveViewModel
import drive.viewmodel.StringResources
import navi.common.LocalApiServiceProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowStatFs
import java.io.File
import java.time.Duration
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@RunWith(RobolectricTestRunner::class)
class NaviScreenTest {

    /** The ends of the drive that reach the home screen (DriveFacade.DriveCallbacks.finishDortaLor). */
    private val finished = mutableListOf<Boolean>()

    /** The verticals the drive hands the home screen (DriveFacade.DriveCallbacks.navigateToVertical). */
    private val verticals = mutableListOf<String>()

    /** What the home screen hands DriveFacade (NaviShareController). */
    private val home = object : DriveFacade.DriveCallbacks {
        override fun sendAppsFlyerDrivingStart() {}
        override fun sendAppsFlyerDrivingEnd() {}
        override fun sendAppsFlyerSafeDrivingStart() {}
        override fun sendAppsFlyerSafeDrivingEnd() {}
        override fun navigateToVertical(verticalId: String) { verticals += verticalId }
        override fun finishDortaLor(isAppFinish: Boolean) { finished += isAppFinish }
        override fun sendKakaoTalkMessage(curPoint: Point?, npPoi: NppPoi?, remainTime: Int) {}
    }

    private var drive: ActivityController<DriveActivity>? = null

    @Before
    fun answerLocally() {
        LocalApiServiceProvider.answerApiLocally()
        // The app gets WorkManager from the library's startup provider, which stops the drive's foreground
        // service through it; this one runs no work, as the library's test helper sets it.
        WorkManagerImpl.setDelegate(WorkManagerImpl(RuntimeEnvironment.getApplication(), Configuration.Builder().setExecutor { }.build()))
    }

    @After
    fun tearDown() {
        // Compose's main dispatcher outlives the test and posts again only after its last post has run: the
        // screen is closed and its last posts and frames run, so the next test's screen is dispatched.
        drive?.pause()?.stop()?.destroy()
        idle(100)
        WorkManagerImpl.setDelegate(null)
        stopKoin()
    }

    /** The drive screen sits in a ComposeView inside the activity's own (DriveContainer), so every root counts. */
    private fun roots(view: View): List<SemanticsNode> = when (view) {
        is RootForTest -> listOf(view.semanticsOwner.unmergedRootSemanticsNode) +
            (view as ViewGroup).let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } }
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)

    private fun labels(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    private fun texts(activity: DriveActivity) = roots(activity.window.decorView).flatMap(::all).flatMap(::labels)

    /** Clicks the innermost clickable node that holds [label]. */
    private fun click(activity: DriveActivity, label: String) {
        val node = roots(activity.window.decorView).flatMap(::all).lastOrNull { n ->
            SemanticsActions.OnClick in n.config && all(n).any { label in labels(it) }
        } ?: throw AssertionError("no button $label in ${texts(activity)}")
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }

    private fun idle(ms: Long) {
        repeat((ms / 50).toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
    }

    private fun model(activity: DriveActivity): DriveViewModel {
        val store = activity.viewModelStore
        return store.keys().map { store[it] }.filterIsInstance<DriveViewModel>().single()
    }

    /** A safety drive, prepared and started as the home screen does (DriveManager.saveSafetyNavigateInfo, DriveFacade.start). */
    private fun startSafetyDrive(): DriveActivity {
        val app = RuntimeEnvironment.getApplication()
        DriveFacade.initialize(home)
        // DriveFacade (an object) keeps the launcher of the first Koin it met; each test starts its own, so the
        // test takes the launcher DriveFacade hands the drive to from this start's Koin.
        val launcher = GlobalContext.get().get<DriveLauncher>()
        launcher.prepareSafetyDrive()
        assertTrue(launcher.start(app))
        // The screen's animations run endlessly: frames come only as the test's clock moves.
        ShadowChoreographer.setPaused(true)
        drive = Robolectric.buildActivity(DriveActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val activity = drive!!.get()
        // The map engine comes from the navigation SDK's start against its server, which a test can't have:
        // the test reports the map ready to the screen's model, as MapScreenController does.
        model(activity).onMapReady()
        // The safety mode starts off the main thread (its route refresh); its panel comes back to the screen.
        for (i in 0 until 500) {
            idle(100)
            if ("안전운전 종료" in texts(activity)) break
            Thread.sleep(20)
        }
        idle(1000)
        return activity
    }

    @Test
    fun aSafetyDriveShowsItsPanelsAndTheFinishSheetsFinishButtonEndsTheDrive() {
        val activity = startSafetyDrive()
        val shown = texts(activity)
        assertTrue(shown.toString(), "안전운전 종료" in shown && "메뉴" in shown && "주변장소 탐색 펼치기" in shown)

        click(activity, "안전운전 종료")
        idle(1000)
        click(activity, activity.getString(StringResources.finish_drive_bottom_sheet_finish_safety))
        idle(1000)
        assertTrue(activity.isFinishing)
        assertEquals(listOf(false), finished)
    }

    @Test
    fun theFinishSheetsCloseAppButtonEndsTheDriveAndTheApp() {
        val activity = startSafetyDrive()
        click(activity, "안전운전 종료")
        idle(1000)
        click(activity, activity.getString(StringResources.finish_drive_bottom_sheet_finish_app))
        idle(1500)
        assertEquals(listOf(true), finished)
    }

    @Test
    fun theSearchButtonOpensTheCategoriesAndTheyCloseThemselvesAfterFiveSeconds() {
        val activity = startSafetyDrive()
        val parking = activity.getString(StringResources.search_parking)
        assertFalse(parking in texts(activity))
        click(activity, "주변장소 탐색 펼치기")
        idle(1000)
        assertTrue(texts(activity).toString(), parking in texts(activity) && "주변장소탐색 접기" in texts(activity))
        idle(5000)
        assertFalse(texts(activity).toString(), parking in texts(activity))
        assertTrue("주변장소 탐색 펼치기" in texts(activity))
    }

    // Showing the categories again while they show gives them their five seconds anew.
    @Test
    fun theCategoriesShownAgainStayTheirFiveSecondsFromTheSecondShow() {
        val activity = startSafetyDrive()
        val parking = activity.getString(StringResources.search_parking)
        click(activity, "주변장소 탐색 펼치기")
        idle(3000)
        model(activity).showSearchCategoryBtn()
        idle(3000)
        assertTrue(texts(activity).toString(), parking in texts(activity))
        idle(2500)
        assertFalse(texts(activity).toString(), parking in texts(activity))
    }

    // The setting sheet's theme choice (SettingAction.DriveSettingChange.SetDriveTheme) goes to the model with
    // the theme's status from the user's themes.
    @Test
    fun aThemeThatIsOkIsTakenByTheScreenAndStored() {
        val activity = startSafetyDrive()
        model(activity).setDriveThemeType(ThemeType.Solid.Red, UserDriveTheme.DriveStatus.OK)
        idle(500)
        assertEquals(ThemeType.Solid.Red, model(activity).uiModel.value.themeType)
        assertEquals(ThemeMapper.toDriveTheme(ThemeType.Solid.Red), GlobalContext.get().get<NaviSettingRepository>().driveTheme)
    }

    @Test
    fun aFailedCharacterThemeShowsItsToastAndLeavesTheTheme() {
        val activity = startSafetyDrive()
        model(activity).setDriveThemeType(ThemeType.Character.Choonsik, UserDriveTheme.DriveStatus.FAIL)
        idle(500)
        assertTrue(texts(activity).toString(), activity.getString(StringResources.toast_drive_choonsik_theme_error) in texts(activity))
        assertEquals(ThemeType.ThemeTypeDefault, model(activity).uiModel.value.themeType)
    }

    @Test
    fun aDeprecatedThemeShowsItsToast() {
        val activity = startSafetyDrive()
        model(activity).setDriveThemeType(ThemeType.Solid.Red, UserDriveTheme.DriveStatus.DEPRECATED)
        idle(500)
        assertTrue(texts(activity).toString(), activity.getString(StringResources.toast_drive_theme_deprecated_error) in texts(activity))
    }

    // The check-in card's charge button (ChargeSurveyAction.OnClickCharge) asks to finish for the charger's vertical;
    // the dialog's confirm comes back as a RouteAction that the model hands the screen, which ends the drive there.
    @Test
    fun theChargerDialogsConfirmEndsTheDriveAndOpensTheVertical() {
        val activity = startSafetyDrive()
        model(activity).showFinishWithChargerVerticalDialog("vertical-1")
        idle(1000)
        click(activity, "확인")
        idle(1000)
        assertEquals(listOf("vertical-1"), verticals)
        assertTrue(activity.isFinishing)
    }

    /** The top of the finish sheet's finish button: below the screen while the sheet is hidden. */
    @OptIn(androidx.compose.ui.InternalComposeUiApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
    private fun finishSheetTop(activity: DriveActivity): Float {
        val label = activity.getString(StringResources.finish_drive_bottom_sheet_finish_safety)
        // Placement-only changes run in the view's draw, which Robolectric skips: lay out each root first.
        fun layout(v: View) { if (v is RootForTest) v.measureAndLayoutForTest(); if (v is ViewGroup) (0 until v.childCount).forEach { layout(v.getChildAt(it)) } }
        layout(activity.window.decorView)
        return roots(activity.window.decorView).flatMap(::all).first { n -> label in labels(n) }.boundsInRoot.top
    }

    @Test
    fun theFinishCardRaisesTheSheetWhoseCountdownEndsTheDrive() {
        val activity = startSafetyDrive()
        fun top() = finishSheetTop(activity)
        val height = activity.window.decorView.height
        assertTrue("${top()} $height", top() >= height)
        click(activity, "안전운전 종료")
        idle(1000)
        assertTrue("${top()} $height", top() < height)
        // The countdown counts on a background dispatcher in real time.
        for (i in 0 until 500) { idle(100); if (finished.isNotEmpty()) break; Thread.sleep(100) }
        assertEquals(listOf(false), finished)
        assertTrue(activity.isFinishing)
    }

    // Back (the screen's BackPressCoroutine, after the voice assistant): on the safety view it offers to finish,
    // and pressed again it closes the open sheet; the drive goes on.
    @Test
    fun backRaisesTheFinishSheetAndBackAgainClosesIt() {
        val activity = startSafetyDrive()
        val height = activity.window.decorView.height
        activity.onBackPressedDispatcher.onBackPressed()
        idle(1000)
        assertTrue("${finishSheetTop(activity)} $height", finishSheetTop(activity) < height)
        activity.onBackPressedDispatcher.onBackPressed()
        idle(1000)
        assertTrue("${finishSheetTop(activity)} $height", finishSheetTop(activity) >= height)
        assertFalse(activity.isFinishing)
        assertEquals(emptyList<Boolean>(), finished)
    }

    // The insurance time-out dialog (raised by the car insurance's tracker through the model): its plain-drive
    // choice clears the insurance and starts it again, and the cleared state comes back as the insurance-off toast.
    @Test
    fun theInsuranceTimeOutDialogsPlainDriveChoiceTurnsTheInsuranceOff() {
        val activity = startSafetyDrive()
        model(activity).oppositeGuideViewModel.showMelneNoTimeOutDialog(DriveUIModel.Type2.Safety.SafetyDefault)
        idle(1000)
        val off = activity.getString(StringResources.toast_drive_insurance_off_safety)
        assertFalse(off in texts(activity))
        click(activity, "일반 안전운전")
        // The insurance's stored data is cleared off the main thread; its toast comes back to the screen, and the
        // insurance started again from no data stands unsigned.
        val insurance = model(activity).blackBoxSwitch.userInsState
        for (i in 0 until 500) {
            idle(100)
            if (off in texts(activity) && insurance.value is VerticalMelneNoApplyResult.Unsigned) break
            Thread.sleep(20)
        }
        assertTrue(texts(activity).toString(), off in texts(activity))
        assertEquals(VerticalMelneNoApplyResult.Unsigned(nomore = false), insurance.value)
    }

    /**
     * The dash cam on in the settings, the camera permitted, and a device with one camera and 2 GB free, or [freeBlocks]
     * of 4 kB (Robolectric has no camera and no free space). The dash cam's folder is made inside the app's SDK data folder, which the
     * route-guidance engine makes on a device and its stand-in doesn't: the test makes it.
     */
    private fun permitTheDashCam(freeBlocks: Int = 500_000) {
        val app = RuntimeEnvironment.getApplication()
        val settings = GlobalContext.get().get<AppSettings>()
        settings.blackbox = true
        File(settings.appDataDir).mkdirs()
        ShadowStatFs.registerStats(settings.appDataDir, 1_000_000, freeBlocks, freeBlocks)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        shadowOf(app.getSystemService(CameraManager::class.java)).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics())
    }

    /** The recorder works on its own thread: the test's clock moves until [done]. */
    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 500) { idle(100); if (done()) break; Thread.sleep(20) }
    }

    // The dash cam's button shows on a safety drive; a tap turns it on, and its recorder opens the camera and prepares
    // the drive's file; a second tap turns it off. Both taps are stored.
    @Test
    fun theDashCamButtonTurnsTheDashCamOnAndOff() {
        permitTheDashCam()
        val activity = startSafetyDrive()
        val settings = GlobalContext.get().get<AppSettings>()
        assertTrue(texts(activity).toString(), "블랙박스" in texts(activity))
        assertEquals(ToggleState.ActiveToggleState(isOn = true, isActive = false), model(activity).uiModel.value.blackBoxBtnUIModel)

        click(activity, "블랙박스")
        fun recorderLog() = ShadowLog.getLogsForTag("KLog").map { it.msg }
        idleUntil { recorderLog().any { it.startsWith("[SESSION_READY]") } }
        assertEquals(ToggleState.ActiveToggleState(isOn = true, isActive = true), model(activity).uiModel.value.blackBoxBtnUIModel)
        assertTrue(settings.blackboxOn)
        // The drive's file, named by its start and goal, goes to the folder that the dash cam's list reads.
        val folder = GlobalContext.get().get<BlackBoxRecorder>().blackBoxFolderPath
        assertTrue(recorderLog().toString(), recorderLog().any { Regex("filePath=${Regex.escape(folder)}\\d{8}_\\d{6}_출발지_안전운행\\.mp4").containsMatchIn(it) })
        assertTrue(recorderLog().toString(), recorderLog().any { it.startsWith("[RECORDER_PREPARED]") } && recorderLog().any { it.startsWith("[SESSION_READY]") })

        click(activity, "블랙박스")
        idle(500)
        assertEquals(ToggleState.ActiveToggleState(isOn = true, isActive = false), model(activity).uiModel.value.blackBoxBtnUIModel)
        assertFalse(settings.blackboxOn)
    }

    // A recorder that finds too little storage stops: the dash cam's button goes off and its stop toast shows.
    @Test
    fun aRecorderShortOfStorageTurnsTheDashCamOffWithItsToast() {
        permitTheDashCam(freeBlocks = 0)
        val activity = startSafetyDrive()
        val stop = activity.getString(StringResources.toast_drive_blackbox_stop)
        click(activity, "블랙박스")
        idleUntil { stop in texts(activity) }
        assertTrue(texts(activity).toString(), stop in texts(activity))
        assertEquals(ToggleState.ActiveToggleState(isOn = true, isActive = false), model(activity).uiModel.value.blackBoxBtnUIModel)
    }

    // A guide location while the engine holds a trip, as on a route drive (whose engine can't start in a test: the
    // trip is handed in): the first one is taken, and nothing is thrown on the main thread.
    @Test
    fun theFirstGuideLocationOfADriveWithATripIsTaken() {
        val koin = GlobalContext.get()
        val engine = koin.get<NaviEngine>()
        var held: NPTrip? = null
        koin.declare<NaviEngine>(object : NaviEngine by engine {
            override var trip: NPTrip?
                get() = held
                set(value) { held = value }
        })
        val activity = startSafetyDrive()
        held = NPTrip(goal = NppPoi(NppPoiLocation(name = "Seoul Station")), knTrip = RoutePlanner())
        (koin.get<GuideController>() as DriveGuideController).locationGuideFlow.tryEmit(NPGuideLocation(NPGpsData(), NPGpsData(), null, null))
        idle(1000)
        assertTrue(texts(activity).toString(), "안전운전 종료" in texts(activity))
    }

    // A guide location with a valid fix: the car icon that the map draws is the one of a valid GPS.
    @Test
    fun aValidFixGivesTheCarIconOfAValidGps() {
        val activity = startSafetyDrive()
        val fix = NPGpsData(valid = true)
        (GlobalContext.get().get<GuideController>() as DriveGuideController).locationGuideFlow.tryEmit(NPGuideLocation(fix, fix, null, null))
        idle(1000)
        assertEquals(true, model(activity).mapController.carIconRes?.isGpsValid)
    }

    // The first indoor info of a drive reaches the collectors of its first-data event (the model's clears the guide line).
    @Test
    fun theFirstIndoorInfoReachesTheFirstDataEventsCollectors() {
        val activity = startSafetyDrive()
        val indoor = model(activity).indoorViewModel
        var events = 0
        indoor.firstIndoorDataEvent.onEach { events++ }.launchIn(activity.lifecycleScope)
        idle(100)
        val before = events
        indoor.setIndoorInfoData(NPIndoorInfo(parkingLotId = 1))
        idle(500)
        assertEquals(before + 1, events)
    }
}
