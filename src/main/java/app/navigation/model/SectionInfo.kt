package app.navigation.model

import app.guide.model.NPTrafficState
import app.guide.model.TurnType
import app.navigation6.NPLocation

/**
섹션 정보 클래스
 */
data class SectionInfo(
    val name: String,           //섹션 명
    val posX: Int,              //섹션 x좌표
    val posY: Int,              //섹션 y좌표
    val roadName: String,       //도로명칭
    val speed: Int,             //구간 속도
    val rgCode: TurnType,       //분기정보
    val trafficState: NPTrafficState, //섹션 교통상태
    val prevTrafficState: NPTrafficState, //이전섹션 교통상태
    val trafficPointState: GuideImgType,   //교통상태 변경지점 상태
    val distance: Int?,         //거리 - Option
    val directionNameList: List<String>, //방향 명칭 목록
    val location: NPLocation,   //위치정보
    val viaIndex: Int?          //경유지 인덱스 - Option
)
