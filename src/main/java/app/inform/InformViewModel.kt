/*
 * Backs an information screen with in-use, notice and event tabs, and exposes the banner, the
 * current tab and the new-dot state as StateFlows. On creation it loads the banner, then sets the
 * start tab. If that tab is the notice or event tab, it marks it as seen, and then it computes the
 * dots. Marking a tab as seen copies its latest update time from naviSetting into setting, and the
 * dot state is always recomputed after that copy. updatePage repeats this for tab switches and
 * tracks each click.
 */
package app.inform

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics3.TiaraTracker
import app.data.api.BannerRepository
import app.drive.common.DateFormatter
import app.home.inusenotice.InUseNoticeState
import app.home.inusenotice.InUseNoticeType
import app.home2.MoreInUseNoticeBanner
import app.navi.setting.EventUpdateNeeded
import app.navi.setting.NotificationTimeCheck
import app.navi.settings2.AppSettings
import app.navi.settings2.NaviSettingRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.concurrent.CancellationException

class InformViewModel(
    val startPageID: InUseNoticeType = InUseNoticeType.IN_USE,
    private val adRepository: BannerRepository,
    private val naviSetting: NaviSettingRepository,
    private val setting: AppSettings,
    private val hasNewInNoticeUseCase: NotificationTimeCheck,
    private val hasNewInEventUseCase: EventUpdateNeeded,
    private val tiara: TiaraTracker,
) : ViewModel() {

    /**
     * Stays null until a load succeeds, and is set back to null by any failed load.
     */
    private val mutableMoreInUseNoticeBanner = MutableStateFlow<MoreInUseNoticeBanner?>(null)
    val moreInUseNoticeBanner: StateFlow<MoreInUseNoticeBanner?> =
        mutableMoreInUseNoticeBanner

    /**
     * Null until the init coroutine finishes the banner load, so the first updatePage call
     * compares against null.
     */
    private val mutablePage = MutableStateFlow<InUseNoticeType?>(null)
    val page: StateFlow<InUseNoticeType?> = mutablePage

    /**
     * Holds the default InUseNoticeState until updateNewDotState first runs.
     */
    private val mutableNewDotState: MutableStateFlow<InUseNoticeState> = MutableStateFlow(
        InUseNoticeState()
    )
    val newDotState: StateFlow<InUseNoticeState> = mutableNewDotState

    // A failed request is logged and leaves the banner empty.
    private suspend fun loadMoreInUseNoticeBanner() {
        // A failure becomes Result.failure, and getOrNull turns it into null, so a failed reload
        // clears a banner shown earlier.
        val banner = try {
            Result.success(adRepository.getMoreInUseNoticeBanner())
        } catch (e: CancellationException) {
            // Rethrowing keeps viewModelScope cancellation working instead of logging it as an
            // error.
            throw e
        } catch (e: Throwable) {
            Timber.e(e)
            Result.failure(e)
        }
        mutableMoreInUseNoticeBanner.value = banner.getOrNull()
    }

    init {
        viewModelScope.launch {
            try {
                loadMoreInUseNoticeBanner()
                // The page is set only after the banner request returns, whether it succeeded or
                // failed.
                mutablePage.value = startPageID
                when (startPageID) {
                    // Opening directly on the notice or event tab counts as viewing it, so its
                    // time is stored before the dots are computed.
                    InUseNoticeType.NOTICE -> hideNoticeNewIcon()
                    InUseNoticeType.EVENT -> hideEventNewIcon()
                    else -> {}
                }
                updateNewDotState()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                // Errors from the settings or the checks are only logged, so the page may already
                // be set while the dot state stays stale.
                Timber.e(e)
            }
        }
    }

    fun updatePage(page: InUseNoticeType) {
        // Re-selecting the current tab does nothing: no tracking, no reload.
        if (page == mutablePage.value) {
            return
        }
        mutablePage.value = page
        when (page) {
            InUseNoticeType.NOTICE -> {
                hideNoticeNewIcon()
                // Runs after the hide step so the checks read the time that was just stored.
                updateNewDotState()
                tiara.trackClickEvent(
                    page = "app_inform",
                    actionName = "안내_공지탭_클릭",
                    clickLayer1 = "notice",
                    clickCopy = "안내_공지탭_클릭"
                )
            }
            InUseNoticeType.EVENT -> {
                hideEventNewIcon()
                updateNewDotState()
                tiara.trackClickEvent(
                    page = "app_inform",
                    actionName = "안내_이벤트탭_클릭",
                    clickLayer1 = "event",
                    clickCopy = "안내_이벤트탭_클릭"
                )
            }
            InUseNoticeType.IN_USE -> {
                // The in-use tab reloads the banner each time it is selected. The click is tracked
                // after the load returns, because the load catches its own non-cancellation
                // errors.
                viewModelScope.launch {
                    try {
                        loadMoreInUseNoticeBanner()
                        tiara.trackClickEvent(
                            page = "app_inform",
                            actionName = "안내_이용예약탭_클릭",
                            clickCopy = "안내_이용예약탭_클릭"
                        )
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Throwable) {
                        Timber.e(e)
                    }
                }
            }
            else -> {}
        }
    }

    private fun updateNewDotState() {
        // The arguments are positional: the notice check comes first and the event check second.
        mutableNewDotState.value = InUseNoticeState(
            this.hasNewInNoticeUseCase(),
            this.hasNewInEventUseCase()
        )
    }

    private fun hideEventNewIcon() {
        val lastEventUpdateTime = naviSetting.lastEventUpdateTime
        // The time is stored only if getDateObject parses it. Otherwise the stored time stays as
        // it was and the dot may remain.
        if (DateFormatter.getDateObject(lastEventUpdateTime) != null) {
            setting.lastEventUpdate = lastEventUpdateTime
        }
    }

    private fun hideNoticeNewIcon() {
        val lastNotificationTime = naviSetting.lastNotificationTime
        if (DateFormatter.getDateObject(lastNotificationTime) != null) {
            setting.notificationTime = lastNotificationTime
        }
    }

    /**
     * Returns the launched Job. It needs no try here because loadMoreInUseNoticeBanner already
     * catches non-cancellation failures.
     */
    fun requestUpdateInUseContent() = viewModelScope.launch {
        loadMoreInUseNoticeBanner()
    }
}
