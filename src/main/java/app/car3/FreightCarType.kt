package app.car3

enum class FreightCarType(val value: Int){
 KNFreightCarType_NotFreight(0),             // 화물차가 아님.
 KNFreightCarType_Freight(1),                // 유화물 운송용
 KNFreightCarType_Construction(2),           // 공사용
 KNFreightCarType_Specialty(3),              // 특수
 KNFreightCarType_TankLorry(4);              // 탱크로리
  /**
   * The empty companion gives FreightCarType.Companion extensions a receiver.
   */
  companion object
}
