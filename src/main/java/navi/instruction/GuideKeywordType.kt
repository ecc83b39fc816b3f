/*
 * Names the one kind of guide keyword, a saved keyword.
 */
package navi.instruction

enum class GuideKeywordType {
    GUIDE_SAVED_KEYWORD
}
