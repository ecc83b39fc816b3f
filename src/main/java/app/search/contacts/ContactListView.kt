package app.search.contacts

interface ContactListView {
    /**
     * True only between listUiRendered and listUiClosed.
     */
    val listVisible: Boolean

    /**
     * 연락처 조회 화면이 열린 것을 카카오아이에 알려야 합니다.
     */
    fun listUiRendered()

    /**
     * 연락처 조회 화면이 닫힌 것을 카카오아이에 알려야 합니다.
     */
    fun listUiClosed()

    /**
     * 연락처 조회 화면에서 사용자가 아이템을 선택한 것을 알립니다.
     */
    fun listItemSelected(contactId: String)
}
