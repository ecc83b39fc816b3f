/*
 * Drops guide signs whose caution code is a height or weight limit, returning null instead of an
 * empty list.
 */
package app.navi.route

import app.guide.model.SafetyCode
import app.navigation.model.GuideSign

object GuideSignFilter {

    fun getFilteredSignListByFreightCarCode(guideSignList: List<GuideSign>?): List<GuideSign>? {
        val list = guideSignList?.let { signList ->
            ArrayList<GuideSign>().apply {
                for (value in signList) {
                    // Codes are matched against the SafetyCode value plus 1000; signs without a
                    // caution are always kept.
                    if ((value.caution != null) && (value.caution?.code == (SafetyCode.SafetyCodeHeightLimitPos.value + 1000))) continue
                    if ((value.caution != null) && (value.caution?.code == (SafetyCode.SafetyCodeWeightLimitPos.value + 1000))) continue

                    add(value)
                }
            }
        }
        // Null input and a list left empty after filtering both yield null.
        if (list != null) {
            if (list.isEmpty()) {
                return null
            }
        }
        return list
    }
}
