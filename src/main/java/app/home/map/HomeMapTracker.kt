package app.home.map

import app.analytics3.TiaraTracker
import app.util4.BuildFlavor
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 홈 지도 > 트래커
 */
class HomeMapTracker : KoinComponent {
	private val tracker: TiaraTracker by inject()

	/** 광고 마커를 1회 로깅한 적이 있는가? */
	private var adMarkerLogged = false

	/**
	 * 광고 마커를 1회 로깅한 기록을 비움
	 */
	fun clearAdMarkerLogHistory() {
		// Re-arms sendAdMapMarkerShow so the next ad marker show is logged again.
		adMarkerLogged = false
	}

	/**
	 * 광고 포인트 클릭 tiara 로그
	 *
	 * @param screenName - 화면 id
	 */
	fun sendAdMapMarkerClick(
		screenName: String
	) {
		tracker.trackEventMeta(
			"홈_메인",
			"홈_메인_광고마커클릭",
			mapOf("id" to screenName)
		)
	}

	/**
	 * 광고 포인트 노출 tiara 로그
	 *
	 * @param screenName - 화면 id
	 */
	fun sendAdMapMarkerShow(
		screenName: String
	) {
		// Only the first show after construction or after clearAdMarkerLogHistory is logged; later
		// shows are dropped until the flag is cleared.
		if (!adMarkerLogged) {
			adMarkerLogged = true
			tracker.trackEventMeta(
				"홈_메인",
				"홈_메인_광고마커노출",
				mapOf("id" to screenName)
			)
		}
	}

	fun sendMapInfoSettingTiara(
		myPlaceMarkerEnabled: Boolean,
		trafficLineEnabled: Boolean,
		mapSkyViewEnabled: Boolean,
		cctvEnabled: Boolean
	) {
		val myplace = if (myPlaceMarkerEnabled) "on" else "off"
		val traffic = if (trafficLineEnabled) "on" else "off"
		val skyview = if (mapSkyViewEnabled) "on" else "off"
		val cctv = if (cctvEnabled) "on" else "off"

		val metadata = mutableMapOf(
			"myplace" to myplace,
			"traffic" to traffic
		)
		// In the Uplus flavor only myplace and traffic are sent; the cctv and skyview keys are
		// left out.
		if (BuildFlavor.isUplusFlavor().not()) {
			metadata += "cctv" to cctv
			metadata += "skyview" to skyview
		}

		tracker.trackEventMeta(
			"홈_메인",
			"홈_메인_지도설정",
			eventMeta = metadata
		)
	}
}
