package app.navi.setting2

import app.lab.AutoMode
import app.mapper4.BidirectionalMapper

class LowercaseEnumConverter : BidirectionalMapper<String?, AutoMode?> {

    override fun forwardMap(value: String?): AutoMode? {
        // An unknown name makes valueOf throw IllegalArgumentException rather than yield null.
        return value?.uppercase()?.let { AutoMode.valueOf(it) }
    }

    override fun reverseMap(value: AutoMode?): String? {
        return value?.name?.lowercase()
    }
}
