/*
 * Turns user actions on the car-info, main, notification and my-place screens into analytics click
 * and page-view events. Each CarOwnerEventSender override maps its arguments, often an enum usage
 * value, to a fixed page, event name, click layers, copy and extra properties. It then passes them
 * through one of the two private adapters, which rename the parameters onto the TiaraTracker
 * trackClickEvent and trackPageView calls. Between calls the class keeps no state beyond its two
 * overridden properties and the Context used to read string arrays, so the methods can be called
 * in any order.
 */
package app.analytics4

import android.content.Context
import app.analytics3.TiaraTracker
import app.flavor.FlavorStringProvider
import app.res2.ArrayRes
import app.tabs.MainTabItem

/**
 * The provider is only read to set svcDomain. The context is kept only so sendCarInfoPageView can
 * look up the car and fuel type string arrays.
 */
internal class CarInfoTracker(
    flavorStringProvider: FlavorStringProvider,
    private val context: Context
) : CarOwnerEventSender, TiaraTracker {
    /**
     * This is a property initializer, so the provider is read once when the tracker is built, and
     * later calls reuse that value.
     */
    override val svcDomain = flavorStringProvider.newTiaraServiceDomain
    /**
     * A constant section that the tracker interface requires; it is the same for every event sent
     * from this class.
     */
    override val defaultSection = "knavi"

    /** The car-info form: the view name is the page, name the action, action/label the click layers, item the copy. */
    private fun trackClickEvent(
        tiaraPropertyViewName: String,
        name: String,
        action: String? = null,
        label: String? = null,
        item: String? = null,
        options: Map<String, String> = mapOf(),
    ): Unit = trackClickEvent(page = tiaraPropertyViewName, actionName = name, clickLayer1 = action, clickLayer2 = label, clickCopy = item, props = options)

    /**
     * The page-view counterpart of the click adapter above: the view name becomes the page, name
     * becomes the action name, and options are passed as custom properties, empty by default.
     */
    private fun trackPageView(tiaraPropertyViewName: String, name: String, options: Map<String, String> = mapOf()): Unit =
        trackPageView(page = tiaraPropertyViewName, actionName = name, customProps = options)

    //내차_등록하기
    override fun sendCarInfoAddMyCarEvent() {
        // This and the next method send the same string as both the event name and the copy, and
        // they differ only in the first click layer.
        trackClickEvent(tiaraPropertyViewName = "car_and_driving_info", name = "내차_등록하기", action = "new_car", item = "내차_등록하기")
    }

    ///운행차량_클릭
    override fun sendCarInfoClickMyCarEvent() {
        trackClickEvent(tiaraPropertyViewName = "car_and_driving_info", name = "운행차량_클릭", action = "view_car", item = "운행차량_클릭")
    }

    /**
     * carType and fureType are indexes into the car_type and fuel_type string arrays, not codes.
     * For example, carType 0 reports the first entry of car_type. An index outside an array's
     * bounds throws instead of sending.
     */
    override fun sendCarInfoPageView(
        carType: Int,
        fureType: Int,
        hipass: Boolean,
        electroConnectType: Int,
        carInfoSync: Boolean
    ) {
        // The booleans are sent as the strings ON and OFF, never as true or false.
        val syncCar = if (carInfoSync) "ON" else "OFF"
        val carTypes = context.resources.getStringArray(ArrayRes.car_type)
        val selCarType = carTypes[carType]
        val selOilType = context.resources.getStringArray(ArrayRes.fuel_type)[fureType]
        val selHipass = if (hipass) "ON" else "OFF"

        // These four keys become custom properties on the page view.
        val extras =
            mapOf("car_sync" to syncCar, "car_type" to selCarType, "fuel_type" to selOilType, "hipass_toggle" to selHipass)
        val title = "차량및안내설정_페이지뷰"
        trackPageView(tiaraPropertyViewName = "car_and_driving_info", name = title, options = extras)
    }

    //차량 팝업 클릭
    override fun sendCarInfoPopupEvent(usage: CarOwnerEventSender.CarInfoPopupUsage) {
        // The usage picks both the name and the second click layer. Any other usage sends an empty
        // name and copy with no second layer.
        val (title, tiaraCustomLabel) = when (usage) {
            CarOwnerEventSender.CarInfoPopupUsage.SETTING -> "차량팝업_차량등록수정_클릭" to "setting_car"
            CarOwnerEventSender.CarInfoPopupUsage.SELECT -> "차량팝업_차량선택_클릭" to "select_car"
            else -> "" to null
        }
        trackClickEvent(
            tiaraPropertyViewName = "car_and_driving_info",
            name = title,
            action = "popup_car",
            label = tiaraCustomLabel,
            item = title
        )
    }

    //운행차량정보사용토글_클릭
    override fun sendCarInfoSyncClickEvent() {
        val title = "운행차량정보사용토글_클릭"
        trackClickEvent(
            tiaraPropertyViewName = "car_and_driving_info",
            name = title,
            action = "car_sync",
            item = title
        )
    }

    //탭변경
    override fun sendMainEventBottom(
        usage: CarOwnerEventSender.BottomUsage,
        toolTip: String?,
        badgeType: MainTabItem.Badge
    ) {
        // Each listed tab maps to its own event name. Any other usage falls through to an empty
        // name but still sends the event.
        val tabName = when (usage) {
            CarOwnerEventSender.BottomUsage.HOME -> "탭메뉴_홈_선택"
            CarOwnerEventSender.BottomUsage.MY_PLACE -> "탭메뉴_내장소_선택"
            CarOwnerEventSender.BottomUsage.MORE -> "탭메뉴_더보기_선택"
            CarOwnerEventSender.BottomUsage.CAROWNER_MAIN -> "탭메뉴_내차관리_선택"
            CarOwnerEventSender.BottomUsage.DRIVE_REPORT -> "탭메뉴_나의운전기록_선택"
            else -> ""
        }
        //id
        val options = mutableMapOf<String, String>()
        // The tooltip is attached under id only when one is given, so a null tooltip simply leaves
        // the key out.
        if (toolTip != null) {
            options["id"] = toolTip
        }
        //status
        if (usage == CarOwnerEventSender.BottomUsage.MORE) {
            if (badgeType != MainTabItem.Badge.IN_USE) {
                options["status"] = "기본"
            } else {
                options["status"] = "이용중"
            }
        }
        // Unlike the other main events, this one uses a different page and sends no click layers
        // or copy, only the name and these options.
        trackClickEvent(tiaraPropertyViewName = "홈_메인", name = tabName, options = options)
    }

    ////main 차량메뉴 _클릭
    override fun sendMainEventCarOwner(usage: CarOwnerEventSender.CarOwnerUsage, displayName: String?) {
        // The copy stays null for every usage except CARD_VERTICAL, and the call below then falls
        // back to the title.
        var item: String? = null
        val (title, tiaraCustomLabel) = when (usage) {
            CarOwnerEventSender.CarOwnerUsage.ADD_CAR -> "차량신규등록_클릭" to "add_car"
            CarOwnerEventSender.CarOwnerUsage.CHANGE_CAR -> "차량관리_클릭" to "change_car"
            CarOwnerEventSender.CarOwnerUsage.ROLLING_CARWASH_BANNER -> "방문세차배너_클릭" to "carwash_banner"
            CarOwnerEventSender.CarOwnerUsage.CAR_PRICE_BANNER -> "내차시세조회배너_클릭" to "carprice_banner"
            CarOwnerEventSender.CarOwnerUsage.CARD_ADD_CAR -> "카오너카드_차량신규등록_클릭" to "card_add_car"
            CarOwnerEventSender.CarOwnerUsage.CARD_CHANGE_CAR -> "카오너카드_차량변경_클릭" to "card_change_car"
            // displayName is inserted through a string template, so a null name yields the literal
            // text null. For example, displayName "X" gives the label card_vertical_X and a copy
            // ending in _X.
            CarOwnerEventSender.CarOwnerUsage.CARD_VERTICAL -> {
                item = "카오너카드_버티컬_$displayName"
                "카오너카드_버티컬_클릭" to "card_vertical_$displayName"
            }
            else -> "" to null
        }
        trackClickEvent(
            tiaraPropertyViewName = "main_new",
            name = title,
            action = "main2_carowner"
            , label = tiaraCustomLabel
            , item = item ?: title
        )
    }

    /**
     * This sends an extra driving_start_type property alongside the home click. sendMainEventWork
     * follows the same pattern for the office.
     */
    override fun sendMainEventHome() {
        val title = "우리집_클릭"
        trackClickEvent(
            tiaraPropertyViewName = "main_new",
            name = title,
            action = "main2_middle",
            label = "my_home",
            options = mapOf("driving_start_type" to "홈화면_집"),
            item = title
        )
    }

    //main2_middle
    override fun sendMainEventMiddle() {
        val title = "안전운전모드_클릭"
        trackClickEvent(
            tiaraPropertyViewName = "main_new",
            name = title,
            action = "main2_middle",
            label = "cruise_mode",
            item = title
        )
    }

    //main2_popup_car
    override fun sendMainEventPopupCar(usage: CarOwnerEventSender.PopupCarUsage) {
        // The car popup on the main page: the event name doubles as the copy. Any other usage
        // sends empty strings and no second layer.
        val (title, tiaraCustomLabel) = when (usage) {
            CarOwnerEventSender.PopupCarUsage.ADD_CAR -> "차량팝업_차량등록_클릭" to "add_car"
            CarOwnerEventSender.PopupCarUsage.SELECT_CAR -> "차량팝업_차량선택_클릭" to "select_car"
            else -> "" to null
        }
        trackClickEvent(
            tiaraPropertyViewName = "main_new", name = title, action = "main2_popup_car", label = tiaraCustomLabel,
            item = title
        )
    }

    //main2_popup_eventnoti
    override fun sendMainEventPopupEventNoti(usage: CarOwnerEventSender.PopupEventUsage) {
        // The three notification-consent popup choices each map to a name and label. Any other
        // usage sends an empty name.
        val (title, tiaraCustomLabel) = when (usage) {
            CarOwnerEventSender.PopupEventUsage.POPUP_DISAGREE -> "알림받기팝업_다음에_클릭" to "popup_disagree"
            CarOwnerEventSender.PopupEventUsage.POPUP_AGREE -> "알림받기팝업_동의_클릭" to "popup_agree"
            CarOwnerEventSender.PopupEventUsage.POPUP_VIEWAGREEMENT -> "알림받기팝업_상세약관" to "popup_viewagreement"
            else -> "" to null
        }
        trackClickEvent(
            tiaraPropertyViewName = "main_new", name = title, action = "main2_popup_eventnoti"
            , label = tiaraCustomLabel, item = title
        )
    }


    /**
     * The flag is sent as Y or N. The name differs from sendMainEventHome, but the copy is the
     * same home-click string that method uses, and so are the page, layers and label.
     */
    override fun sendMainEventPopupHomeFromT(isMigrationFromT: Boolean) {
        val options = mutableMapOf<String, String>()
        options["kakaot_sync_yn"] = if(isMigrationFromT) "Y" else "N"
        val title = "우리집_등록하기_클릭"
        trackClickEvent(
            tiaraPropertyViewName = "main_new",
            name = title,
            action = "main2_middle",
            label = "my_home",
            options = options,
            item = "우리집_클릭"
        )
    }

    /**
     * This mirrors the home version above for the office, and its copy matches what
     * sendMainEventWork sends.
     */
    override fun sendMainEventPopupWorkFromT(isMigrationFromT: Boolean) {
        val options = mutableMapOf<String, String>()
        options["kakaot_sync_yn"] = if(isMigrationFromT) "Y" else "N"
        val title = "회사_등록하기_클릭"
        trackClickEvent(
            tiaraPropertyViewName = "main_new",
            name = title,
            action = "main2_middle",
            label = "my_office",
            options = options,
            item = "회사_클릭"
        )
    }
    //최근목적지/최근목적지더보기
    override fun sendMainEventScreenView(usage: CarOwnerEventSender.ScreenViewUsage, poiName: String?) {
        // title and tiaraCustomLabel are vals with no initial value, so every branch of the when
        // below must assign both exactly once.
        val title: String
        val tiaraCustomLabel: String?
        var property = mutableMapOf<String, String>()
        when (usage) {
            CarOwnerEventSender.ScreenViewUsage.RECENT -> {
                tiaraCustomLabel = "recent"
                title = "최근목적지_클릭"
                // Only RECENT adds the driving_start_type property. RECENT_MORE and other usages
                // send an empty map.
                property.put("driving_start_type", "최근목적지")
            }
            CarOwnerEventSender.ScreenViewUsage.RECENT_MORE -> {
                tiaraCustomLabel = "recent_more"
                title = "최근목적지더보기_클릭"
            }
            else -> {
                tiaraCustomLabel = null
                title = ""
            }
        }
        // The copy is always an empty string here, whatever the usage.
        trackClickEvent(
            tiaraPropertyViewName = "main_new", name = title, action = "main2_screen_view"
            , label = tiaraCustomLabel, item = "", options = property
        )
    }

    //메인화면 검색바            -> main2_search
    //검색바_클릭
    override fun sendMainEventSearch() {
        // The name and the copy differ on purpose in the code: the name is the search-bar string
        // and the copy is this title.
        val title = "검색_클릭"
        trackClickEvent(
            tiaraPropertyViewName = "main_new",
            name = "검색바_클릭",
            action = "main2_search",
            label = "search",
            item = title
        )
    }

    /**
     * For INTRO_VIEW and any other usage, the caller's copy becomes the click copy as is, so a
     * null copy sends a null item. TOP_VIEW_MORE ignores the copy argument.
     */
    override fun sendMainEventTopView(usage: CarOwnerEventSender.TopViewUsage, copy: String?) {
        val title: String
        val item: String?
        val tiaraCustomLabel: String?
        when (usage) {
            CarOwnerEventSender.TopViewUsage.TOP_VIEW_MORE -> {
                title = "상단더보기_클릭"
                tiaraCustomLabel = "top_view_more"
                item = "상단더보기_클릭"
            }
            CarOwnerEventSender.TopViewUsage.INTRO_VIEW -> {
                title = "인사말_클릭"
                tiaraCustomLabel = "intro_view"
                item = copy
            }
            else -> {
                title = ""
                tiaraCustomLabel = null
                item = copy
            }
        }
        trackClickEvent(
            tiaraPropertyViewName = "main_new", name = title, action = "main2_top_view"
            , label = tiaraCustomLabel, item = item
        )
    }

    override fun sendMainEventWork() {
        val title = "회사_클릭"
        trackClickEvent(
            tiaraPropertyViewName = "main_new",
            name = title,
            action = "main2_middle",
            label = "my_office",
            options = mapOf("driving_start_type" to "홈화면_회사"),
            item = title
        )
    }

    //메인 인사말, 자동정산 PageView
    override fun sendMainPageView(usage: CarOwnerEventSender.MainPageViewUsage, copy: String?) {
        // The when has no else branch and must assign the val title in every branch. It therefore
        // has to cover every MainPageViewUsage value, and adding a value will not compile until a
        // branch is added here.
        val title: String
        val extras = mutableMapOf<String, String>()
        when (usage) {
            CarOwnerEventSender.MainPageViewUsage.HOME -> {
                title = "메인화면v2_페이지뷰"
            }
            CarOwnerEventSender.MainPageViewUsage.INTRO -> {
                // intro_view is added only when copy is non-null, so a null copy sends an intro
                // page view with no extra properties.
                copy?.let { extras["intro_view"] = it }
                title = "인사말_노출"
            }
            CarOwnerEventSender.MainPageViewUsage.AUTO_CALCULATE -> {
                title = "자동정산_노출"
            }
        }
        trackPageView(tiaraPropertyViewName = "main_new", name = title, options = extras)
    }


    ///알림카드_클릭
    override fun sendMoreNotificationNotiCard() {
        // The notification card click and the notification page view both use the notification
        // page.
        val title = "알림카드_클릭"
        trackClickEvent(
            tiaraPropertyViewName = "notification",
            name = title,
            action = "noti_card",
            item = title
        )
    }


    //트래킹_ 아이디 notification
    override fun sendMoreNotificationView() {
        val name = "알림센터_페이지뷰"
        trackPageView(
            tiaraPropertyViewName = "notification",
            name = name
        )
    }

    //다시불러오기버튼_클릭 -> main_new
    override fun sendMyPlaceBtnRefreshEvent() {
        // Only the page and name are sent, with no click layers or copy. sendMyPlaceRefreshOkEvent
        // works the same way under a different name.
        trackClickEvent(tiaraPropertyViewName = "main_new", name = "다시불러오기버튼_클릭")
    }

    /* -> main_new
         * 태그관리_클릭
         * 태그선택_클릭
         * */
    override fun sendMyPlaceEventScreen(usage: CarOwnerEventSender.MyPlaceScreenUsage) {
        // The event name doubles as the copy. Any other usage sends an empty name with no second
        // layer.
        val (name, tiaraCustomLabel) = when (usage) {
            CarOwnerEventSender.MyPlaceScreenUsage.TAG_UPDATE -> "태그관리_클릭" to "tag_update"
            CarOwnerEventSender.MyPlaceScreenUsage.TAG_SELECT -> "태그선택_클릭" to "tag_select"
            else -> "" to null
        }
        trackClickEvent(
            tiaraPropertyViewName = "main_new",
            name = name,
            action = "myplace_screen",
            label = tiaraCustomLabel,
            item = name
        )
    }

    override fun sendMyPlaceEventScreenView(usage: CarOwnerEventSender.MyPlaceScreenViewUsage) {
        // Every branch shares the same event name and differs only in the label and copy. Any
        // other usage sends a null label and a copy that ends in the bare underscore.
        val (name, tiaraCustomLabel, item) = when (usage) {
            CarOwnerEventSender.MyPlaceScreenViewUsage.LIST -> Triple(
                "내장소뷰_선택",
                "list",
                "내장소뷰_list"
            )

            CarOwnerEventSender.MyPlaceScreenViewUsage.HONYCOMB -> Triple(
                "내장소뷰_선택",
                "honeycomb",
                "내장소뷰_honeycomb"
            )

            else -> Triple(
                "내장소뷰_선택",
                null,
                "내장소뷰_"
            )
        }
        trackClickEvent(
            tiaraPropertyViewName = "myplace",
            name = name,
            action = "myplace_screen_view",
            label = tiaraCustomLabel,
            item = item
        )
    }

    /**
     * This uses the myplace2 action prefix, while the delete and edit events below use the myplace
     * prefix.
     */
    override fun sendMyPlaceEventTagAdd() {
        trackClickEvent(
            tiaraPropertyViewName = "main_new",
            name = "태그만들기_클릭",
            action = "myplace2_tag_add",
            label = "tag_make",
            item = "태그만들기_클릭"
        )
    }

    override fun sendMyPlaceEventTagDelete() {
        trackClickEvent(
            tiaraPropertyViewName = "main_new",
            name = "태그삭제_클릭",
            action = "myplace_tag_delete",
            label = "tag_delete",
            item = "태그삭제_클릭"
        )
    }

    override fun sendMyPlaceEventTagEdit() {
        trackClickEvent(
            tiaraPropertyViewName = "main_new",
            name = "태그수정_클릭",
            action = "myplace_tag_update",
            label = "tag_fix",
            item = "태그수정_클릭"
        )
    }

    /* -> myplace2_tag_update
    * 내태그관리_클릭
    *
    *
    * */
    override fun sendMyPlaceEventTagUpdate() {
        // This is the same action as sendMyPlaceTagPageEventTagEdit, with a different name, label
        // and copy.
        trackClickEvent(
            tiaraPropertyViewName = "main_new",
            name = "내태그관리_클릭",
            action = "myplace2_tag_update",
            label = "tag_update",
            item = "내태그관리_클릭"
        )
    }

    // -myplace
    override fun sendMyPlacePageView() {
        trackPageView(tiaraPropertyViewName = "myplace", name = "내장소_페이지뷰")
    }


    override fun sendMyPlaceRefreshOkEvent() {
        trackClickEvent(tiaraPropertyViewName = "main_new", name = "다시불러오기_클릭")
    }

    /**
     * The name, label and copy match sendMyPlaceEventTagEdit. Only the first click layer differs,
     * which is the myplace2_tag_update action shared with sendMyPlaceEventTagUpdate.
     */
    override fun sendMyPlaceTagPageEventTagEdit() {
        trackClickEvent(
            tiaraPropertyViewName = "main_new",
            name = "태그수정_클릭",
            action = "myplace2_tag_update",
            label = "tag_fix",
            item = "태그수정_클릭"
        )
    }
}
