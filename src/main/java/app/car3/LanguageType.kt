package app.car3

enum class LanguageType(val value: Int) {
 KNLanguageType_KOREAN(0),    //! 한국어
 KNLanguageType_ENGLISH(1),   //! 영어
 KNLanguageType_JAPANESE(2),  //! 일본어 (데이터 지원 제한적)
 KNLanguageType_CHINESE(3),   //! 중국어 (데이터 지원 제한적)
 KNLanguageType_UNKNOWN(0),   //! Error로 인한 설정 할 수 없는경우.
 ;

 companion object {
  /**
   * fromValue(0) returns KOREAN, never UNKNOWN. Any other unmatched code returns UNKNOWN, whose
   * value reads back as 0.
   */
  fun fromValue(value: Int) =
   when (value){
    KNLanguageType_KOREAN.value -> KNLanguageType_KOREAN
    KNLanguageType_ENGLISH.value -> KNLanguageType_ENGLISH
    KNLanguageType_JAPANESE.value -> KNLanguageType_JAPANESE
    KNLanguageType_CHINESE.value -> KNLanguageType_CHINESE
    else -> KNLanguageType_UNKNOWN
   }
 }
}
