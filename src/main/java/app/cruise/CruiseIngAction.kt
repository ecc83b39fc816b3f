/*
 * Defines the click events logged on the in-drive screen as a sealed hierarchy, so the set of
 * event kinds is closed to this file. The base class fixes pageView to "cruise_ing" and gives null
 * or empty defaults for the other logging fields. Each subtype sets its own action string and
 * overrides some of layer1 to layer3 and copy. Singleton objects cover clicks that carry no data.
 * Data classes build their layers from constructor flags or enum values, and often build copy from
 * those layers. Two enums at the top level, AroundPlaceCategory and AroundPlaceButton, are shared
 * by the popup events.
 */
package app.cruise

// Click events logged on the in-drive ("cruise_ing") screen
sealed class CruiseIngAction : DriveLoggerClickEvent() {

    /**
     * No subtype overrides pageView, so every event in this hierarchy reports the same page.
     */
    override val pageView: String = "cruise_ing"

    /**
     * The layers default to null, and subtypes override them with non-null String getters, which
     * Kotlin allows when narrowing String? to String. A level a subtype leaves alone stays null,
     * such as layer3 on most objects.
     */
    override val layer1: String? = null

    override val layer2: String? = null

    override val layer3: String? = null

    override val copy: String? = null

    /**
     * Neither props nor eventMeta is overridden anywhere below, so every event here carries empty
     * maps.
     */
    override val props: Map<String, String> = emptyMap()

    override val eventMeta: Map<String, Any> = emptyMap()

    object SafeDrivingExit : CruiseIngAction() {
        override val action: String = "안전운전모드_종료"

        // The overrides use getters, so the value is computed on each read; for data classes this
        // keeps the layers in step with the constructor values.
        override val layer1: String get() = "s_map_view"

        override val layer2: String get() = "cancel_s_mode"

        // For most plain events, copy simply repeats the action string.
        override val copy: String get() = action
    }


    data class CruiseIngMapMode(
        val isTopView: Boolean
    ) : CruiseIngAction() {
        override val action: String = "지도_전환"

        override val layer1: String get() = "map_mode"

        /**
         * For example, isTopView = true gives "2D_mode" and false gives "3D_mode", while layer1
         * and action stay the same.
         */
        override val layer2: String get() = if (isTopView) "2D_mode" else "3D_mode"

        override val copy: String get() = action
    }


    data class CruiseIngTrafficInfoToggle(
        val isOn: Boolean
    ) : CruiseIngAction() {
        override val action: String = "교통정보_토글"

        override val layer1: String get() = "s_map_view"

        override val layer2: String get() = "traffic_info"

        /**
         * The toggle state goes only into layer3; layer1 and layer2 name a fixed location, so the
         * on and off events differ in one field.
         */
        override val layer3: String get() = if (isOn) "on" else "off"

        override val copy: String get() = action
    }


    data class CruiseIngNightMode(
        val type: CruiseIngNightModeType
    ) : CruiseIngAction() {
        override val action: String = "야간모드"

        override val layer1: String get() = "driving_menu"

        override val layer2: String get() = "display_setting"

        /**
         * layer3 is the enum's value, and copy reads layer3 through its getter. For example, AUTO
         * gives layer3 "자동" and copy "야간모드_자동".
         */
        override val layer3: String get() = type.value

        override val copy: String get() = "야간모드_${layer3}"

        enum class CruiseIngNightModeType(val value: String) {
            AUTO("자동"),
            ALWAYS("항상사용"),
            NONE("사용안함")
        }
    }


    data class CruiseIngAutoVolumeToggle(
        val isDuckIng: Boolean
    ) : CruiseIngAction() {
        override val action: String = "자동음량조절_토글"

        override val layer1: String get() = "driving_menu"

        override val layer2: String get() = "volume_setting"

        /**
         * The same layer1 and layer2 are used by CruiseIngMinimumModeToggle and VolumeSetting, so
         * layer3 or action must be checked to tell these events apart.
         */
        override val layer3: String get() = if (isDuckIng) "ducking_on" else "ducking_off"

        override val copy: String get() = "자동음량조절"
    }


    data class CruiseIngMinimumModeToggle(
        val isOn: Boolean
    ) : CruiseIngAction() {
        override val action: String = "최소안내모드_토글"

        override val layer1: String get() = "driving_menu"

        override val layer2: String get() = "volume_setting"

        /**
         * Unlike CruiseIngCCTVToggle, copy here does not change with the flag, so only layer3
         * records the on or off state.
         */
        override val layer3: String get() = if (isOn) "minimum_guide_on" else "minimum_guide_off"

        override val copy: String get() = "최소안내모드"
    }


    data class CruiseIngPlacePinPopup(
        val btnAction: AroundPlaceButton
    ) : CruiseIngAction() {
        override val action: String = "장소핀_팝업_항목선택"

        override val layer1: String get() = "place_pin_popup"

        /**
         * layer2 takes its value from the shared AroundPlaceButton enum. copy joins action and
         * layer2 with an underscore, so CLOSE gives "장소핀_팝업_항목선택_닫기".
         */
        override val layer2: String get() = btnAction.value

        override val copy: String get() = "${action}_${layer2}"
    }

