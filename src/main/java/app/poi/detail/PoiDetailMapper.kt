/*
 * Turns a server-side PoiPlace, or a bare Poi, into a PoiDetail model. The PoiPlace overload of
 * invoke dispatches on the poiType string, and for gas stations also on the fuel type in settings,
 * to one factory per detail kind. The Poi overload builds a minimal default. Each factory builds
 * its Poi through toPoi and asks the beehive use case for an id; most also add the first guide
 * point, favourite count, feature tags and the caller's location. Settings are read on every call,
 * so changing the fuel or connector setting changes both dispatch and tags for the next mapping.
 */
package app.poi.detail

import app.common3.NaviEngine
import app.geo.NPCoordKatec
import app.lab.FuelType
import app.navigation6.NPLocation
import app.navi.route.DateConverter
import app.navi.settings4.NaviSettingManager
import app.parking9.ParkingPaymentType
import app.parking9.PoiPlace
import app.poi.model.FuelStation
import app.poi.model.PoiDetail
import app.poi.model.PoiDetailDefault
import app.poi.model.PoiDetailElectronic
import app.poi.model.PoiDetailMart
import app.poi.model.PoiDetailParking
import app.poi.model.PoiDetailRestaurant
import app.poi.model.PoiFilterType
import app.poi.model.PoiOilPrice
import app.route2.Poi
import app.route2.toNPPoi
import app.util2.takeNotBlank
import navigation.util.getDistPtToPt
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * PoiPlace를 도메인 PoiDetail로 변환하는 매퍼 클래스.
 * poiType별 상세 정보 구성과 비하이브 ID 조회를 수행한다.
 */
