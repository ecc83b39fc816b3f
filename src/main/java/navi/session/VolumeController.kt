package navi.session

/**
 * 네비게이션의 안내 음성 출력과 관련된 미디어 볼륨을 관리하기 위한 Controller
 */
interface VolumeController {

    /**
     * 현재 미디어 볼륨이 0인지 확인하는 값
     */
    val isVolumeZero: Boolean


    /**
     * 실제 미디어 볼륨에 영향을 미치는 함수
     */
    fun setVolume(
        percent: Int,
    )
}
