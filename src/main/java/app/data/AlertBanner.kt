package app.data

import java.util.Date

/**
 * 알림 배너.
 *
 * @property id  배너 아이디.
 * @property type  배너 유형.
 * @property title  타이틀.
 * @property subTitle  서브 타이틀.
 * @property badgeUrl  뱃지 이미지 URL.
 * @property startDate  시작일시.
 * @property endDate  종료일시.
 * @property landingUrl  랜딩 URL.
 */
data class AlertBanner(
  val id: String,
  val type: String?,
  val title: String,
  val subTitle: String,
  val badgeUrl: String,
  val startDate: Date?,
  val endDate: Date?,
  val landingUrl: String
)
