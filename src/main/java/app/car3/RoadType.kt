package app.car3

//! 경로 이동에 따른 도로종별 구분을 위한 기능
 enum class RoadType(val value: Int){
  /**
   * Unknown is -1, so real road kinds start at 0.
   */
  KNRoadType_Unknown(-1),
  KNRoadType_Highway(0),              //! 고속도로
  KNRoadType_GeneralRoad(1),          //! 일반국도
  KNRoadType_Ferry(2);                //! 페리
 }
