package app.template

import android.graphics.Bitmap
import androidx.car.app.navigation.model.Lane
import app.solbelio.data.NaviFinish
import app.guide.model.DriveSafetyType
import app.navigation.model.HighwayRgData
import app.route2.NppPoi

/**
 * 길안내 화면 표시에 필요한 데이터
 */
data class NaviTemplateData(

    // 주행모드
    var naviMode: DriveSafetyType = DriveSafetyType.Drive,

    /** 지도 패닝 여부 */
    var isPanMode: Boolean = false,

    /** 총 남은시간(초) */
    var remainTime: Int = 0,

    /** 총 남은거리(m) */
    var remainDistance: Int = 0,

    /** 현재 안내중인 교차로 인덱스 */
    var currentRgIndex: Int = 0,

    /** 현재 안내중인 교차로 명칭 */
    var currentRgName: String = "",

    /** 현재 교차로까지 남은 거리(m) */
    var currentRgRemainDistance: Int = 0,

    /** 현재 교차로를 통과하는 예상 소요시간(초) */
    var currentRgRemainTime: Int = 0,

    /** 다음 안내 교차로 인덱스 */
    var nextRgIndex: Int = 0,

    /** 다음 교차로까지 거리 */
    var nextRgDistance: Int = 0,

    /** 다음 교차로 예상 소요시간 */
    var nextRgRemainTime: Int = 0,

    /** JC(분기점) 이미지 */
    var jcImage: Bitmap? = null,

    /** 고속도로 안내 정보 */
    var highways: List<HighwayRgData>? = null,

    /** 고속도로 안내 지점까지 남은 거리 */
    var highwayRemainDistance: Int = 0,

    /** 차선 정보 */
    var laneBitmap: Bitmap? = null,
    var laneData: List<Lane>? = null,

    /** 하이패스차선 정보 */
    var hipassBitmap: Bitmap? = null,
    var hipassData: List<Lane>? = null,

    /** 주행완료데이터 */
    var naviFinish: NaviFinish? = null,

    /** 목적지 POI 정보 */
    var destination: NppPoi? = null,
) {
    /** 내비게이션 정보 초기화 */
    fun reset() {
        // Puts the fields back to their constructor defaults on this same instance, so every
        // holder sees the cleared state. naviFinish and destination are not touched and keep
        // their last values.
        naviMode = DriveSafetyType.Drive
        isPanMode = false
        remainTime = 0
        remainDistance = 0
        currentRgIndex = 0
        currentRgName = ""
        currentRgRemainDistance = 0
        currentRgRemainTime = 0
        nextRgIndex = 0
        nextRgDistance = 0
        nextRgRemainTime = 0
        // Bitmaps are only dropped as references. Nothing here recycles them, and copies made
        // earlier with copy() still point at the same images.
        jcImage = null
        highways = null
        highwayRemainDistance = 0
        laneBitmap = null
        laneData = null
        hipassBitmap = null
        hipassData = null
    }
}
