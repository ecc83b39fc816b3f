package app.common.ui

/**
 * 범용 항목
 */
data class BaseAdapterItem(val value: Any)
