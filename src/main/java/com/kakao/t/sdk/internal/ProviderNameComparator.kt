/*
 * Orders HeaderProviders by the natural order of their name, compared through compareValues.
 */
package com.kakao.t.sdk.internal

import app.network3.HeaderProvider
import kotlin.comparisons.compareValues

class ProviderNameComparator : Comparator<HeaderProvider> {
    override fun compare(o1: HeaderProvider, o2: HeaderProvider): Int {
        return compareValues(o1.name, o2.name)
    }
}