class PoiDetailMapper(
    private val sdkRepository: NaviEngine,
    private val settingBridge: NaviSettingManager,
    private val driveBeehiveUseCase: BeehiveIdManager,
) {

    // ── Fuel / Parking / EV Mappers ─────────────────────────────

    /**
     * 충전 커넥터 목록을 설정된 커넥터 타입에 포함되는지 여부와 함께 변환한다.
     */
    private fun mapConnectors(connectList: List<String>): List<PoiDetailElectronic.PoiDetailElectronicConnector> {
        // Read from settings on every call, so a changed connector preference shows up the next
        // time a detail is mapped.
        val connectorTypeList = settingBridge.connectorTypeList

        // Null entries in the settings list map to null names. Since each entry in connectList is
        // a non-null String, a null name can never match.
        val set = connectorTypeList.map {
            it?.name
        }

        // Keeps the order and any duplicates of connectList, and an empty list gives an empty
        // result. For example, with settings named A and B and input ["B", "C"], B is selected and
        // C is not.
        return connectList.map { s ->
            PoiDetailElectronic.PoiDetailElectronicConnector(
                connector = s,
                isSelected = set.contains(s)
            )
        }
    }

    /**
     * 현재 경로(trip)의 목적지까지의 거리를 계산한다.
     *
     * 목적지 좌표를 알 수 없으면 -1을 반환한다.
     *
     * @param pos 대상 지점의 Katec 좌표
     */
    private fun distanceToGoal(pos: NPCoordKatec): Int {
        // Any null link in the trip → goal → location → pos chain counts as having no destination.
        val dest = sdkRepository.trip?.goal?.location?.pos
        // Both points are converted to Double for getDistPtToPt, and the result is truncated
        // toward zero by toInt. The -1 sentinel lets callers tell "no destination" apart from a
        // real distance of 0.
        return if (dest != null) getDistPtToPt(pos.x.toDouble(), pos.y.toDouble(), dest.x.toDouble(), dest.y.toDouble()).toInt() else -1
    }

    // ── 좌표 변환 및 거리 계산 ────────────────────────────────────

    /**
     * PoiPlace의 첫 번째 가이드 포인트를 Poi로 변환한다.
     *
     * 가이드 목록이 비어 있으면 null을 반환.
     *
     * @return 가이드 포인트 또는 null
     */
    private fun toGuidePoi(poiPlace: PoiPlace): Poi? {
        // Only the first guide entry is used; any later guide points are ignored.
        return poiPlace.guideList.getOrNull(0)
            ?.let {
                // The id and address come from the place itself, while the name, position and
                // rpFlag come from the guide entry. The address prefers rnAddr, then addr, and
                // becomes an empty string when neither survives takeNotBlank.
                Poi(
                    poiId = poiPlace.confirmId,
                    name = it.name,
                    pos = NPCoordKatec(it.x.toFloat(), it.y.toFloat()),
                    address = poiPlace.rnAddr?.takeNotBlank()
                        ?: poiPlace.addr?.takeNotBlank() ?: "",
                    rpFlag = it.rpflag,
                )
            }
    }

    // ── POI 변환 ────────────────────────────────────────────────

    /**
     * PoiPlace를 Poi 도메인 객체로 변환한다.
     *
     * 좌표로 Katec 좌표 객체를 만들고, 도로명 주소를 우선 사용한다.
     *
     * @return 변환된 Poi
     */
    private fun toPoi(poiPlace: PoiPlace): Poi =
        Poi(
            poiId = poiPlace.confirmId,
            name = poiPlace.name,
            pos = NPCoordKatec(poiPlace.x.toFloat(), poiPlace.y.toFloat()),
            address = poiPlace.rnAddr?.takeNotBlank()
                ?: poiPlace.addr?.takeNotBlank() ?: "",
            rpFlag = "*",
        )

    // ── 상세 정보 조회 ────────────────────────────────────────────

    /**
     * PoiPlace의 poiType에 따라 적절한 상세 정보 생성 메서드를 호출한다.
     *
     * GAS_STATION은 현재 유종(휘발유/경유/고급휘발유)에 따라 분기한다.
     *
     * @return 타입별 PoiDetail 서브클래스
     */
    private suspend fun getPoiDetail(poiPlace: PoiPlace, location: NPLocation?): PoiDetail =
        when (poiPlace.poiType) {
            // Specialized fuel station details
            "GAS_STATION" -> when (settingBridge.fuelType) {
                // A diesel preference routes to the diesel station model, whose price list marks
                // DIESEL as the highlighted fuel.
                FuelType.Diesel -> fetchGasStationDetail(poiPlace, location)
                // Any other fuel setting, not only gasoline, falls through to the gasoline model
                // below.
                FuelType.PremiumGasoline -> fetchPremiumDetail(poiPlace, location)
                else -> fetchGasolineDetail(poiPlace, location)
            }

            // Electronic station
            "EV_STATION" -> fetchEvStationDetail(poiPlace, location)

            // LPG station
            "LPG_STATION" -> fetchLpgDetail(poiPlace, location)

            // Convenience Store
            "MART", "CONVENIENCE" -> fetchConvenienceDetail(poiPlace)

            // Parking
            "PARKING_LOT" -> fetchParkingDetail(poiPlace, location)

            // Food / Cafe
            "RESTAURANT", "LANDMARK", "CAFE" -> fetchCafeDetail(poiPlace)

            else -> fetchBasicDetail(poiPlace)
        }

    // ── Detail Factories ─────────────────────────────────────────

    /**
     * 별도 분류가 없는 poiType의 기본 POI 상세 정보를 만든다.
     */
    private suspend fun fetchBasicDetail(poiPlace: PoiPlace): PoiDetail {
        // Built once and reused for both the beehive lookup and the returned detail.
        val poi = toPoi(poiPlace)
        // The beehive id is nullable here; getOrNull unwraps the lookup result into it.
        val beehiveId = driveBeehiveUseCase.getBeehiveId(poi.toNPPoi()).getOrNull()

        // The tel field is filled only when poiType is CAFE or LANDMARK.
        return PoiDetailDefault(
            poi = poi,
            guidePoi = toGuidePoi(poiPlace),

            beehiveId = beehiveId,
            around = null,
            tel = if (poiPlace.poiType == "CAFE" || poiPlace.poiType == "LANDMARK") poiPlace.tel else null
        )
    }

    /**
     * The price list always has three entries in the fixed order GASOLINE, DIESEL, PREMIUM, and
     * only DIESEL carries true. Each price may be null when fuelStationInfo is missing.
     */
    private suspend fun fetchGasStationDetail(poiPlace: PoiPlace, location: NPLocation?): FuelStation.DieselStation =
        FuelStation.DieselStation(
            poi = toPoi(poiPlace),
            guidePoi = toGuidePoi(poiPlace),

            favoriteCount = poiPlace.favoriteCount ?: 0,
            symbol = poiPlace.typeAttribute?.brandSymbol,
            tagList = buildFeatureSet(poiPlace),
            beehiveId = driveBeehiveUseCase.getBeehiveId(toPoi(poiPlace).toNPPoi()).getOrNull(),
            location = location,
            priceList = listOf(
                PoiOilPrice(PoiOilPrice.FuelType.GASOLINE, poiPlace.typeAttribute?.fuelStationInfo?.gasoline, false),
                PoiOilPrice(PoiOilPrice.FuelType.DIESEL, poiPlace.typeAttribute?.fuelStationInfo?.diesel, true),
                PoiOilPrice(PoiOilPrice.FuelType.PREMIUM, poiPlace.typeAttribute?.fuelStationInfo?.premiumGasoline, false)
            ),
        )

    /**
     * Charger counts default to 0, opName defaults to an empty string and isOpen defaults to
     * false. A place without chargerSummary therefore still yields a complete, closed station with
     * no connectors.
     */
    private suspend fun fetchEvStationDetail(poiPlace: PoiPlace, location: NPLocation?): PoiDetailElectronic {
        // Nullable, so every charger field below uses a fallback.
        val charger = poiPlace.typeAttribute?.chargerSummary

        // When chargerSummary is absent, connectorList is built from an empty list and so ends up
        // empty.
        return PoiDetailElectronic(
            poi = toPoi(poiPlace),
            guidePoi = toGuidePoi(poiPlace),

            favoriteCount = poiPlace.favoriteCount ?: 0,
            symbol = poiPlace.typeAttribute?.brandSymbol,
            tagList = buildFeatureSet(poiPlace),
            beehiveId = driveBeehiveUseCase.getBeehiveId(toPoi(poiPlace).toNPPoi()).getOrNull(),
            location = location,

            opName = charger?.opName ?: "",
            connectorList = mapConnectors(charger?.connectorTypeSet ?: listOf()),
            rapidTotal = charger?.rapidTotal ?: 0,
            rapidAvailable = charger?.rapidAvailable ?: 0,
            slowTotal = charger?.slowTotal ?: 0,
            slowAvailable = charger?.slowAvailable ?: 0,
            updateTime = DateConverter.convertDate(charger?.updateTime)?.let {
                // Only hour and minute are shown, on a 24-hour clock, so a time of 2:05 PM becomes
                // "14:05". When convertDate gives null, updateTime becomes an empty string.
                SimpleDateFormat("HH:mm", Locale.KOREA).format(it)
            } ?: "",
            isOpen = charger?.open ?: false,
        )
    }

    /**
     * This model is also used for gas stations when the fuel setting is anything other than diesel
     * or premium. It has the same three-entry price order as the diesel model, with only GASOLINE
     * carrying true.
     */
    private suspend fun fetchGasolineDetail(poiPlace: PoiPlace, location: NPLocation?): FuelStation.GasolineStation =
        FuelStation.GasolineStation(
            poi = toPoi(poiPlace),
            guidePoi = toGuidePoi(poiPlace),

            favoriteCount = poiPlace.favoriteCount ?: 0,
            symbol = poiPlace.typeAttribute?.brandSymbol,
            tagList = buildFeatureSet(poiPlace),
            beehiveId = driveBeehiveUseCase.getBeehiveId(toPoi(poiPlace).toNPPoi()).getOrNull(),
            location = location,


            priceList = listOf(
                PoiOilPrice(PoiOilPrice.FuelType.GASOLINE, poiPlace.typeAttribute?.fuelStationInfo?.gasoline, true),
                PoiOilPrice(PoiOilPrice.FuelType.DIESEL, poiPlace.typeAttribute?.fuelStationInfo?.diesel, false),
                PoiOilPrice(PoiOilPrice.FuelType.PREMIUM, poiPlace.typeAttribute?.fuelStationInfo?.premiumGasoline, false)
            ),
        )

    /**
     * The price list holds a single LPG entry, marked true. Fuel feature tags are still added only
     * when the fuel setting is gasoline, diesel or premium, as buildFeatureSet decides.
     */
    private suspend fun fetchLpgDetail(poiPlace: PoiPlace, location: NPLocation?): FuelStation.LpgStation =
        FuelStation.LpgStation(
            poi = toPoi(poiPlace),
            guidePoi = toGuidePoi(poiPlace),

            favoriteCount = poiPlace.favoriteCount ?: 0,
            symbol = poiPlace.typeAttribute?.brandSymbol,
            tagList = buildFeatureSet(poiPlace),
            beehiveId = driveBeehiveUseCase.getBeehiveId(toPoi(poiPlace).toNPPoi()).getOrNull(),
            location = location,

            priceList = listOf(
                PoiOilPrice(PoiOilPrice.FuelType.LPG, poiPlace.typeAttribute?.fuelStationInfo?.lpg, true)
            ),
        )

    /**
     * Same three-entry price order as the other gas station models, with PREMIUM as the only entry
     * carrying true.
     */
    private suspend fun fetchPremiumDetail(poiPlace: PoiPlace, location: NPLocation?): FuelStation.PremiumStation =
        FuelStation.PremiumStation(
            poi = toPoi(poiPlace),
            guidePoi = toGuidePoi(poiPlace),

            favoriteCount = poiPlace.favoriteCount ?: 0,
            symbol = poiPlace.typeAttribute?.brandSymbol,
            tagList = buildFeatureSet(poiPlace),
            beehiveId = driveBeehiveUseCase.getBeehiveId(toPoi(poiPlace).toNPPoi()).getOrNull(),
            location = location,

            priceList = listOf(
                PoiOilPrice(PoiOilPrice.FuelType.GASOLINE, poiPlace.typeAttribute?.fuelStationInfo?.gasoline, false),
                PoiOilPrice(PoiOilPrice.FuelType.DIESEL, poiPlace.typeAttribute?.fuelStationInfo?.diesel, false),
                PoiOilPrice(PoiOilPrice.FuelType.PREMIUM, poiPlace.typeAttribute?.fuelStationInfo?.premiumGasoline, true)
            ),
        )

    /**
     * Marts and convenience stores get no favourite count, tags or location; only the
     * opening-hours display text is added.
     */
    private suspend fun fetchConvenienceDetail(poiPlace: PoiPlace): PoiDetailMart =
        PoiDetailMart(
            poi = toPoi(poiPlace),
            guidePoi = toGuidePoi(poiPlace),

            beehiveId = driveBeehiveUseCase.getBeehiveId(toPoi(poiPlace).toNPPoi()).getOrNull(),

            openhourInfo = poiPlace.typeAttribute?.openhourInfo?.display,
        )

    /**
     * The parking model combines distance to the trip destination with charge details. Every
     * numeric charge or space field defaults to 0 when absent.
     */
    private suspend fun fetchParkingDetail(poiPlace: PoiPlace, location: NPLocation?): PoiDetailParking {
        // Nullable, so every parking-specific field below falls back on its own.
        val parking = poiPlace.typeAttribute?.parkingInfo

        // Built once so that the beehive lookup and the distance calculation use the same
        // position.
        val poi = toPoi(poiPlace)

        // distanceFromDestination is -1 when no trip goal is known. parkingFreeInfo takes only the
        // condition of the first free-parking entry, or null when that list is empty or missing.
        return PoiDetailParking(
            poi = poi,
            guidePoi = toGuidePoi(poiPlace),

            favoriteCount = poiPlace.favoriteCount ?: 0,

            beehiveId = driveBeehiveUseCase.getBeehiveId(poi.toNPPoi()).getOrNull(),

            location = location,

            distanceFromDestination = distanceToGoal(poi.pos),

            tagList = buildFeatureSet(poiPlace),

            parkingFreeInfo = parking?.freeParkingInfoList?.getOrNull(0)?.condition,
            basicDuration = parking?.parkingChargeInfo?.basicDuration ?: 0,
            basicPrice = parking?.parkingChargeInfo?.basicPrice ?: 0,
            availableSpace = parking?.availableSpaces ?: 0,
            walkDuration = poiPlace.walkDuration ?: 0,
            oneHourPrice = parking?.parkingChargeInfo?.oneHourPrice ?: 0,
        )
    }

    /**
     * Shared by RESTAURANT, LANDMARK and CAFE. The phone number is passed through as is, and
     * opening hours use the display text.
     */
    private suspend fun fetchCafeDetail(poiPlace: PoiPlace): PoiDetailRestaurant =
        PoiDetailRestaurant(
            poi = toPoi(poiPlace),
            guidePoi = toGuidePoi(poiPlace),
            favoriteCount = poiPlace.favoriteCount ?: 0,

            beehiveId = driveBeehiveUseCase.getBeehiveId(toPoi(poiPlace).toNPPoi()).getOrNull(),

            openhourInfo = poiPlace.typeAttribute?.openhourInfo?.display,

            tel = poiPlace.tel,
        )

    /**
     * Poi로부터 기본 상세 정보를 만든다.
     *
     * 비하이브 ID만 조회하고 나머지 항목은 기본값을 사용한다.
     *
     * @return 기본 상세 정보
     */
    private suspend fun fetchSimplePoi(poi: Poi): PoiDetailDefault {
        // This overload has no PoiPlace, so only the beehive id is looked up. Guide point, tags
        // and location are not set.
        val beehiveId = driveBeehiveUseCase.getBeehiveId(poi.toNPPoi()).getOrNull()
        // around and tel are set to null explicitly; guidePoi is left to the constructor's own
        // default.
        return PoiDetailDefault(
            poi = poi,

            around = null,
            beehiveId = beehiveId,
            tel = null,
        )
    }

    // ── 특성 빌더 ────────────────────────────────────────────────

    /**
     * detail의 featureSet을 구성한다.
     *
     * 설정된 유종과 poiType별로 해당하는 PoiFilterType 속성들을 수집한다.
     * - 유종이 휘발유/경유/고급휘발유이고 주유소 정보가 있으면: 세차/정비/셀프/편의점/24H
     * - PARKING_LOT: 공영 주차장, 주차 패스/주차권
     * - EV_STATION: 전자결제
     */
    private fun buildFeatureSet(poiPlace: PoiPlace): Set<PoiFilterType> {
        // Using a set means each filter type appears at most once, whichever branches add it.
        val set = mutableSetOf<PoiFilterType>()

        // The fuel tags depend on the fuel setting, not on poiType. An LPG_STATION with
        // fuelStationInfo still gets them when the setting is gasoline, diesel or premium.
        val fuelType = settingBridge.fuelType

        val typeAttr = poiPlace.typeAttribute
        // When this is null, all five fuel-station tags are skipped.
        val fuelInfo = typeAttr?.fuelStationInfo
        val parkingInfo = typeAttr?.parkingInfo

        // Badges are matched by the value strings of ParkingPaymentType.
        val badgeList = poiPlace.badgeList

        // Gas Station
        if ((
                fuelType == FuelType.Gasoline ||
                    fuelType == FuelType.Diesel ||
                    fuelType == FuelType.PremiumGasoline
                ) && fuelInfo != null
        ) {
            // The five fuel flags are independent, so a station can carry any combination of them,
            // including none.
            if (fuelInfo.carWash) set.add(PoiFilterType.CAR_WASH)
            if (fuelInfo.carMaint) set.add(PoiFilterType.CAR_MAINT)
            if (fuelInfo.self) set.add(PoiFilterType.SELF)
            if (fuelInfo.hasCvs) set.add(PoiFilterType.CVS)
            if (fuelInfo.open24h) set.add(PoiFilterType.OPEN_24)
        }

        // Parking Lot
        if (poiPlace.poiType == "PARKING_LOT" && parkingInfo != null) {
            // Public
            if (parkingInfo.publicService) set.add(PoiFilterType.PUBLIC_PARKINGLOT)
        }
        // Payment badges are checked separately from parkingInfo, so a parking lot without
        // parkingInfo can still get pass or ticket tags.
        if (poiPlace.poiType == "PARKING_LOT" && badgeList != null) {
            // Pass and ticket are not mutually exclusive; both are added when both badges are
            // present.
            if (badgeList.contains(ParkingPaymentType.PARKING_PASS.value)) set.add(PoiFilterType.TPARKING_PASS)
            if (badgeList.contains(ParkingPaymentType.PARKING_TICKET.value)) set.add(PoiFilterType.TPARKING_TICKET)
        }

        // EV Station
        if (poiPlace.poiType == "EV_STATION" && badgeList != null) {
            // EV stations reuse the parking payment badge values and get only the
            // electronic-payment tag.
            if (badgeList.contains(ParkingPaymentType.ELECTRONIC.value)) set.add(PoiFilterType.TPARKING_ELECTRONIC)
        }

        // Returned as a Set; for poiTypes that match none of the branches, and with a non-fuel
        // setting, it is empty.
        return set
    }

    // ── Resolve* Operator ────────────────────────────────────────

    /**
     * PoiPlace를 PoiDetail 도메인 객체로 변환한다.
     *
     * @param poiPlace 서버 POI 데이터
     * @param location 위치 정보 (없으면 null)
     * @return 변환된 PoiDetail
     */
    suspend operator fun invoke(poiPlace: PoiPlace, location: NPLocation? = null): PoiDetail {
        // When the caller passes no location, location is null, and models that carry it receive
        // null.
        return getPoiDetail(poiPlace, location)
    }

    /**
     * 기본 POI 객체를 PoiDetail 도메인 객체로 변환한다.
     *
     * @param poi 기본 POI 데이터
     * @return 변환된 PoiDetailDefault
     */
    suspend operator fun invoke(poi: Poi): PoiDetail {
        // Use this overload when only a Poi is available; it always yields a PoiDetailDefault.
        return fetchSimplePoi(poi)
    }
}
