package app.error2

object ErrorFactory {
    /**
     * Fallback for unclassified failures: always code C000 with its matching text, and no tag or
     * extra.
     */
    fun error(): ErrorDetails = ErrorDetails(KNError_Code_C000, KNError_Msg_C000)

    fun errorWithCode(aCode: String, aMsg: String): ErrorDetails = ErrorDetails(aCode, aMsg, null, null)

    /**
     * A third argument binds here and lands in extra, even when it is a String. Use the four-argument
     * form to set tagMsg.
     */
    fun errorWithCode(aCode: String, aMsg: String, aExtra: Any?): ErrorDetails = ErrorDetails(aCode, aMsg, null, aExtra)

    /**
     * This is the only factory overload that sets tagMsg.
     */
    fun errorWithCode(aCode: String, aMsg: String, aTagMsg: String?, aExtra: Any?): ErrorDetails = ErrorDetails(aCode, aMsg, aTagMsg, aExtra)
}

//region KNError Code Constant
const val KNError_Code_C000 = "C000"                    // Unknown Error
/**
 * Each code pairs with the KNError_Msg constant of the same suffix.
 */
const val KNError_Code_C010 = "C010"                    // Initialize Error
const val KNError_Code_C020 = "C020"

const val KNError_Code_C100 = "C100"
const val KNError_Code_C101 = "C101"
const val KNError_Code_C103 = "C103"
const val KNError_Code_C104 = "C104"
const val KNError_Code_C105 = "C105"
const val KNError_Code_C106 = "C106"
const val KNError_Code_C107 = "C107"
const val KNError_Code_C108 = "C108"
const val KNError_Code_C109 = "C109"
const val KNError_Code_C110 = "C110"
const val KNError_Code_C111 = "C111"
const val KNError_Code_C112 = "C112"
const val KNError_Code_C116 = "C116"

const val KNError_Code_C200 = "C200"
const val KNError_Code_C201 = "C201"
const val KNError_Code_C202 = "C202"
const val KNError_Code_C203 = "C203"
const val KNError_Code_C204 = "C204"

const val KNError_Code_C302 = "C302"
const val KNError_Code_C303 = "C303"
const val KNError_Code_C304 = "C304"

/**
 * G codes carry the number of the HTTP status their message names, e.g. G503 is Service
 * Unavailable.
 */
const val KNError_Code_G400 = "G400"
const val KNError_Code_G401 = "G401"
const val KNError_Code_G404 = "G404"

const val KNError_Code_G500 = "G500"
const val KNError_Code_G502 = "G502"
const val KNError_Code_G503 = "G503"
const val KNError_Code_G504 = "G504"

const val KNError_Code_D720 = "D720"
const val KNError_Code_D722 = "D722"

/**
 * R106 and R125, R126 and R129, and R127 and R128 share identical text, so match on the code,
 * never map a message back to a code.
 */
const val KNError_Code_R106 = "R106"                    //목적지 근처에 적합한 도로 데이터가 없습니다.
const val KNError_Code_R123 = "R123"                    //경유지 근처에 적합한 도로 데이터가 없습니다.
const val KNError_Code_R124 = "R124"                    //출발지 근처에 적합한 도로 데이터가 없습니다.
const val KNError_Code_R125 = "R125"                    //목적지 근처에 적합한 도로 데이터가 없습니다.
const val KNError_Code_R126 = "R126"                    //자동차전용 경로만 존재합니다.
const val KNError_Code_R127 = "R127"                    //무료로 갈 수 있는 경로가 없습니다.
const val KNError_Code_R128 = "R128"                    //무료로 갈 수 있는 경로가 없습니다.
const val KNError_Code_R129 = "R129"                    //자동차전용 경로만 존재합니다.
const val KNError_Code_R240 = "R240"                    //출발지와 목적지가 너무 가까워서 길안내를 시작할 수 없습니다.
const val KNError_Code_R402 = "R402"                    //출발지 주변의 유고 정보로 인해 경로 제공이 불가능합니다.
const val KNError_Code_R404 = "R404"                    //목적지 주변의 유고 정보로 인해 경로 제공이 불가능합니다.
const val KNError_Code_R500 = "R500"                    //유효한 경로 폴리 포인트 정보가 없습니다.
const val KNError_Code_R501 = "R501"                    //경로 생성시에 맵 인포가 정상적으로 초기화 되어 있지 않습니다.
const val KNError_Code_R502 = "R502"                    //경로의 폴리 포인트 정보의 인덱스 정보가 정상적이지 않습니다.

const val KNError_Code_S999 = "S999"
//endregion

