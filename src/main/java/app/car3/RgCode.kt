package app.car3

/**
 * Codes are not contiguous. 4, 13, 50 to 60, 63 to 69 and 87 to 899 have no entry, and 900 to 905
 * are indoor steps.
 */
enum class RgCode(val value: Int) {
 KNRGCode_Start(100),                   //! 출발
 KNRGCode_Goal(101),                    //! 도착
 KNRGCode_Via(1000),                    //! 경유지
 KNRGCode_Straight(0),                  //! 직진
 KNRGCode_LeftTurn(1),                  //! 좌회전
 KNRGCode_RightTurn(2),                 //! 우회전
 KNRGCode_UTurn(3),                     //! U회전

 KNRGCode_LeftDirection(5),             //! 좌측 진출방면
 KNRGCode_RightDirection(6),            //! 우측 진출방면

 KNRGCode_OutHighway(7),                //! 진출
 KNRGCode_LeftOutHighway(8),            //! 좌측 진출
 KNRGCode_RightOutHighway(9),           //! 우측 진출

 KNRGCode_InHighway(10),                //! 진입
 KNRGCode_LeftInHighway(11),            //! 좌측 진입
 KNRGCode_RightInHighway(12),           //! 우측 진입

 KNRGCode_OverPath(14),                 //! 육교
 KNRGCode_UnderPath(15),                //! 지하보도
 KNRGCode_OverPathSide(16),             //! 육교 + 측면
 KNRGCode_UnderPathSide(17),            //! 지하보도 + 측면

 KNRGCode_Direction_1(18),              //! 시계방향 1시방향
 KNRGCode_Direction_2(19),              //! 시계방향 2시방향
 KNRGCode_Direction_3(20),              //! 시계방향 3시방향
 KNRGCode_Direction_4(21),              //! 시계방향 4시방향
 KNRGCode_Direction_5(22),              //! 시계방향 5시방향
 KNRGCode_Direction_6(23),              //! 시계방향 6시방향
 KNRGCode_Direction_7(24),              //! 시계방향 7시방향
 KNRGCode_Direction_8(25),              //! 시계방향 8시방향
 KNRGCode_Direction_9(26),              //! 시계방향 9시방향
 KNRGCode_Direction_10(27),             //! 시계방향 10시방향
 KNRGCode_Direction_11(28),             //! 시계방향 11시방향
 KNRGCode_Direction_12(29),             //! 시계방향 12시방향

 KNRGCode_RotaryDirection_1(30),        //! 엑시트회전교차로 1시방향
 KNRGCode_RotaryDirection_2(31),        //! 엑시트회전교차로 2시방향
 KNRGCode_RotaryDirection_3(32),        //! 엑시트회전교차로 3시방향
 KNRGCode_RotaryDirection_4(33),        //! 엑시트회전교차로 4시방향
 KNRGCode_RotaryDirection_5(34),        //! 엑시트회전교차로 5시방향
 KNRGCode_RotaryDirection_6(35),        //! 엑시트회전교차로 6시방향
 KNRGCode_RotaryDirection_7(36),        //! 엑시트회전교차로 7시방향
 KNRGCode_RotaryDirection_8(37),        //! 엑시트회전교차로 8시방향
 KNRGCode_RotaryDirection_9(38),        //! 엑시트회전교차로 9시방향
 KNRGCode_RotaryDirection_10(39),       //! 엑시트회전교차로 10시방향
 KNRGCode_RotaryDirection_11(40),       //! 엑시트회전교차로 11시방향
 KNRGCode_RotaryDirection_12(41),       //! 엑시트회전교차로 12시방향

 KNRGCode_OutCityway(42),               //! 보통도로진출
 KNRGCode_LeftOutCityway(43),           //! 좌측 보통도로진출
 KNRGCode_RightOutCityway(44),          //! 우측 보통도로진출

 KNRGCode_InCityway(45),                //! 보통도로진입
 KNRGCode_LeftInCityway(46),            //! 좌측 보통도로진입
 KNRGCode_RightInCityway(47),           //! 우측 보통도로진입

 KNRGCode_ChangeLeftHighway(48),             //! 본선 전용도로 좌측 연결로
 KNRGCode_ChangeRightHighway(49),            //! 본선 전용도로 우측 연결로

 KNRGCode_InFerry(61),                  //! 페리 승선
 KNRGCode_OutFerry(62),                 //! 페리 하선

 KNRGCode_RoundaboutDirection_1(70),    //! 일반회전교차로 1시방향
 KNRGCode_RoundaboutDirection_2(71),    //! 일반회전교차로 2시방향
 KNRGCode_RoundaboutDirection_3(72),    //! 일반회전교차로 3시방향
 KNRGCode_RoundaboutDirection_4(73),    //! 일반회전교차로 4시방향
 KNRGCode_RoundaboutDirection_5(74),    //! 일반회전교차로 5시방향
 KNRGCode_RoundaboutDirection_6(75),    //! 일반회전교차로 6시방향
 KNRGCode_RoundaboutDirection_7(76),    //! 일반회전교차로 7시방향
 KNRGCode_RoundaboutDirection_8(77),    //! 일반회전교차로 8시방향
 KNRGCode_RoundaboutDirection_9(78),    //! 일반회전교차로 9시방향
 KNRGCode_RoundaboutDirection_10(79),   //! 일반회전교차로 10시방향
 KNRGCode_RoundaboutDirection_11(80),   //! 일반회전교차로 11시방향
 KNRGCode_RoundaboutDirection_12(81),   //! 일반회전교차로 12시방향

 KNRGCode_LeftStraight(82),             //! 좌측직진
 KNRGCode_RightStraight(83),            //! 우측직진
 KNRGCode_Tollgate(84),                 //! 요금소
 KNRGCode_NonstopTollgate(85),          //! 무인요금소
 KNRGCode_JoinAfterBranch(86),          //! 분기합류

 KNRGCode_IndoorEnterance( 900 ),       //! 실내건물 입구
 KNRGCode_IndoorExit( 901 ),            //! 실내건물 출구
 KNRGCode_IndoorToUpFloor( 902 ),       //! 실내건물 내 상층으로 이동
 KNRGCode_IndoorToDownFloor( 903 ),     //! 실내건물 내 하층으로 이동
 KNRGCode_IndoorToAdjacentParkingLot( 904 ),    //! 실내주차장 주차면과 주차면 이동
 KNRGCode_IndoorFromAdjacentParkingLot( 905 );   //! 실내주차장 주차면과 주차면 이동

 companion object {
  /**
   * Never returns null or throws. For example, 1003 gives Via, 902 gives IndoorToUpFloor and 4
   * gives Straight.
   */
  fun fromValue(int: Int): RgCode{
   // This check runs before the scan, so every code from 1000 upward becomes Via.
   if (int >= KNRGCode_Via.value) {
    return KNRGCode_Via
   }
   // Values are unique, so the first match is the only match.
   for (rgCode : RgCode in RgCode.values()){
    if(rgCode.value == int) return rgCode
   }

   // Any code the scan misses, including negatives and the gaps, falls back to Straight.
   return KNRGCode_Straight
  }
 }
}