    /**
     * Parameterless clicks are singleton objects; they set only layer1 and copy, so layer2 and
     * layer3 stay null.
     */
    object PlacePinSelect : CruiseIngAction() {
        override val action: String = "장소핀_선택"
        override val layer1: String get() = "place_pin"
        override val copy: String get() = action
    }

    object DisplaySetting : CruiseIngAction() {
        override val action: String = "화면_설정"
        override val layer1: String get() = "driving_menu"
        override val layer2: String get() = "display_setting"
        override val copy: String get() = action
    }

    /**
     * DisplayRotateClick has the same layer1 and layer2 as DisplaySetting, so only action and copy
     * separate the two events.
     */
    object DisplayRotateClick : CruiseIngAction() {
        override val action: String = "화면_설정_화면자동회전_클릭"
        override val layer1: String get() = "driving_menu"
        override val layer2: String get() = "display_setting"
        override val copy: String get() = action
    }

    data class CruiseIngCCTVToggle(
        val isOn: Boolean
    ) : CruiseIngAction() {
        override val action: String = "CCTV_토글"

        override val layer1: String get() = "driving_menu"

        override val layer2: String get() = "setting"

        override val layer3: String get() = if (isOn) "cctv_on" else "cctv_off"

        /**
         * copy repeats layer3, so it is "cctv_on" or "cctv_off" rather than the action string.
         */
        override val copy: String get() = layer3
    }

    data class CruiseIngDriveThemeSetting(
        val themeName: String
    ) : CruiseIngAction() {
        override val action: String = "테마 설정"

        override val layer1: String get() = "driving_menu"

        override val layer2: String get() = "setting"

        /**
         * themeName is passed through unchanged into both layer3 and copy, so whatever string the
         * caller gives, including an empty one, is logged as is.
         */
        override val layer3: String get() = themeName

        override val copy: String get() = layer3
    }

    object LocationNotice : CruiseIngAction() {
        override val action: String = "현위치알림_전송"
        override val layer1: String get() = "driving_menu"
        override val layer2: String get() = "location_noti"
        override val copy: String get() = action
    }

    object GuideVolume : CruiseIngAction() {
        override val action: String = "길안내음량_조절"
        override val layer1: String get() = "driving_menu"
        override val layer2: String get() = "guide_volume"
        override val copy: String get() = action
    }

    object DeviceVolume : CruiseIngAction() {
        override val action: String = "휴대폰음량_조절"
        override val layer1: String get() = "driving_menu"
        override val layer2: String get() = "device_volume"
        /**
         * Unlike the other volume objects, copy here is a separate literal and not the action
         * string.
         */
        override val copy: String get() = "음량_조절"
    }

    object VolumeSetting : CruiseIngAction() {
        override val action: String = "소리설정"
        override val layer1: String get() = "driving_menu"
        override val layer2: String get() = "volume_setting"
        override val copy: String get() = action
    }

    object DrivingEndGuide : CruiseIngAction() {
        override val action: String = "안내_종료"
        override val layer1: String get() = "driving_menu"
        override val layer2: String get() = "cancel_guide"
        override val copy: String get() = action
    }

    object MenuView : CruiseIngAction() {
        override val action: String = "메뉴_보기"
        override val layer1: String get() = "driving_menu"
        /**
         * MenuView sets only layer1, so it has the fewest fields of any event here.
         */
        override val copy: String get() = action
    }

    data class CruiseIngAroundPlace(
        val isOn: Boolean
    ) : CruiseIngAction() {
        override val action: String = "주변장소_on/off"

        override val layer1: String get() = "around_place"

        /**
         * Here the on or off state goes into layer2, not layer3 as in the other toggles.
         */
        override val layer2: String get() = if (isOn) "on" else "off"

        override val copy: String get() = action
    }

    data class CruiseIngAroundPlaceSelect(
        val category: AroundPlaceSelectCategory,
        val fuel: FuelType? = null
    ) : CruiseIngAction() {
        override val action: String = "주변장소_항목선택"

        override val layer1: String get() = "around_place"

        override val layer2: String get() = category.value

        /**
         * layer3 is null when no fuel is given, since fuel defaults to null.
         */
        override val layer3: String? get() = fuel?.value

        /**
         * When fuel is null, copy still ends with the separator underscore: PARKING gives
         * "주변장소_parking_lot_". GAS with DIESEL gives "주변장소_gas_station_경유".
         */
        override val copy: String get() = "주변장소_${layer2}_${if (fuel != null) layer3 else ""}"

        /**
         * Each around-place event declares its own category enum with the same values; the types
         * are distinct, so a constant from one cannot be passed to another event's constructor.
         */
        enum class AroundPlaceSelectCategory(val value: String) {
            GAS("gas_station"),
            CHARGING("charging_station"),
            PARKING("parking_lot"),
            RESTAURANT("restaurant"),
        }

        enum class FuelType(val value: String) {
            GASOLINE("휘발유"),
            DIESEL("경유"),
            LPG("LPG"),
            PREMIUM("고급휘발유")
        }
    }