//region KNError Msg Constant
const val KNError_Msg_C000 = "Unknown Error"
/**
 * Changing a message changes equals and hashCode of every ErrorDetails built from it, since msg
 * takes part in both.
 */
const val KNError_Msg_C010 = "Application Context not Initialized, must be called Install()"
const val KNError_Msg_C020 = "Network Request Failed"

const val KNError_Msg_C100 = "경로데이터가 없습니다."
const val KNError_Msg_C101 = "API Key Missed"
const val KNError_Msg_C103 = "SDK Certification Failed"
const val KNError_Msg_C104 = "SDK Configuration initialize Failed"
const val KNError_Msg_C105 = "SDK GPS initialize Failed"
const val KNError_Msg_C106 = "SDK Map initialize Failed"
const val KNError_Msg_C107 = "SDK Reverse Geocoder initialize Failed"
const val KNError_Msg_C108 = "SDK Route initialize Failed"
const val KNError_Msg_C109 = "SDK Guide initialize Failed"
const val KNError_Msg_C110 = "Crashed occurred during initialization"
const val KNError_Msg_C111 = "SDK On Initializing"
const val KNError_Msg_C112 = "Failed to remove local map data"
const val KNError_Msg_C116 = "SDK has not been initialized"

const val KNError_Msg_C200 = "File not Found"
const val KNError_Msg_C201 = "File not Found on Redirection position"
const val KNError_Msg_C202 = "MD5 Checking Failed"
const val KNError_Msg_C203 = "Out of memory"
/**
 * Unlike the others, this text ends in a colon and space, so it reads as a prefix.
 */
const val KNError_Msg_C204 = "Sqlite Error : "

const val KNError_Msg_C302 = "GPS permission not GRANTED"
const val KNError_Msg_C303 = "Storage permission not GRANTED"
const val KNError_Msg_C304 = "Specified storage path is invalid."

const val KNError_Msg_G400 = "잘못된 요청입니다."
const val KNError_Msg_G401 = "인증에 실패하였습니다."
const val KNError_Msg_G404 = "파일이 존재하지 않습니다."
const val KNError_Msg_G500 = "서버오류 입니다."
const val KNError_Msg_G502 = "서버오류(Bad Gateway) 입니다."
const val KNError_Msg_G503 = "서버오류(Service Unavailable) 입니다."
const val KNError_Msg_G504 = "서버오류(Gateway Timeout) 입니다."

const val KNError_Msg_D720 = "사용자의 유효한 경로 없음"
const val KNError_Msg_D722 = "사용자 경로와 서버의 네트워크데이터 버전 상이"

const val KNError_Msg_R106 = "목적지 근처에 적합한 도로 데이터가 없습니다."         //[KNError_Code_R106]
const val KNError_Msg_R123 = "경유지 근처에 적합한 도로 데이터가 없습니다."         //[KNError_Code_R123]
const val KNError_Msg_R124 = "출발지 근처에 적합한 도로 데이터가 없습니다."         //[KNError_Code_R124]
const val KNError_Msg_R125 = "목적지 근처에 적합한 도로 데이터가 없습니다."         //[KNError_Code_R125]
const val KNError_Msg_R126 = "자동차전용 경로만 존재합니다."                        //[KNError_Code_R126]
const val KNError_Msg_R127 = "무료로 갈 수 있는 경로가 없습니다."                    //[KNError_Code_R127]
const val KNError_Msg_R128 = "무료로 갈 수 있는 경로가 없습니다."                    //[KNError_Code_R128]
const val KNError_Msg_R129 = "자동차전용 경로만 존재합니다."                        //[KNError_Code_R129]
const val KNError_Msg_R240 = "출발지와 목적지가 너무 가까워서 길안내를 시작할 수 없습니다."  //[KNError_Code_R240]
const val KNError_Msg_R402 = "출발지 주변의 유고 정보로 인해 경로 제공이 불가능합니다."     //[KNError_Code_R402]
const val KNError_Msg_R404 = "목적지 주변의 유고 정보로 인해 경로 제공이 불가능합니다."     //[KNError_Code_R404]
const val KNError_Msg_R500 = "유효한 경로 폴리 포인트 정보가 없습니다."                   //[KNError_Code_R500]
const val KNError_Msg_R501 = "경로 생성시에 맵 인포가 정상적으로 초기화 되어 있지 않습니다."  //[KNError_Code_R501]
const val KNError_Msg_R502 = "경로의 폴리 포인트 정보의 인덱스 정보가 정상적이지 않습니다."   //[KNError_Code_R502]
//endregion
