package app.template

/**
 * selectIndex defaults to 0, the first entry, even when selectList is null or empty.
 */
data class SelectTemplateData(
    var title: String? = null, // 메시지
    var selectList: List<String>? = null, // 선택버튼 제목 리스트
    var selectIndex: Int = 0  // 선택
)