    data class CruiseIngAroundPlaceMarker(
        val category: AroundPlaceMarkerCategory,
        val info: AroundPlaceMarkerInfo
    ) : CruiseIngAction() {
        override val action: String = "주변장소_버블_항목선택"

        override val layer1: String get() = "around_place_bubble"

        override val layer2: String get() = category.value

        override val layer3: String get() = info.value

        /**
         * For example, GAS with GAS_LOW gives copy "주변장소_버블_gas_station_주유소_최저".
         */
        override val copy: String get() = "주변장소_버블_${layer2}_${layer3}"

        enum class AroundPlaceMarkerCategory(val value: String) {
            GAS("gas_station"),
            CHARGING("charging_station"),
            PARKING("parking_lot"),
            RESTAURANT("restaurant"),
        }

        enum class AroundPlaceMarkerInfo(val value: String) {
            GAS_NORMAL("주유소_일반"),
            GAS_LOW("주유소_최저"),
            CHARGING_NORMAL("충전소_일반"),
            CHARGING_T("충전소_제휴"),
            PARKING_NORMAL("주차장_일반"),
            PARKING_T("주차장_제휴"),
            RESTAURANT_NORMAL("맛집_일반"),
        }
    }

    data class CruiseIngAroundPlaceDetail(
        val category: AroundPlaceDetailCategory,
        val btnAction: AroundPlaceDetailAction
    ) : CruiseIngAction() {
        override val action: String = "주변장소_상세페이지_항목선택"

        override val layer1: String get() = "around_place_detail"

        override val layer2: String get() = category.value

        override val layer3: String get() = btnAction.value

        override val copy: String get() = "주변장소_상세페이지_${layer2}_${layer3}"

        /**
         * Range, sort and filter choices, map actions and per-category options all share this one
         * enum, and the chosen entry's value becomes layer3.
         */
        enum class AroundPlaceDetailAction(val value: String) {
            RECT_ROUTE("범위_경로상"),
            RECT_AROUND("범위_현위치주변"),
            RECT_GOAL("범위_도착지주변"),
            SORT_DISTANCE("정렬_가까운순"),
            SORT_PRICE("정렬_저렴한순"),
            FILTER_ALL("필터_전체"),
            FILTER_T("필터_제휴"),
            CURRENT_REFRESH("현지도에서재검색"),
            TOUCH_MAP("지도터치"),
            CURRENT_POSITION("현위치로"),
            GAS_NORMAL("주유소_일반"),
            GAS_LOW("주유소_최저"),
            CHARGING_NORMAL("충전소_일반"),
            CHARGING_T("충전소_제휴"),
            PARKING_NORMAL("주차장_일반"),
            PARKING_T("주차장_제휴"),
            VIA("경유"),
            GOAL("도착"),
        }

        enum class AroundPlaceDetailCategory(val value: String) {
            GAS("gas_station"),
            CHARGING("charging_station"),
            PARKING("parking_lot"),
            RESTAURANT("restaurant"),
        }
    }

    data class CruiseIngAroundPlacePopup(
        val category: AroundPlaceCategory,
        val btnAction: AroundPlaceButton
    ) : CruiseIngAction() {
        override val action: String = "주변장소_팝업_항목선택"

        override val layer1: String get() = "around_place_popup"

        override val layer2: String get() = category.value

        override val layer3: String get() = btnAction.value

        /**
         * copy joins the category and button values. NONE with MORE gives "주변장소_팝업_none_더보기".
         */
        override val copy: String get() = "주변장소_팝업_${layer2}_${layer3}"
    }

    /**
     * This enum sits on the sealed class so that the popup event can use it. NONE, with value
     * "none", appears only in this category enum.
     */
    enum class AroundPlaceCategory(val value: String) {
        GAS("gas_station"),
        CHARGING("charging_station"),
        PARKING("parking_lot"),
        RESTAURANT("restaurant"),
        NONE("none")
    }

    /**
     * This enum is shared by CruiseIngPlacePinPopup, which logs the value in layer2, and
     * CruiseIngAroundPlacePopup, which logs it in layer3.
     */
    enum class AroundPlaceButton(val value: String) {
        MORE("더보기"),
        NEXT("넘기기"),
        VIA("경유"),
        ARRIVE("도착"),
        AROUND("현위치주변보기"),
        CLOSE("닫기"),
        SAVE("내장소저장"),
        DELETE("내장소삭제")
    }

    /**
     * Like the other objects, this event sets only layer1 and reuses action as copy.
     */
    object CctvSelection : CruiseIngAction() {
        override val action: String = "CCTV_핀선택"
        override val layer1: String get() = "cctv"
        override val copy: String get() = action
    }
}
