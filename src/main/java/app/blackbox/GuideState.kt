/*
 * Lists three guide states; no behavior is attached to them in this file.
 */
package app.blackbox

enum class GuideState{
    GUIDE_START,
    SAFETY_START,
    GUIDE_TO_SAFETY
}
