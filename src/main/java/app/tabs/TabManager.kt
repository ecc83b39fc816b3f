/*
 * Keeps tab state for the home screen: the sub-page each tab group last showed, tooltip text per
 * group, and shared flows for update events. Saved sub-pages load once from a JSON preference, are
 * edited in memory and rewritten whole on each save. Tooltips come from a feature flag and stay
 * cached per group until clearTooltipCache.
 */
package app.tabs

import app.data.api.LocalPreferences
import app.home2.CurrentTabData as PageTabData
import app.lab.FeatureFlag
import app.lab2.FeatureFlagProvider
import app.lab2.FeatureResult
import com.google.gson.Gson
import java.util.Random
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import org.koin.core.component.KoinComponent

class TabManager(
    private val prefRepository: LocalPreferences,
    private val homePageProvider: MainTabGroups,
    private val featureFlagManager: FeatureFlagProvider,
) : KoinComponent {
    //코루틴데이터 설정 UPDATE
    private val pageUpdateFlow = MutableSharedFlow<PageTabData>()

    //TAB 상태 업데이트 이벤트용 플로우
    private val tabUpdateFlowMutable = MutableSharedFlow<TabEvent>()//업데이트용
    private val tabUpdateFlow: SharedFlow<TabEvent> = tabUpdateFlowMutable.asSharedFlow()

    private val noShowTooltipGroupIds = mutableSetOf<String>()
    private val tooltipMsgCache = mutableMapOf<String, String>()

    /**
     * Read on first access only; an empty preference gives an empty list.
     */
    private val savedTabs: MutableList<PageTabData> by lazy {
        prefRepository.subMenuPageSaveData.get().let {
            if (it.isEmpty()) mutableListOf()
            else Gson().fromJson(it, Array<PageTabData>::class.java).toMutableList()
        }
    }

    // Tooltip 관련 메서드
    fun clearTooltipCache() {
        noShowTooltipGroupIds.clear()
        tooltipMsgCache.clear()
    }

    //tooltip 메시지 가져오기
    suspend fun getTabTooltipMsg(pageGroupId: String, forceRefresh: Boolean = false): String? {
        if (noShowTooltipGroupIds.contains(pageGroupId)) return null
        // A cached message is reused unless forceRefresh asks for a new flag fetch and a new
        // random pick.
        if (tooltipMsgCache.containsKey(pageGroupId) && !forceRefresh) return tooltipMsgCache[pageGroupId]

        val result = featureFlagManager.getFeatureFlag(FeatureFlag.TAB_TOOL_TIP_MESSAGE)
        if (result is FeatureResult.Success) {
            (result.value.userCustomItem as? Map<String, Any>)?.let { map ->
                val code = map["code"] as? String ?: return null
                val messages = map["messages"] as? List<String> ?: return null
                // With three messages, nextInt(3) picks index 0, 1 or 2; a single message is used
                // as is, and an empty list returns null.
                val randomMsg = if (messages.size > 1) {
                    messages[Random().nextInt(messages.size)]
                } else messages.firstOrNull() ?: return null

                // The message is stored under the flag's code, not pageGroupId, so the return
                // below yields it only when the two match.
                tooltipMsgCache[code] = randomMsg
            } ?: return null
        }

        return tooltipMsgCache[pageGroupId]
    }

    //tab 메시지 가리기 설정
    fun saveNoShowTooltipMsg(pageGroupId: String) {
        noShowTooltipGroupIds.add(pageGroupId)
    }

    // Tab 페이지 관련 메서드
    fun createPageGroup(): List<HomePageGroup> {
        return homePageProvider.createPageGroupList()
    }

    fun loadSavedTabSubMenuPageId(pageGroupName: String): String? {
        return savedTabs.firstOrNull { it.groupId == pageGroupName }?.pageId
    }

    fun saveSubMenuPageId(tabData: PageTabData) { //로컬에 저장
        // Replaces any entry for the same group and appends the new one, so [A:p1, B:p2] plus A:p3
        // becomes [B:p2, A:p3].
        savedTabs.firstOrNull { it.groupId == tabData.groupId }?.let { savedTabs.remove(it) }
        savedTabs.add(tabData)
        val json = Gson().toJson(savedTabs)
        prefRepository.subMenuPageSaveData.set(json)
    }


    // updater 관련 메서드
    fun getPageUpdateFlow() = pageUpdateFlow

    suspend fun updateTab(event: TabEvent) {
        // With no replay or buffer, emit suspends until every current collector takes the event,
        // and the event is dropped if none is collecting.
        tabUpdateFlowMutable.emit(event)
    }

    fun getTabUpdateFlow() = tabUpdateFlow

    sealed class TabEvent {
        object Empty : TabEvent()
    }
}
