package app.ui.scaffold

/**
 * Bottom Sheet 的展开状态
 */
enum class SheetValue {
    /**
     * 折叠
     */
    Collapsed,

    /**
     * 展开
     */
    Expanded,

    /**
     * 半展开
     */
    Half_expanded,
}
