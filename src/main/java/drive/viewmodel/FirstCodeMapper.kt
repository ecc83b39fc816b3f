/*
 * Returns the first guide item's safety code, or null when the result failed or its list is empty.
 */
package drive.viewmodel

import app.guide.model.SafetyCode
import app.navigation.model.GuideItem
import kotlin.Result

internal object FirstCodeMapper : (Result<List<GuideItem>>) -> SafetyCode? {
    override fun invoke(result: Result<List<GuideItem>>): SafetyCode? =
        result.getOrNull()?.firstOrNull()?.code
}
