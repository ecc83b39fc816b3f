package app.folder.model

/**
 * 지도 즐겨찾기 폴더 정보를 담는 데이터 클래스
 * @param name 폴더 이름 (키 값, 변경 불가)
 * @param count 폴더 내부 즐겨찾기 개수
 */
data class Folder(
    val name: String,
    val count: Int
    ) {
    companion object {
        const val MAX_LENGTH = 30
        /**
         * Stored name of the default folder; displayName shows DEFAULT_VALUE in its place.
         */
        const val DEFAULT_KEY = "_DEFAULT"
        const val DEFAULT_VALUE = "저장한 장소"
    }

    /**
     * 화면에 표시할 폴더명 (변환된 값)
     */
    val displayName: String
        get() = if (name == DEFAULT_KEY) DEFAULT_VALUE else name
}
