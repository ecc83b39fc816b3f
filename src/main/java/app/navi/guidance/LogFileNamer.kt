package app.navi.guidance

/**
 * 로그 파일 이름 생성. "log_{파일명}_{인덱스}.log" 형식.
 */
fun buildLogFileName(index: Int, aFileName: String): String {
    // Index 3 with aFileName "trip" gives "log_trip_3.log".
    return "log_$aFileName" + "_" + index + ".log"
}
