/*
 * Presents one map setting, a title with a list of option labels, as a selection list and returns
 * the tapped option to the caller. onCreate copies the title, the options and the initially
 * selected index into the view model, then logs an analytics event chosen by the title.
 * onGetTemplate renders from that model. Tapping an item stores a result holding the title and
 * index, then finishes the screen. The map mode is reapplied whenever the surface becomes
 * available, and the listener is set again on each start.
 */
package app.nearby

import androidx.car.app.CarContext
import androidx.car.app.model.Template
import androidx.lifecycle.LifecycleOwner
import analytics4.AutoAnalytics
import app.carmap.render.CarMapRenderer
import app.carmap.render.MapSurfaceListener
import app.car.screens.SelectionListBuilder
import app.drive.SelectViewModel
import app.logging2.AppLogger
import app.navi.res.StringRes
import navigation.state.SettingsSelectedResult
import org.koin.core.component.inject

/**
 * 지도 설정 화면 (지도 표시 형식 / 지도 크기 / 글꼴 크기)
 */
class MapSettingScreen(
    carContext: CarContext,
    private val title: String,
    private val list: List<String>,
    private val selected: Int = 0
) : BaseScreen(carContext) {
    /**
     * Built eagerly, and its click callback is wired in init, so list taps reach onClickItem.
     */
    private val templateBuilder: SelectionListBuilder = SelectionListBuilder(carContext)
    private val settingsModel: SelectViewModel by inject()
    private val surfaceController: CarMapRenderer by inject()
    private val analytics: AutoAnalytics by inject()

    init {
        lifecycle.addObserver(this)
        templateBuilder.apply {
            // 목록 클릭 객체 연결
            setOnClickItem(this@MapSettingScreen::onClickItem)
        }
    }

    /** 지도 모드 적용 */
    private fun applyMapMode() {
        surfaceController.setMode()
    }

    /** 설정목록 표출 */
    private fun bindSettings() {
        settingsModel.apply {
            setTitle(title)
            setSelectList(list)
            // selected defaults to 0, so when no index is given the first option is marked.
            setSelectIndex(selected)
        }
        // Sends at most one event, and only for the three known setting titles.
        sendSettingEvent(title)
    }

    /** 항목 클릭 시 선택 결과를 전달하고 화면 종료 */
    internal fun onClickItem(index: Int) {
        AppLogger.recordLog("$className.${::onClickItem.name}($index)")

        // 선택 결과
        setResult(
            SettingsSelectedResult(
                title = title,
                selectedIndex = index
            )
        )

        // 화면 종료
        finish()
    }

    /**
     * Send analytics event by setting
     * @param title title on car screen
     */
    private fun sendSettingEvent(title: String) {
        // Compares the title with localized strings resolved at call time. The first matching
        // branch wins, and a title that matches none sends no event.
        when (title) {
            carContext.getString(StringRes.car_setting_map_mode) -> {
                analytics.sendEventMeta(
                    autoScreen = AutoAnalytics.AutoScreen.DIRECTION_SETTING_MAP,
                    autoScreenEvent = AutoAnalytics.AutoScreenEvent.CLICK_MAP_VIEW_MODE
                )
            }
            carContext.getString(StringRes.car_setting_map_scale) -> {
                analytics.sendEventMeta(
                    autoScreen = AutoAnalytics.AutoScreen.DIRECTION_SETTING_MAP,
                    autoScreenEvent = AutoAnalytics.AutoScreenEvent.CLICK_MAP_SCALE
                )
            }
            carContext.getString(StringRes.car_setting_map_text_size) -> {
                analytics.sendEventMeta(
                    autoScreen = AutoAnalytics.AutoScreen.DIRECTION_SETTING_MAP,
                    autoScreenEvent = AutoAnalytics.AutoScreenEvent.CLICK_MAP_FONT_SIZE
                )
            }
        }
    }

    /** 지도 사용 가능할때 호출 받을 수 있도록 설정 */
    private fun attachSurfaceListener() {
        // Replaces the listener on every start. Only surface availability is overridden here, so
        // this screen does not re-anchor the car when the stable area changes.
        surfaceController.setSurfaceListener(object : MapSurfaceListener {
            override fun onSurfaceAvailable() {
                applyMapMode()
            }
        })
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        bindSettings()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Only this screen was registered in init, so only it is removed.
        lifecycle.removeObserver(this)
    }

    override fun onGetTemplate(): Template {
        return templateBuilder.setTemplateData(settingsModel.templateData).build()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        attachSurfaceListener()
    }
}
