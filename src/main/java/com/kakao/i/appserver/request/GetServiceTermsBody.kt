/*
 * Builds a request body that lists service term types, wrapping each term type string in an item
 * that Gson writes under the capabilities key.
 */
package com.kakao.i.appserver.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class GetServiceTermsBody(@SerializedName("capabilities") var capabilityLst: List<GetServiceTermsBody.ServiceTermItem>) {
    class ServiceTermItem(@SerializedName("term_type") private val termType: String)

    companion object {
        /**
         * Keeps the given order and any duplicates; calling with no arguments yields an empty
         * list.
         */
        fun newInstance(vararg termTypes: String): GetServiceTermsBody {
            val lst = ArrayList<GetServiceTermsBody.ServiceTermItem>(termTypes.size)
            for (type in termTypes) {
                lst.add(ServiceTermItem(type))
            }
            return GetServiceTermsBody(lst)
        }
    }
}
