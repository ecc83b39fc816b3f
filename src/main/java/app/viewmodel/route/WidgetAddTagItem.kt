package app.viewmodel.route

/** Widgetタグ選択画面用タグアイテム */
data class WidgetAddTagItem(
    /**タグID */
    val tagId: String?,
    /**タグ表示名 */
    val tagName: String,
    /**タグ個数表示テキスト */
    val tagCount: String,
    /**項目種別 */
    val tagType: Int,
)
