package selretia

/**
 * 安全检测状态及其对应的整型取值
 */
enum class SelreTiaState(val value: Int) {
    /**
     * Values 0 to 5 follow the capture sequence from start to release.
     */
    SelreTiaState_Init(0),         // 初始状态
    SelreTiaState_OutOfSight(1),   // 看不到脸
    SelreTiaState_InSight(2),      // 看到脸
    SelreTiaState_ReadyToCatch(3), // 准备好抓完照了
    SelreTiaState_Catched(4),      // 抓完照了
    SelreTiaState_Released(5),     // 拍完照了
}
