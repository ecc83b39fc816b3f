package app.navigation.model

import app.event.HighwayRouteGuidance
import app.guide.model.HighwayRouteGuideType
import app.guide.model.NPTrafficState
import app.navigation6.NPLocation

/**
 * The toll, SA and rest-area fields default to null and can each be set independently; knHighwayRG
 * has no default, so every caller must pass it, even as null.
 */
data class HighwayRgData(val type: HighwayRouteGuideType, //타입
                         val name: String, //길이름
                         val location: NPLocation, //위치
                         val remainDistance: Int, // 남은거리, m로 주세요
                         val remainDistanceText: String, // 남은거리 Text
                         val remainTime: Int, // 남은시간, 초로 주세요
                         val remainTimeText: String, // 남은 시간 Text
                         val isHighwayOut: Boolean, //통행권 발권여부
                         val isCollapseRG: Boolean, //붕괴 여부
                         val trafficState: NPTrafficState,
                         val highwayTG: HighwayTgData? = null, //안내 데이터 분기(톨게이트)
                         val highwaySA: HighwaySaData? = null, //안내 데이터 분기(서비스 에리어)
                         val highwayRA: HighwayRaData? = null, //안내 데이터 분기(휴게소)
                         val knHighwayRG: HighwayRouteGuidance?, //콜백용 데이터
){

    data class HighwayTgData(
        val tollFare: Int, //요금소(전체 인포에서 다음에 있는 요금소 요금)
        val totalTollFare: Int //전체 요금
    )

    /**
     * copy() reuses the same MutableList instances for the station ID lists, so editing a list
     * through a copy also changes the original.
     */
    data class HighwaySaData(
        val saDetail: SaDetail, //SA 상세 정보
        val distance: Int, // SA와의 거리
        val gasBrand: Int, //휘발유 브랜드
        val lpgBrand: Int, //LPG 브랜드
        val brandSymbol: String, //브랜드 심볼
        val repairExist: Boolean, //정비소 유뮤
        val atmExist: Boolean, // ATM 존재여부
        val foodExist: Boolean, //드라이브인 존재여부
        val electricChargerExist: Boolean, // 전기차 충전소 여부
        val freightCarRestExist: Boolean, //화물차 휴게실 여부
        //ID 체크
        val gasStationIds: MutableList<String>? = null,
        val lpgStationIds: MutableList<String>? = null,
        val hydStationIds: MutableList<String>? = null,
        val eleStationIds: MutableList<String>? = null,
        val isLast: Boolean = false
    )

    data class HighwayRaData(
        val restRoomExist: Boolean //휴게소 존재 여부
    )

    /**
     * Sealed, so a when over SaDetail covers SaDetailDefault and SaDetailElectro without an else branch.
     */
    sealed class SaDetail {
        data class SaDetailDefault(
            val isLowPrice: Boolean, //최저가
            val price: Int? //가격
        ) : SaDetail()

        data class SaDetailElectro(
            val rapidCount: Int?,
            val slowCount: Int?
        ) : SaDetail()

    }

}
