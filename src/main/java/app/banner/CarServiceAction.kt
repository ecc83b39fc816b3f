/*
 * Maps an action-link string to a car service category, ignoring case, and returns null for null
 * or unknown links.
 */
package app.banner

/**
 * Banner의 actionLink값에 따라 카테고리 분류하기 위한 Enum
 */
enum class CarServiceAction {
    MY_CAR, CAR_FIX, RECALL, INSURANCE;

    companion object {
        /**
         * For example, "mycar" uppercases to "MYCAR" and gives MY_CAR.
         */
        fun findByActionLink(contents: String?): CarServiceAction? = when (contents?.uppercase()) {
            "INSURANCE_INFORMATION" -> INSURANCE
            "CAR_INSPECTION" -> CAR_FIX
            "MYCAR" -> MY_CAR
            "RE_CALL" -> RECALL
            else -> null
        }
    }
}
