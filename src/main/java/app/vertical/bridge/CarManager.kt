package app.vertical.bridge

import androidx.appcompat.app.AppCompatActivity
import car.CarInfo
import car.SelectedCarInfo

/**
 * 차량 관련 인터페이스
 */
interface CarManager {

    /**
     * 신규 차량 및 차량번호 등록 화면 표출
     *
     * @param context AppCompatActivity
     * @param verticalCode 버티컬 코드
     * @param regType 등록 타입
     */
    fun showCarAddScreen(
        context: AppCompatActivity,
        verticalCode: String,
        regType: String? = null
    )

    /**
     * 정기권용 차량번호 등록 화면을 표출합니다.
     */
    fun showCarAddParkingPassScreen(context: AppCompatActivity, verticalCode: String)



    /**
     * 차량 선택 화면 표출
     *
     * @param context AppCompatActivity
     * @param verticalCode 버티컬 코드
     * @param isShowNumberEmptyCarList 번호 비어있는 차량 표출 유무
     * @param isNeedShowCarAddScreenDirectly 차량 등록 화면 바로 이동 유무
     * @param carAddRegType 차량 등록 화면 타입 (기본값: DEFAULT)
     * @param result 차량 선택 콜백 (CarInfo 반환)
     * @param extraOnCarAdded 차량 추가 시 추가 콜백
     * @param onCancel 취소 콜백
     */
    suspend fun showCarSelectPopup(
        context: AppCompatActivity,
        verticalCode: String,
        isShowNumberEmptyCarList: Boolean = true,
        isNeedShowCarAddScreenDirectly: Boolean = false,
        carAddRegType: String = "DEFAULT",
        result: (CarInfo) -> Unit,
        extraOnCarAdded: (() -> Unit)? = null,
        onCancel: (() -> Unit)? = null
    )

    /**
     * 차량 목록 조회
     *
     * @return CarInfo 리스트
     */
    suspend fun getCarInfoList(): List<CarInfo>

    /**
     * 선택된 차량 조회
     *
     * @return 선택된 차량 정보 (없으면 null)
     */
    suspend fun getSelectedCarInfo(): SelectedCarInfo?

    /**
     * 차량 선택
     */
    suspend fun setSelectedCar(context: AppCompatActivity, carId: String)

}
