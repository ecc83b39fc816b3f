/*
 * Shows the start-up front popup dialog on a host activity and turns each user action into
 * analytics events, a stored opt-out id or navigation. The show method returns early when the
 * popup tag is already attached or the activity cannot take fragment changes, and it still calls
 * onDismiss in both cases. Otherwise it converts the model to its UI form and passes callbacks,
 * each of which ends by calling onDismiss, except the snap-scroll one. Item clicks go through
 * handleEvent, which logs a click by target type and then opens the URL in-app or in an external
 * browser.
 */
package app.popup

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import app.analytics3.TiaraTracker
import app.carinfo.model.StartUpInfo
import app.data.api.LocalPreferences
import banner.BannerAdapter
import banner.BannerItems.LandingType
import banner.FrontPopupDialog
import destination.mapper.toUI
import app.action.ActionLink
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FrontPopupManager : KoinComponent {
    
    /**
     * Written only by the no-more callback, which stores the popup id, or -1 when the id is null.
     */
    private val preferences: LocalPreferences by inject()
    private val tracker: TiaraTracker by inject()
    private val linkHandler: ActionLink by inject()
    
    /**
     * 팝업을 표시합니다.
     * @param activity 호스트 액티비티
     * @param frontPopup 표시할 팝업 데이터
     * @param onDismiss 팝업이 닫히거나 처리 후 호출되는 콜백
     */
    fun show(
        activity: AppCompatActivity,
        frontPopup: StartUpInfo.FrontPopup,
        onDismiss: () -> Unit
    ) {
        // The dialog is looked up by the tag NAVI_FRONT_POPUP, so a second show call while one is
        // attached is skipped instead of stacking dialogs.
        val fragmentManager = activity.supportFragmentManager
        
        // 이미 떠있으면 패스
        if (fragmentManager.findFragmentByTag("NAVI_FRONT_POPUP") != null) {
            onDismiss()
            return
        }
        
        // Activity 상태 검증 - 이미 finishing 중이거나 상태가 저장되었으면 표시하지 않음
        if (activity.isFinishing || fragmentManager.isStateSaved) {
            onDismiss()
            return
        }
        
        // UI 모델 변환
        val uiData = frontPopup.toUI()
        
        // 다이얼로그 표시
        FrontPopupDialog.show(
            activity = activity,
            frontPopup = uiData,
            onClickItem = { event ->
                handleEvent(activity, frontPopup, event)
                onDismiss()
            },
            onClickClose = {
                tracker.trackEventMeta(
                    page = "홈_메인",
                    actionName = "홈_메인_전면팝업닫기",
                )
                onDismiss()
            },
            onClickNoMore = {
                tracker.trackEventMeta(
                    page = "홈_메인",
                    actionName = "홈_메인_전면팝업다시보지않기",
                )
                
                // 다시보지 않기는 해당 팝업ID를 기록해둠
                preferences.lastFrontPopupId.set(frontPopup.id ?: -1)
                onDismiss()
            },
            onSnapScroll = { index ->
                val type = when (index) {
                    // Only pages 0 to 4 get a label, and any other index logs no exposure event.
                    // For example, index 2 logs type third and index 5 logs nothing.
                    0 -> "first"
                    1 -> "second"
                    2 -> "third"
                    3 -> "fourth"
                    4 -> "fifth"
                    else -> null
                }
                if (type != null) {
                    tracker.trackEventMeta(
                        page = "홈_메인",
                        actionName = "홈_메인_전면팝업배너노출",
                        eventMeta = mapOf("id" to frontPopup.id.toString(), "type" to type)
                    )
                }
            },
            onBack = {
                // 팝업이 닫혔을 때 호출되는 콜백
                onDismiss()
            }
        )
    }
    
    /**
     * A click without a URL returns here before any tracking, so such clicks are neither logged
     * nor navigated.
     */
    private fun handleEvent(
        activity: AppCompatActivity,
        frontPopup: StartUpInfo.FrontPopup,
        event: BannerAdapter.BannerEvent
    ) {
        val url = event.url ?: return
        val type = event.index
        // Unlike the snap-scroll mapping, an index past 4 is still logged here, with the label
        // unknown.
        val typeStr = when (type) {
            0 -> "first"
            1 -> "second"
            2 -> "third"
            3 -> "fourth"
            4 -> "fifth"
            else -> "unknown"
        }
        
        // Button1, Button2 and Banner each log their own action name with the same id and type
        // metadata. Other target types log nothing but still navigate below.
        when (event.type) {
            BannerAdapter.BannerEvent.TargetType.Button1 -> {
                mapOf(
                    "id" to frontPopup.id.toString(),
                    "type" to typeStr
                )
                tracker.trackEventMeta(
                    page = "홈_메인",
                    actionName = "홈_메인_전면팝업버튼1클릭",
                    eventMeta = mapOf(
                        "id" to frontPopup.id.toString(),
                        "type" to typeStr
                    )
                )
            }
            BannerAdapter.BannerEvent.TargetType.Button2 -> tracker.trackEventMeta(
                page = "홈_메인",
                actionName = "홈_메인_전면팝업버튼2클릭",
                eventMeta = mapOf(
                    "id" to frontPopup.id.toString(),
                    "type" to typeStr
                )
            )
            BannerAdapter.BannerEvent.TargetType.Banner -> tracker.trackEventMeta(
                page = "홈_메인",
                actionName = "홈_메인_전면팝업배너클릭",
                eventMeta = mapOf(
                    "id" to frontPopup.id.toString(),
                    "type" to typeStr
                )
            )
            else -> { }
        }
        
        // Landing types other than IN_APP and WEB_BROWSER neither navigate nor fail.
        when (event.landingType) {
            LandingType.IN_APP -> {
                // 앱 내부 딥링크 처리
                linkHandler.process(activity, Uri.parse(url))
            }
            LandingType.WEB_BROWSER -> {
                // 외부 브라우저
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                // NEW_TASK starts the browser as its own task, apart from the activity's back
                // stack.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                activity.startActivity(intent)
            }
            else -> {}
        }
    }
}
