/*
 * Forwards the app's analytics events and screen lifecycle to an EventTracker. log sends an action
 * or view-impression event. resumeScreen sends a page view and records when the screen started.
 * pauseScreen takes that start time back and sends a usage record with the elapsed time and any
 * scroll data. screenStartTimes and lastScreenName are the shared state: the first pairs each
 * resume with its pause, and the second gives action events a default page. log and resumeScreen
 * both copy the cached user id into the tracker settings first.
 */
package app.analytics2

import app.preferences.AppPreferences
import com.kakao.tiara.data.IdType
import com.kakao.tiara.data.Meta
import com.kakao.tiara.data.Usage
import logging.ActionType
import logging.AnalyticsAdapter
import logging.AnalyticsEvent
import logging.Experiment
import logging.Experiment.ExperimentInform
import logging.ScreenType
import logging.ScrollUsage
import tracker.EventTracker

class TiaraAnalyticsTracker(
	private val tracker: EventTracker,
	private val localCache: AppPreferences,
) : AnalyticsAdapter {

	/**
	 * Start time in milliseconds for each screen name, written by resumeScreen and removed by
	 * pauseScreen; resuming the same name twice overwrites the earlier time.
	 */
	private val screenStartTimes = mutableMapOf<String, Long>()
	/**
	 * Stays null until the first TIARA screen is resumed, so earlier action events without
	 * customPageName get no page.
	 */
	private var lastScreenName: String? = null

	/**
	 * Does nothing when no user is cached; otherwise adds or replaces only this key in the
	 * external-account map and keeps any other entries.
	 */
	private fun attachUserId() {
		val userInform = localCache.user ?: return
		val settings = tracker.settings
		if (settings.userExAccount == null) {
			settings.userExAccount = hashMapOf("kakaot_id" to userInform.id)
		} else {
			settings.userExAccount!!.putAll(hashMapOf("kakaot_id" to userInform.id))
		}
	}

	/**
	 * Keys are matched case-insensitively, so "categoryId" and "CATEGORYID" both set categoryId;
	 * other keys are ignored, and a null value becomes the text "null".
	 */
	private fun buildMeta(map: Map<*, *>): Meta {
		return Meta.Builder().let { metaBuilder ->
			map.forEach { (key, value) ->
				when (key.toString().lowercase()) {
					"id" -> metaBuilder.id(value.toString())
					"name" -> metaBuilder.name(value.toString())
					"type" -> metaBuilder.type(value.toString())
					"category" -> metaBuilder.category(value.toString())
					"categoryid" -> metaBuilder.categoryId(value.toString())
				}
			}
			metaBuilder.build()
		}
	}

	override fun log(event: AnalyticsEvent, filter: List<String>) {
		// Events not routed to "tiara" are dropped before any user id is attached.
		if (!filter.contains("tiara")) return
		attachUserId()
		if (event is AnalyticsEvent.ActionEvent) {
			val actionName = event.tiaraActionName
			val pageName = event.customPageName ?: lastScreenName
			// Only VIEW_IMPRESSION uses the impression builder; every other action type is tracked
			// as a plain event.
			val builder = if (event.actionType == ActionType.VIEW_IMPRESSION) {
				tracker.trackViewImp(actionName)
			} else {
				tracker.trackEvent(actionName)
			}
			pageName?.let { builder!!.page(it) }
			event.sectionName?.let { builder!!.section(it) }
			// Custom property values are converted with toString, so non-string values reach the
			// tracker as text.
			if (event.commonTiaraParams.isNotEmpty()) {
				builder!!.customProps(
					event.commonTiaraParams.mapValues { it.value.toString() }
				)
			}
			if (event.metaData.isNotEmpty()) {
				builder!!.eventMeta(buildMeta(event.metaData))
			}
			builder!!.track()
		}
	}

	override fun flushLog() {
		tracker.flush()
	}

	override fun resumeScreen(
		screenName: String?,
		type: ScreenType,
		customProperties: Map<String, String>,
		pageMeta: Map<String, String>,
		experimentInform: Experiment?,
		sectionName: String?
	) {
		attachUserId()
		// Other screen types and null names record no start time, so a later pauseScreen for them
		// sends nothing.
		if (type == ScreenType.TIARA && screenName != null) {
			val builder = tracker.trackPage("${screenName}_페이지뷰")
			builder.page(screenName)
			builder.customProps(customProperties)
			builder.pageMeta(buildMeta(pageMeta))

			// Experiment data is attached only for the ExperimentInform subtype, and each of its
			// id types maps to exactly one tracker IdType.
			if (experimentInform is ExperimentInform) {
				builder.experiment(
					experimentInform.experimentKey,
					experimentInform.variationKey,
					when (experimentInform.idType) {
						ExperimentInform.ExperimentIdType.APP_USER_ID -> IdType.APP_USER_ID
						ExperimentInform.ExperimentIdType.UUID -> IdType.UUID
					}
				)
			}

			sectionName?.let { builder.section(it) }

			builder.track()
			screenStartTimes[screenName] = System.currentTimeMillis()
			lastScreenName = screenName
		}
	}

	override fun pauseScreen(
		screenName: String?,
		type: ScreenType,
		usage: ScrollUsage?
	) {
		if (type == ScreenType.TIARA && screenName != null) {
			// Removing rather than reading means a second pause for the same screen sends no
			// usage, and a pause without a prior resume sends nothing.
			val startTime = screenStartTimes.remove(screenName)
			if (startTime != null) {
				// For example, a resume at 10000 ms and a pause at 12500 ms give the duration
				// "2500".
				val duration = System.currentTimeMillis() - startTime
				tracker.trackUsage()
					.page(screenName)
					.usage(Usage.Builder()
						.duration(duration.toString())
						.apply {
							// Scroll fields are added only when usage is given; otherwise the
							// record carries just the duration.
							usage?.let {
								scrollPercent(it.scrollPercent.toString())
								scrollHeight(it.scrollHeight.toString())
								scrollTop(it.scrollTop.toString())
								scrollBottom(it.scrollBottom.toString())
								scrollInnerHeight(it.scrollInnerHeight.toString())
							}
						}
						.build()
					)
					.track()
			}
		}
	}
}
