package app.data

import app.carservice.vertical.CarOwnerCarInfo

/**
 * 설정값 변경 비교 결과 모델
 * @property carType 자동차 종류
 * @property fuel 유류 종류
 * @property truckRouteOn 화물차 경로 활성화 여부
 * @property hipass 하이패스 활성화 여부
 * @property connectorType 충전 커넥터 종류 목록
 * @property selectIndex 기존 설정 index
 */
data class DriveInfoDiffResult(
  val carType: CarOwnerCarInfo.CarType?,
  val fuel: CarOwnerCarInfo.FuelType?,
  val truckRouteOn: Boolean?,
  val hipass: Boolean?,
  val connectorType: List<CarOwnerCarInfo.ConnectorType>,
  val selectIndex: Int?
)
